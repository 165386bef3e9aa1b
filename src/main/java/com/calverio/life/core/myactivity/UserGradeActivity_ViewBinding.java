/*
 * Binds UserGradeActivity's view fields to the views found by id and sends clicks on the
 * evaluation-count view to its onViewClicked; unbind undoes both. The one-argument constructor
 * searches the activity window's decor view, while the two-argument one accepts any root view.
 * Each lookup is required, so a missing id or a view of the wrong type fails during construction.
 * unbind works once: it clears target first, so a second call throws IllegalStateException.
 */
package com.calverio.life.core.myactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyFzlthTextView;

public class UserGradeActivity_ViewBinding implements Unbinder {
  private UserGradeActivity target;

  /**
   * Keeps the clickable view so unbind can detach its listener.
   */
  private View view2131297052;

  @UiThread
  public UserGradeActivity_ViewBinding(UserGradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGradeActivity_ViewBinding(final UserGradeActivity target, View source) {
    this.target = target;

    View view;
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.tilteTxt = Utils.findRequiredViewAsType(source, R.id.tilte_txt, "field 'tilteTxt'", TextView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'nameTxt'", MyFzlthTextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", MyFzlthTextView.class);
    target.tvZbf = Utils.findRequiredViewAsType(source, R.id.tv_zbf, "field 'tvZbf'", MyFzlthTextView.class);
    // One lookup serves both the field and the click method, so the description names both in case
    // it fails.
    view = Utils.findRequiredView(source, R.id.pj_count_tv, "field 'pjCountTv' and method 'onViewClicked'");
    target.pjCountTv = Utils.castView(view, R.id.pj_count_tv, "field 'pjCountTv'", TextView.class);
    view2131297052 = view;
    // The debouncing listener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pjPeopleTv = Utils.findRequiredViewAsType(source, R.id.pj_people_tv, "field 'pjPeopleTv'", MyFzlthTextView.class);
    target.pjScoreTv = Utils.findRequiredViewAsType(source, R.id.pj_score_tv, "field 'pjScoreTv'", TextView.class);
    target.pjScore1Tv = Utils.findRequiredViewAsType(source, R.id.pj_score1_tv, "field 'pjScore1Tv'", TextView.class);
    target.pjScore2Tv = Utils.findRequiredViewAsType(source, R.id.pj_score2_tv, "field 'pjScore2Tv'", TextView.class);
    target.pjScore3Tv = Utils.findRequiredViewAsType(source, R.id.pj_score3_tv, "field 'pjScore3Tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGradeActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBanner = null;
    target.tilteTxt = null;
    target.nameTxt = null;
    target.tvAddr = null;
    target.tvZbf = null;
    target.pjCountTv = null;
    target.pjPeopleTv = null;
    target.pjScoreTv = null;
    target.pjScore1Tv = null;
    target.pjScore2Tv = null;
    target.pjScore3Tv = null;

    // Removing the listener stops the view from keeping a reference to the unbound activity
    // through the click callback.
    view2131297052.setOnClickListener(null);
    view2131297052 = null;
  }
}
