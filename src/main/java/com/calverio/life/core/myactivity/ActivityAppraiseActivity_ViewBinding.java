/*
 * Binds the views of the appraisal screen's layout to fields of an ActivityAppraiseActivity
 * through Butter Knife, and sends clicks on three of those views to its onViewClicked method. The
 * constructor looks up each id under a root view, casts the view and stores it on the target. It
 * throws at once if a required view is absent or has another type. unbind reverses this: it nulls
 * every field it set and removes the three click listeners, and it may run only once.
 */
package com.calverio.life.core.myactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyEditTextView;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyScrollView;
import com.calverio.life.view.MyTextView;

public class ActivityAppraiseActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as cleared, which is how a second unbind is
   * detected.
   */
  private ActivityAppraiseActivity target;

  /**
   * Kept apart from the target's fields so unbind can still detach the listener after those fields
   * are nulled.
   */
  private View imgBackView;

  private View subRlView;

  /**
   * right_img has no field on the target, so this reference is the only handle for removing its
   * listener.
   */
  private View rightImgView;

  @UiThread
  public ActivityAppraiseActivity_ViewBinding(ActivityAppraiseActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAppraiseActivity_ViewBinding(final ActivityAppraiseActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is not found, this description goes into the exception message and names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops a further click that arrives before its re-enable task
    // posted to the main thread runs, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onViewClicked must tell img_back, sub_rl and right_img apart
        // by its id.
        target.onViewClicked(p0);
      }
    });
    target.topTxt = Utils.findRequiredViewAsType(source, R.id.top_txt, "field 'topTxt'", TextView.class);
    target.topRlayout = Utils.findRequiredViewAsType(source, R.id.top_rlayout, "field 'topRlayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.tilteTxt = Utils.findRequiredViewAsType(source, R.id.tilte_txt, "field 'tilteTxt'", TextView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'nameTxt'", MyFzlthTextView.class);
    // pj1 to pj6 are bound only as LinearLayouts; no listener is attached to them here.
    target.pj1 = Utils.findRequiredViewAsType(source, R.id.pj1, "field 'pj1'", LinearLayout.class);
    target.pj2 = Utils.findRequiredViewAsType(source, R.id.pj2, "field 'pj2'", LinearLayout.class);
    target.pj3 = Utils.findRequiredViewAsType(source, R.id.pj3, "field 'pj3'", LinearLayout.class);
    target.pj4 = Utils.findRequiredViewAsType(source, R.id.pj4, "field 'pj4'", LinearLayout.class);
    target.pj5 = Utils.findRequiredViewAsType(source, R.id.pj5, "field 'pj5'", LinearLayout.class);
    target.pj6 = Utils.findRequiredViewAsType(source, R.id.pj6, "field 'pj6'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sub_rl, "field 'subRl' and method 'onViewClicked'");
    target.subRl = Utils.castView(view, R.id.sub_rl, "field 'subRl'", RelativeLayout.class);
    subRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rg1 = Utils.findRequiredViewAsType(source, R.id.rg_1, "field 'rg1'", RadioGroup.class);
    target.rg2 = Utils.findRequiredViewAsType(source, R.id.rg_2, "field 'rg2'", RadioGroup.class);
    target.rg3 = Utils.findRequiredViewAsType(source, R.id.rg_3, "field 'rg3'", RadioGroup.class);
    target.rg4 = Utils.findRequiredViewAsType(source, R.id.rg_4, "field 'rg4'", RadioGroup.class);
    target.rg5 = Utils.findRequiredViewAsType(source, R.id.rg_5, "field 'rg5'", RadioGroup.class);
    target.textEt = Utils.findRequiredViewAsType(source, R.id.text_et, "field 'textEt'", MyEditTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MyFzlthTextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", MyFzlthTextView.class);
    target.tvZbf = Utils.findRequiredViewAsType(source, R.id.tv_zbf, "field 'tvZbf'", MyFzlthTextView.class);
    target.subTv = Utils.findRequiredViewAsType(source, R.id.sub_tv, "field 'subTv'", MyFzlthTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_img_count = Utils.findRequiredViewAsType(source, R.id.tv_img_count, "field 'tv_img_count'", MyTextView.class);
    // Only a click is bound for right_img; no field of the target receives this view.
    view = Utils.findRequiredView(source, R.id.right_img, "method 'onViewClicked'");
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAppraiseActivity target = this.target;
    // Guards against a second call. target is cleared by the first call, so calling unbind twice
    // throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the view tree; any later use of them
    // in the activity sees null.
    target.imgBack = null;
    target.topTxt = null;
    target.topRlayout = null;
    target.scrollView = null;
    target.ivBanner = null;
    target.tilteTxt = null;
    target.nameTxt = null;
    target.pj1 = null;
    target.pj2 = null;
    target.pj3 = null;
    target.pj4 = null;
    target.pj5 = null;
    target.pj6 = null;
    target.subRl = null;
    target.rg1 = null;
    target.rg2 = null;
    target.rg3 = null;
    target.rg4 = null;
    target.rg5 = null;
    target.textEt = null;
    target.tvTime = null;
    target.tvAddr = null;
    target.tvZbf = null;
    target.subTv = null;
    target.recyclerView = null;
    target.tv_img_count = null;

    // The listeners are removed so the views no longer reference the anonymous listeners, which
    // hold the target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    subRlView.setOnClickListener(null);
    subRlView = null;
    rightImgView.setOnClickListener(null);
    rightImgView = null;
  }
}
