/*
 * Finds MainActivity's mini-player views under a root view and assigns them to the activity's
 * fields. It attaches debounced click listeners to the play button, close button and bar, and all
 * three forward to onViewClicked. The constructor binds once. unbind may then run once: it nulls
 * the activity's fields and detaches the listeners so the views no longer reach the activity.
 */
package com.calverio.life;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextViewBlack;

/**
 * Binds MainActivity's annotated fields (the mini player bar) to views and routes its play, close
 * and bar clicks to onViewClicked (ButterKnife looks this class up by name in ButterKnife.bind).
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The views that got listeners are kept here so unbind can detach them after the activity's own
   * fields have been nulled.
   */
  private View ivFplayViewRef;
  private View ivFcloseViewRef;
  private View llFplayerViewRef;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit root, views are searched in the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type, naming the quoted
    // field in the message.
    target.ivFbook = Utils.findRequiredViewAsType(source, R.id.iv_fbook, "field 'ivFbook'", ImageView.class);
    target.tvFbook = Utils.findRequiredViewAsType(source, R.id.tv_fbook, "field 'tvFbook'", MyTextViewBlack.class);
    target.tvFtime = Utils.findRequiredViewAsType(source, R.id.tv_ftime, "field 'tvFtime'", MyFzlthTextView.class);
    // The view is fetched untyped first so the same instance can be cast into the field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_fplay, "field 'ivFplay' and method 'onViewClicked'");
    target.ivFplay = Utils.castView(view, R.id.iv_fplay, "field 'ivFplay'", ImageView.class);
    ivFplayViewRef = view;
    // The debouncing listener swallows rapid repeated taps, so one tap reaches onViewClicked once,
    // with the tapped view as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern for the close button, with the same handler; the passed view is what separates
    // the three sources.
    view = Utils.findRequiredView(source, R.id.iv_fclose, "field 'ivFclose' and method 'onViewClicked'");
    target.ivFclose = Utils.castView(view, R.id.iv_fclose, "field 'ivFclose'", ImageView.class);
    ivFcloseViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fplayer, "field 'llFplayer' and method 'onViewClicked'");
    target.llFplayer = Utils.castView(view, R.id.ll_fplayer, "field 'llFplayer'", LinearLayout.class);
    llFplayerViewRef = view;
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
    MainActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFbook = null;
    target.tvFbook = null;
    target.tvFtime = null;
    target.ivFplay = null;
    target.ivFclose = null;
    target.llFplayer = null;

    // The listeners hold the activity, so they are removed before the references are dropped.
    ivFplayViewRef.setOnClickListener(null);
    ivFplayViewRef = null;
    ivFcloseViewRef.setOnClickListener(null);
    ivFcloseViewRef = null;
    llFplayerViewRef.setOnClickListener(null);
    llFplayerViewRef = null;
  }
}
