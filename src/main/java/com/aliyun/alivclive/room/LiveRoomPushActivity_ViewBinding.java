/*
 * Binds the views of a live-room push screen to a LiveRoomPushActivity and later releases them.
 * The constructor finds each view by id in the source view, casts it and stores it in a field of
 * the activity. Nine of these views also get a click listener that passes the click to the
 * activity's single onViewClicked method, and this class keeps those nine views in its own fields.
 * unbind undoes both steps, so it may run only once, after the constructor.
 */
package com.aliyun.alivclive.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyFzlthTextView;

public class LiveRoomPushActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * cleared.
   */
  private LiveRoomPushActivity target;

  /**
   * This field and the other View fields below are kept only so unbind can detach their click
   * listeners, because unbind nulls the activity's own fields first.
   */
  private View shareImgView;

  private View chatIvView;

  private View switchIvView;

  private View framesIvView;

  private View voiceIvView;

  private View closeIvView;

  private View closeTvView;

  private View resumeTvView;

  private View lottreyTvView;

  /**
   * Expects to run on the UI thread, because it calls setOnClickListener on live views.
   */
  @UiThread
  public LiveRoomPushActivity_ViewBinding(LiveRoomPushActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method that need this id, so ButterKnife's error
    // message can say why a missing view was required; the lookup fails instead of returning null.
    view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImg' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and reports the field name if it is
    // another type.
    target.shareImg = Utils.castView(view, R.id.share_img, "field 'shareImg'", ImageView.class);
    shareImgView = view;
    // Every click handler here calls the same onViewClicked and passes it the clicked view, so
    // that method can tell the nine sources apart, for example by id. The debouncing base class
    // drops repeated clicks that arrive before it enables itself again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handler are found and cast in one call. They are not kept here, since
    // unbind only has to null the activity's field.
    target.roomViwerCount = Utils.findRequiredViewAsType(source, R.id.room_viwer_count, "field 'roomViwerCount'", MyFzlthTextView.class);
    target.topRlayout = Utils.findRequiredViewAsType(source, R.id.top_rlayout, "field 'topRlayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_iv, "field 'chatIv' and method 'onViewClicked'");
    target.chatIv = Utils.castView(view, R.id.chat_iv, "field 'chatIv'", ImageView.class);
    chatIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_iv, "field 'switchIv' and method 'onViewClicked'");
    target.switchIv = Utils.castView(view, R.id.switch_iv, "field 'switchIv'", ImageView.class);
    switchIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.frames_iv, "field 'framesIv' and method 'onViewClicked'");
    target.framesIv = Utils.castView(view, R.id.frames_iv, "field 'framesIv'", ImageView.class);
    framesIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_iv, "field 'voiceIv' and method 'onViewClicked'");
    target.voiceIv = Utils.castView(view, R.id.voice_iv, "field 'voiceIv'", ImageView.class);
    voiceIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_tv, "field 'closeTv' and method 'onViewClicked'");
    target.closeTv = Utils.castView(view, R.id.close_tv, "field 'closeTv'", MyFzlthTextView.class);
    closeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.resume_tv, "field 'resumeTv' and method 'onViewClicked'");
    target.resumeTv = Utils.castView(view, R.id.resume_tv, "field 'resumeTv'", MyFzlthTextView.class);
    resumeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // stopLiveLl, menuLl and chouCountTv are bound for display only and get no listener.
    target.stopLiveLl = Utils.findRequiredViewAsType(source, R.id.stop_live_ll, "field 'stopLiveLl'", LinearLayout.class);
    target.menuLl = Utils.findRequiredViewAsType(source, R.id.menu_ll, "field 'menuLl'", LinearLayout.class);
    target.chouCountTv = Utils.findRequiredViewAsType(source, R.id.chou_count_tv, "field 'chouCountTv'", MyFzlthTextView.class);
    view = Utils.findRequiredView(source, R.id.lottrey_tv, "field 'lottreyTv' and method 'onViewClicked'");
    target.lottreyTv = Utils.castView(view, R.id.lottrey_tv, "field 'lottreyTv'", MyFzlthTextView.class);
    lottreyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.lottreyLl = Utils.findRequiredViewAsType(source, R.id.lottrey_ll, "field 'lottreyLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRoomPushActivity target = this.target;
    // A second call throws instead of doing nothing, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared so the activity stops holding views after unbinding.
    target.shareImg = null;
    target.roomViwerCount = null;
    target.topRlayout = null;
    target.chatIv = null;
    target.switchIv = null;
    target.framesIv = null;
    target.voiceIv = null;
    target.mIvClose = null;
    target.closeTv = null;
    target.resumeTv = null;
    target.stopLiveLl = null;
    target.menuLl = null;
    target.chouCountTv = null;
    target.lottreyTv = null;
    target.lottreyLl = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so a view that stayed reachable would otherwise keep the activity reachable too.
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    chatIvView.setOnClickListener(null);
    chatIvView = null;
    switchIvView.setOnClickListener(null);
    switchIvView = null;
    framesIvView.setOnClickListener(null);
    framesIvView = null;
    voiceIvView.setOnClickListener(null);
    voiceIvView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    closeTvView.setOnClickListener(null);
    closeTvView = null;
    resumeTvView.setOnClickListener(null);
    resumeTvView = null;
    lottreyTvView.setOnClickListener(null);
    lottreyTvView = null;
  }
}
