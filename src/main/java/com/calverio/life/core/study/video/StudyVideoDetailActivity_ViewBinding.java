/*
 * Connects StudyVideoDetailActivity to its layout: the constructor looks up thirty-two views by
 * resource id, stores them in the activity's fields and attaches click listeners to ten of them.
 * unbind() reverses all of this. Every clickable view sends its click to the activity's single
 * onViewClicked(View) handler, so the activity tells buttons apart by the view it receives. The
 * binding holds its target and the clickable views in its own fields, which lets unbind() clear
 * both sides. unbind() must be called at most once, after the constructor has returned.
 */
package com.calverio.life.core.study.video;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextView;
import com.flyco.tablayout.SlidingTabLayout;

public class StudyVideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind(), and that null is how a second
   * unbind() call is detected.
   */
  private StudyVideoDetailActivity target;

  /**
   * Each clickable view is also stored here, next to the activity's typed field, so unbind() can
   * remove its listener after the activity field has already been set to null.
   */
  private View ivPlayView;

  private View backIvView;

  private View shareIvView;

  private View ivPlayPauseView;

  private View moreIvView;

  private View fullIvView;

  private View llReplayView;

  private View tvBuyView;

  private View continueTvView;

  /**
   * Last of the ten listener-holding views; each one is assigned exactly once in the constructor,
   * so none is null when unbind() runs.
   */
  private View full2IvView;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the window are found; call
   * it only after setContentView, or the lookups fail.
   */
  @UiThread
  public StudyVideoDetailActivity_ViewBinding(StudyVideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds fields and listeners in layout order; the first required id that is missing, or that has
   * the wrong view class, aborts the whole constructor with an exception.
   */
  @UiThread
  public StudyVideoDetailActivity_ViewBinding(final StudyVideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // A lookup by id and cast in one step; the quoted text names the field so a failure message
    // points at it.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // Clickable views are found and cast in two steps because the raw View is also kept for the
    // listener; the message names both the field and the handler method.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // The debouncing listener ignores a second click that arrives before the main thread
    // re-enables clicks, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, so the activity can branch on its id.
        target.onViewClicked(p0);
      }
    });
    target.playerRl = Utils.findRequiredViewAsType(source, R.id.player_rl, "field 'playerRl'", RelativeLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_iv, "field 'shareIv' and method 'onViewClicked'");
    target.shareIv = Utils.castView(view, R.id.share_iv, "field 'shareIv'", ImageView.class);
    shareIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The SurfaceView is bound like any other view; the binding does nothing with its surface.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'onViewClicked'");
    target.ivPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
    ivPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast requires the layout element to be the custom MyFzlthTextView class; a plain
    // TextView with this id would fail the bind.
    target.tvCurPos = Utils.findRequiredViewAsType(source, R.id.tv_cur_pos, "field 'tvCurPos'", MyFzlthTextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", MyFzlthTextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'moreIv' and method 'onViewClicked'");
    target.moreIv = Utils.castView(view, R.id.more_iv, "field 'moreIv'", ImageView.class);
    moreIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.loadImage = Utils.findRequiredViewAsType(source, R.id.load_image, "field 'loadImage'", ImageView.class);
    target.loadLine = Utils.findRequiredViewAsType(source, R.id.load_line, "field 'loadLine'", ImageView.class);
    target.loadText = Utils.findRequiredViewAsType(source, R.id.load_text, "field 'loadText'", MyFzlthTextView.class);
    view = Utils.findRequiredView(source, R.id.full_iv, "field 'fullIv' and method 'onViewClicked'");
    target.fullIv = Utils.castView(view, R.id.full_iv, "field 'fullIv'", ImageView.class);
    fullIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadingRl = Utils.findRequiredViewAsType(source, R.id.loading_rl, "field 'loadingRl'", RelativeLayout.class);
    target.videoCl = Utils.findRequiredViewAsType(source, R.id.video_cl, "field 'videoCl'", ConstraintLayout.class);
    target.seekHintTv = Utils.findRequiredViewAsType(source, R.id.seek_hint_tv, "field 'seekHintTv'", MyFzlthTextView.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    // The title uses MyTextView, a different custom text class from the other labels, and the
    // layout must declare that class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_replay, "field 'llReplay' and method 'onViewClicked'");
    target.llReplay = Utils.castView(view, R.id.ll_replay, "field 'llReplay'", LinearLayout.class);
    llReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    // The buy button is a text view rather than an image, yet it goes through the same
    // onViewClicked dispatch.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", MyTextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.continueMsgTv = Utils.findRequiredViewAsType(source, R.id.continue_msg_tv, "field 'continueMsgTv'", MyFzlthTextView.class);
    view = Utils.findRequiredView(source, R.id.continue_tv, "field 'continueTv' and method 'onViewClicked'");
    target.continueTv = Utils.castView(view, R.id.continue_tv, "field 'continueTv'", MyFzlthTextView.class);
    continueTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A second full-screen control goes to the same handler as fullIv; the activity tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.full2_iv, "field 'full2Iv' and method 'onViewClicked'");
    target.full2Iv = Utils.castView(view, R.id.full2_iv, "field 'full2Iv'", ImageView.class);
    full2IvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.continueRl = Utils.findRequiredViewAsType(source, R.id.continue_rl, "field 'continueRl'", RelativeLayout.class);
    target.toastTv = Utils.findRequiredViewAsType(source, R.id.toast_tv, "field 'toastTv'", MyFzlthTextView.class);
  }

  /**
   * Subclasses overriding unbind() must call this version so that the fields and listeners are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    StudyVideoDetailActivity target = this.target;
    // A second call fails fast instead of calling setOnClickListener on view fields that have
    // already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so the binding counts as released even if a
    // later step throws.
    this.target = null;

    // Dropping the view references lets the activity outlive its views without holding on to them.
    target.imageView = null;
    target.ivPlay = null;
    target.playerRl = null;
    target.tablayout = null;
    target.viewpager = null;
    target.topview = null;
    target.backIv = null;
    target.shareIv = null;
    target.surfaceView = null;
    target.ivPlayPause = null;
    target.tvCurPos = null;
    target.tvTotal = null;
    target.seekBar = null;
    target.moreIv = null;
    target.llBottom = null;
    target.loadImage = null;
    target.loadLine = null;
    target.loadText = null;
    target.fullIv = null;
    target.loadingRl = null;
    target.videoCl = null;
    target.seekHintTv = null;
    target.topRl = null;
    target.tvTitle = null;
    target.llReplay = null;
    target.relativeLayout = null;
    target.tvBuy = null;
    target.continueMsgTv = null;
    target.continueTv = null;
    target.full2Iv = null;
    target.continueRl = null;
    target.toastTv = null;

    // Removing each listener ends the listener's hold on the activity, so later clicks cannot
    // reach a destroyed screen.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    shareIvView.setOnClickListener(null);
    shareIvView = null;
    ivPlayPauseView.setOnClickListener(null);
    ivPlayPauseView = null;
    moreIvView.setOnClickListener(null);
    moreIvView = null;
    fullIvView.setOnClickListener(null);
    fullIvView = null;
    llReplayView.setOnClickListener(null);
    llReplayView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    continueTvView.setOnClickListener(null);
    continueTvView = null;
    full2IvView.setOnClickListener(null);
    full2IvView = null;
  }
}
