/*
 * Connects MyStationActivity's view fields and click handler to its layout. The constructor looks
 * up each id under a root view, casts it to the field's type and assigns it into the activity. The
 * six clickable views also get a debouncing listener that forwards to onViewClicked, and they are
 * kept in fields of their own. unbind then nulls every bound field and removes those listeners, so
 * no view still reaches the activity.
 */
package com.calverio.life.core.station;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.CustomScrollViewPager;
import com.calverio.life.view.MyFzlthTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;

public class MyStationActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null and uses that to detect a second call.
   */
  private MyStationActivity target;

  /**
   * The click views are held here because unbind clears the activity's fields before it removes
   * the listeners.
   */
  private View imgBackClickView;
  private View tvFollowClickView;
  private View ivShareClickView;
  private View llLikeCoverClickView;
  private View llLikeClickView;
  private View tvFollow2ClickView;

  @UiThread
  public MyStationActivity_ViewBinding(MyStationActivity target) {
    // Uses the window's decor view as root, so lookups cover the whole content set by
    // setContentView. The layout must therefore be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyStationActivity_ViewBinding(final MyStationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    // DebouncingOnClickListener shares one enable flag among all such listeners and drops clicks
    // until the main thread re-enables it, so a double tap calls onViewClicked once. Every
    // listener forwards the clicked view, and onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler only need findRequiredViewAsType, which does the lookup and
    // the cast in one step.
    target.topTxt = Utils.findRequiredViewAsType(source, R.id.top_txt, "field 'topTxt'", MyFzlthTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", MyFzlthTextView.class);
    tvFollowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topRlayout = Utils.findRequiredViewAsType(source, R.id.top_rlayout, "field 'topRlayout'", RelativeLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", SlidingTabLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomScrollViewPager.class);
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvLikeCover = Utils.findRequiredViewAsType(source, R.id.tv_like_cover, "field 'tvLikeCover'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_like_cover, "field 'llLikeCover' and method 'onViewClicked'");
    target.llLikeCover = Utils.castView(view, R.id.ll_like_cover, "field 'llLikeCover'", LinearLayout.class);
    llLikeCoverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_like, "field 'llLike' and method 'onViewClicked'");
    target.llLike = Utils.castView(view, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    llLikeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow2, "field 'tvFollow2' and method 'onViewClicked'");
    target.tvFollow2 = Utils.castView(view, R.id.tv_follow2, "field 'tvFollow2'", MyFzlthTextView.class);
    tvFollow2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'clContent'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStationActivity target = this.target;
    // A second call throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 17 bound view fields, so the activity keeps no views after unbinding.
    target.imgBack = null;
    target.topTxt = null;
    target.tvFollow = null;
    target.ivShare = null;
    target.topRlayout = null;
    target.tablayout = null;
    target.appbar = null;
    target.viewpager = null;
    target.topview = null;
    target.tvName = null;
    target.ivHead = null;
    target.tvLikeCover = null;
    target.llLikeCover = null;
    target.tvLike = null;
    target.llLike = null;
    target.tvFollow2 = null;
    target.clContent = null;

    // Removing the listeners breaks the link from each view back to the activity through its
    // forwarding listener.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    tvFollowClickView.setOnClickListener(null);
    tvFollowClickView = null;
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
    llLikeCoverClickView.setOnClickListener(null);
    llLikeCoverClickView = null;
    llLikeClickView.setOnClickListener(null);
    llLikeClickView = null;
    tvFollow2ClickView.setOnClickListener(null);
    tvFollow2ClickView = null;
  }
}
