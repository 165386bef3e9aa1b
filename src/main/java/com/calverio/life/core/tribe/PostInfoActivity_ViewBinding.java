/*
 * Connects PostInfoActivity's view fields to the views in its layout and routes clicks on seven of
 * them to onViewClicked. The constructor looks up every view by id, assigns it to the activity
 * field and, for clickable ones, keeps its own reference and sets a debounced listener. unbind may
 * run once, after which the fields are nulled and the listeners removed.
 */
package com.calverio.life.core.tribe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyPagerGalleryView;

/**
 * Holds the links between PostInfoActivity's @BindView fields and the layout views, plus the views
 * of its @OnClick method, so unbind can detach their listeners (ButterKnife finds this class by name).
 */
public class PostInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, nulled by unbind and used to detect a second call.
   */
  private PostInfoActivity target;
  /**
   * Click views are kept here because unbind clears the activity fields and still needs them to
   * remove listeners.
   */
  private View ivMenuClickView;
  private View ivHeadClickView;
  private View ivShareClickView;
  private View tvFollowClickView;
  private View tvLikeClickView;
  private View tvReplyClickView;
  private View tvMoreReplyClickView;

  @UiThread
  public PostInfoActivity_ViewBinding(PostInfoActivity target) {
    // Binds against the activity window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostInfoActivity_ViewBinding(final PostInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView.
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    ivMenuClickView = view;
    // The debouncing listener drops further clicks on any debounced view until its posted
    // re-enable has run, so a quick double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method, which receives the clicked view and must tell
        // the views apart by it.
        target.onViewClicked(p0);
      }
    });
    // Same steps for the head image: look up, cast, keep the view, attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadClickView = view;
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
    // tvName is only bound; it gets no click listener.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", MyFzlthTextView.class);
    tvFollowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Banner views are looked up and cast in one step since they take no clicks.
    target.gvBanner = Utils.findRequiredViewAsType(source, R.id.gv_banner, "field 'gvBanner'", MyPagerGalleryView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", MyFzlthTextView.class);
    target.ovalLayout = Utils.findRequiredViewAsType(source, R.id.ovalLayout, "field 'ovalLayout'", LinearLayout.class);
    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'onViewClicked'");
    target.tvLike = Utils.castView(view, R.id.tv_like, "field 'tvLike'", TextView.class);
    tvLikeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tvReply' and method 'onViewClicked'");
    target.tvReply = Utils.castView(view, R.id.tv_reply, "field 'tvReply'", MyFzlthTextView.class);
    tvReplyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", MyFzlthTextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.rvReplay = Utils.findRequiredViewAsType(source, R.id.rv_replay, "field 'rvReplay'", RecyclerView.class);
    // tvMoreReply is the last clickable view; the remaining views are bound without listeners.
    view = Utils.findRequiredView(source, R.id.tv_more_reply, "field 'tvMoreReply' and method 'onViewClicked'");
    target.tvMoreReply = Utils.castView(view, R.id.tv_more_reply, "field 'tvMoreReply'", TextView.class);
    tvMoreReplyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llReplay = Utils.findRequiredViewAsType(source, R.id.ll_replay, "field 'llReplay'", LinearLayout.class);
    // Bound as a plain View, so no cast can fail here.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PostInfoActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field so the activity holds no views after unbind.
    target.ivMenu = null;
    target.ivHead = null;
    target.ivShare = null;
    target.tvName = null;
    target.tvFollow = null;
    target.gvBanner = null;
    target.tvIndex = null;
    target.ovalLayout = null;
    target.rlBanner = null;
    target.tvLike = null;
    target.tvReply = null;
    target.tvContent = null;
    target.llContent = null;
    target.rvReplay = null;
    target.tvMoreReply = null;
    target.llReplay = null;
    target.line = null;

    // Removes each listener, whose anonymous class captures the activity, so the views no longer
    // reach it.
    ivMenuClickView.setOnClickListener(null);
    ivMenuClickView = null;
    ivHeadClickView.setOnClickListener(null);
    ivHeadClickView = null;
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
    tvFollowClickView.setOnClickListener(null);
    tvFollowClickView = null;
    tvLikeClickView.setOnClickListener(null);
    tvLikeClickView = null;
    tvReplyClickView.setOnClickListener(null);
    tvReplyClickView = null;
    tvMoreReplyClickView.setOnClickListener(null);
    tvMoreReplyClickView = null;
  }
}
