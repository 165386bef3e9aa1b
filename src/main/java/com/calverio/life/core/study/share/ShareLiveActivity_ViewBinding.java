/*
 * Wires ShareLiveActivity's view fields to the views in its layout, and sends clicks on thirteen
 * of them to the activity's single onViewClicked(View) handler. The constructor looks up each id
 * under a source view, casts it and assigns it to the matching activity field. Views that take
 * clicks are also kept in this object's own fields so their listeners can be removed later.
 * unbind() reverses all of this: it nulls every activity field, detaches each listener and drops
 * the stored views, and it can run only once per instance.
 */
package com.calverio.life.core.study.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.alivclive.room.AlivcLiveRoomView;
import com.calverio.life.R;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.VideoViewPager;
import com.github.jdsjlzx.progressindicator.AVLoadingIndicatorView;
import com.google.android.material.tabs.TabLayout;

public class ShareLiveActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set in the constructor and cleared by unbind(), whose null
     * check uses it to detect a second call.
     */
    private ShareLiveActivity target;

    /**
     * Clickable views are kept here only so unbind() can remove their listeners. Each holds the
     * same object that is assigned to the matching activity field.
     */
    private View imgBackView;
    private View rightImgView;
    private View reserveLlView;
    private View fullIvView;
    private View chatIvView;
    private View startTvView;
    private View closeMicIvView;
    private View closeLiveIvView;
    private View closeTvView;
    private View resumeTvView;
    private View fullBackTvView;
    private View ivPlayView;
    private View lottreyTvView;

    @UiThread
    public ShareLiveActivity_ViewBinding(ShareLiveActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set or the first required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareLiveActivity_ViewBinding(final ShareLiveActivity target, View source) {
        // Every lookup below is required, so an id missing from the layout, or a view of the wrong
        // class, throws with the quoted field description in the message.
        this.target = target;

        target.liveArea = Utils.findRequiredViewAsType(source, R.id.live_area, "field 'liveArea'", RelativeLayout.class);
        View view;
        // Clickable views take two steps: findRequiredView fetches the plain View, then castView
        // checks its class for the field, and the untyped reference is saved for unbind().
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        // All thirteen clickable views share the activity's one onViewClicked handler, which must
        // tell them apart by the view passed in. The debouncing listener drops a repeat click that
        // lands before its reset has run on the main thread, and that guard is shared by all such
        // listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, passed straight through so the handler can switch on its
                // id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_img, "field 'rightImg' and method 'onViewClicked'");
        target.rightImg = Utils.castView(view, R.id.right_img, "field 'rightImg'", ImageView.class);
        rightImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that need only a reference and no click handling are fetched and cast in one call.
        target.topRlayout = Utils.findRequiredViewAsType(source, R.id.top_rlayout, "field 'topRlayout'", RelativeLayout.class);
        target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
        target.mainVpContainer = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'mainVpContainer'", VideoViewPager.class);
        target.reserveIv = Utils.findRequiredViewAsType(source, R.id.reserve_iv, "field 'reserveIv'", ImageView.class);
        target.reserveTv = Utils.findRequiredViewAsType(source, R.id.reserve_tv, "field 'reserveTv'", MyFzlthTextView.class);
        view = Utils.findRequiredView(source, R.id.reserve_ll, "field 'reserveLl' and method 'onViewClicked'");
        target.reserveLl = Utils.castView(view, R.id.reserve_ll, "field 'reserveLl'", LinearLayout.class);
        reserveLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_iv, "field 'fullIv' and method 'onViewClicked'");
        target.fullIv = Utils.castView(view, R.id.full_iv, "field 'fullIv'", ImageView.class);
        fullIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.roomViwerCount = Utils.findRequiredViewAsType(source, R.id.room_viwer_count, "field 'roomViwerCount'", MyFzlthTextView.class);
        target.yugaoRl = Utils.findRequiredViewAsType(source, R.id.yugao_rl, "field 'yugaoRl'", RelativeLayout.class);
        target.liveStateTv = Utils.findRequiredViewAsType(source, R.id.live_state_tv, "field 'liveStateTv'", MyFzlthTextView.class);
        view = Utils.findRequiredView(source, R.id.chat_iv, "field 'chatIv' and method 'onViewClicked'");
        target.chatIv = Utils.castView(view, R.id.chat_iv, "field 'chatIv'", ImageView.class);
        chatIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_tv, "field 'startTv' and method 'onViewClicked'");
        target.startTv = Utils.castView(view, R.id.start_tv, "field 'startTv'", MyFzlthTextView.class);
        startTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_mic_iv, "field 'closeMicIv' and method 'onViewClicked'");
        target.closeMicIv = Utils.castView(view, R.id.close_mic_iv, "field 'closeMicIv'", ImageView.class);
        closeMicIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_live_iv, "field 'closeLiveIv' and method 'onViewClicked'");
        target.closeLiveIv = Utils.castView(view, R.id.close_live_iv, "field 'closeLiveIv'", ImageView.class);
        closeLiveIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_tv, "field 'closeTv' and method 'onViewClicked'");
        target.closeTv = Utils.castView(view, R.id.close_tv, "field 'closeTv'", MyFzlthTextView.class);
        closeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.resume_tv, "field 'resumeTv' and method 'onViewClicked'");
        target.resumeTv = Utils.castView(view, R.id.resume_tv, "field 'resumeTv'", MyFzlthTextView.class);
        resumeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.stopLiveLl = Utils.findRequiredViewAsType(source, R.id.stop_live_ll, "field 'stopLiveLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.full_back_tv, "field 'fullBackTv' and method 'onViewClicked'");
        target.fullBackTv = Utils.castView(view, R.id.full_back_tv, "field 'fullBackTv'", MyFzlthTextView.class);
        fullBackTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fullBackLl = Utils.findRequiredViewAsType(source, R.id.full_back_ll, "field 'fullBackLl'", LinearLayout.class);
        target.livePicIv = Utils.findRequiredViewAsType(source, R.id.live_pic_iv, "field 'livePicIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        ivPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.startVoiceRl = Utils.findRequiredViewAsType(source, R.id.start_voice_rl, "field 'startVoiceRl'", RelativeLayout.class);
        target.avloading = Utils.findRequiredViewAsType(source, R.id.avloading, "field 'avloading'", AVLoadingIndicatorView.class);
        target.alivcChatRoomView = Utils.findRequiredViewAsType(source, R.id.alivc_chat_room_view, "field 'alivcChatRoomView'", AlivcLiveRoomView.class);
        target.chouCountTv = Utils.findRequiredViewAsType(source, R.id.chou_count_tv, "field 'chouCountTv'", MyFzlthTextView.class);
        view = Utils.findRequiredView(source, R.id.lottrey_tv, "field 'lottreyTv' and method 'onViewClicked'");
        target.lottreyTv = Utils.castView(view, R.id.lottrey_tv, "field 'lottreyTv'", MyFzlthTextView.class);
        lottreyTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.lottreyLl = Utils.findRequiredViewAsType(source, R.id.lottrey_ll, "field 'lottreyLl'", LinearLayout.class);
    }

    /**
     * Marked CallSuper, so any subclass that overrides this must call it, or the activity fields
     * and listeners stay attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the clearing below still
        // has the activity to work on.
        ShareLiveActivity target = this.target;
        // A second call finds target null and throws IllegalStateException, so this must be called
        // exactly once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references into the view tree.
        target.liveArea = null;
        target.imgBack = null;
        target.rightImg = null;
        target.topRlayout = null;
        target.toolbarTab = null;
        target.mainVpContainer = null;
        target.reserveIv = null;
        target.reserveTv = null;
        target.reserveLl = null;
        target.fullIv = null;
        target.roomViwerCount = null;
        target.yugaoRl = null;
        target.liveStateTv = null;
        target.chatIv = null;
        target.startTv = null;
        target.closeMicIv = null;
        target.closeLiveIv = null;
        target.closeTv = null;
        target.resumeTv = null;
        target.stopLiveLl = null;
        target.fullBackTv = null;
        target.fullBackLl = null;
        target.livePicIv = null;
        target.ivPlay = null;
        target.startVoiceRl = null;
        target.avloading = null;
        target.alivcChatRoomView = null;
        target.chouCountTv = null;
        target.lottreyTv = null;
        target.lottreyLl = null;

        // Each listener captures the final target parameter, so removing it stops the view from
        // keeping the activity reachable. Only then is the stored view released.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        rightImgView.setOnClickListener(null);
        rightImgView = null;
        reserveLlView.setOnClickListener(null);
        reserveLlView = null;
        fullIvView.setOnClickListener(null);
        fullIvView = null;
        chatIvView.setOnClickListener(null);
        chatIvView = null;
        startTvView.setOnClickListener(null);
        startTvView = null;
        closeMicIvView.setOnClickListener(null);
        closeMicIvView = null;
        closeLiveIvView.setOnClickListener(null);
        closeLiveIvView = null;
        closeTvView.setOnClickListener(null);
        closeTvView = null;
        resumeTvView.setOnClickListener(null);
        resumeTvView = null;
        fullBackTvView.setOnClickListener(null);
        fullBackTvView = null;
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        lottreyTvView.setOnClickListener(null);
        lottreyTvView = null;
    }
}
