/*
 * Binds the views of the activity detail screen to fields of an ActivityDetailActivity. Clicks on
 * five of them (back, right image, name text, the zixun layout and the user_pj layout) go to its
 * single onViewClicked method. The constructor searches a root view for each id, casts the view to
 * the field's type and stores it. It throws as soon as a required view is missing or has another
 * type. unbind nulls every field it filled, detaches the five listeners and can be called only
 * once; afterwards the activity's view fields are null.
 */
package com.calverio.life.core.myactivity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyPagerGalleryView;
import com.calverio.life.view.MyScrollView;

public class ActivityDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null so a repeated call is caught.
   */
  private ActivityDetailActivity target;

  /**
   * These five references exist only so unbind can remove the click listeners after the target's
   * own fields have been cleared.
   */
  private View imgBackView;

  private View rightImgView;

  private View nameTxtView;

  private View zixunLlView;

  private View userPjRlView;

  @UiThread
  public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target) {
    // Searches the whole window under the decor view. Calling this before the content view is set
    // makes the first required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDetailActivity_ViewBinding(final ActivityDetailActivity target, View source) {
    this.target = target;

    View view;
    // The failure message reports this text, so it names both the field and the click method tied
    // to this id.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Clicks are debounced. After one is handled, further clicks on any debounced view are ignored
    // until a re-enable task posted to the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method with the clicked view, so the activity must
        // branch on the view's id.
        target.onViewClicked(p0);
      }
    });
    target.topTxt = Utils.findRequiredViewAsType(source, R.id.top_txt, "field 'topTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_img, "field 'rightImg' and method 'onViewClicked'");
    target.rightImg = Utils.castView(view, R.id.right_img, "field 'rightImg'", ImageView.class);
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topRlayout = Utils.findRequiredViewAsType(source, R.id.top_rlayout, "field 'topRlayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.adgallery = Utils.findRequiredViewAsType(source, R.id.adgallery, "field 'adgallery'", MyPagerGalleryView.class);
    target.llBanner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'llBanner'", RelativeLayout.class);
    target.adgallerytxt = Utils.findRequiredViewAsType(source, R.id.adgallerytxt, "field 'adgallerytxt'", TextView.class);
    target.ovalLayout1 = Utils.findRequiredViewAsType(source, R.id.ovalLayout1, "field 'ovalLayout1'", LinearLayout.class);
    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
    target.tilteTxt = Utils.findRequiredViewAsType(source, R.id.tilte_txt, "field 'tilteTxt'", TextView.class);
    // name_txt is clickable as well as bound as a field, unlike the other text views here.
    view = Utils.findRequiredView(source, R.id.name_txt, "field 'nameTxt' and method 'onViewClicked'");
    target.nameTxt = Utils.castView(view, R.id.name_txt, "field 'nameTxt'", MyFzlthTextView.class);
    nameTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.price_txt, "field 'priceTxt'", MyFzlthTextView.class);
    target.yhPriceTxt = Utils.findRequiredViewAsType(source, R.id.yh_price_txt, "field 'yhPriceTxt'", MyFzlthTextView.class);
    // Bound like any other view. Nothing here configures the WebView; that is left to the
    // activity.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvSigncount = Utils.findRequiredViewAsType(source, R.id.tv_signcount, "field 'tvSigncount'", MyFzlthTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MyFzlthTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", MyFzlthTextView.class);
    target.tvSponsor = Utils.findRequiredViewAsType(source, R.id.tv_sponsor, "field 'tvSponsor'", MyFzlthTextView.class);
    // No cast is done here, so bottomLine is held as a plain View and only its presence is
    // checked.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    view = Utils.findRequiredView(source, R.id.zixun_ll, "field 'zixunLl' and method 'onViewClicked'");
    target.zixunLl = Utils.castView(view, R.id.zixun_ll, "field 'zixunLl'", LinearLayout.class);
    zixunLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.oneBtnLl = Utils.findRequiredViewAsType(source, R.id.one_btn_ll, "field 'oneBtnLl'", LinearLayout.class);
    target.twoBtnLl = Utils.findRequiredViewAsType(source, R.id.two_btn_ll, "field 'twoBtnLl'", LinearLayout.class);
    target.oneBtnTv = Utils.findRequiredViewAsType(source, R.id.one_btn_tv, "field 'oneBtnTv'", MyFzlthTextView.class);
    target.groupbuyBtnTv = Utils.findRequiredViewAsType(source, R.id.groupbuy_btn_tv, "field 'groupbuyBtnTv'", MyFzlthTextView.class);
    target.buyBtnTv = Utils.findRequiredViewAsType(source, R.id.buy_btn_tv, "field 'buyBtnTv'", MyFzlthTextView.class);
    view = Utils.findRequiredView(source, R.id.user_pj_rl, "field 'userPjRl' and method 'onViewClicked'");
    target.userPjRl = Utils.castView(view, R.id.user_pj_rl, "field 'userPjRl'", RelativeLayout.class);
    userPjRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.guaranteeIv = Utils.findRequiredViewAsType(source, R.id.guarantee_iv, "field 'guaranteeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDetailActivity target = this.target;
    // target is read into a local so the field can be nulled before the views are released. A
    // second unbind finds null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field removes the activity's hold on the views. Code that runs later in the
    // activity must not assume they are still set.
    target.imgBack = null;
    target.topTxt = null;
    target.rightImg = null;
    target.topRlayout = null;
    target.scrollView = null;
    target.adgallery = null;
    target.llBanner = null;
    target.adgallerytxt = null;
    target.ovalLayout1 = null;
    target.rlBanner = null;
    target.tilteTxt = null;
    target.nameTxt = null;
    target.priceTxt = null;
    target.yhPriceTxt = null;
    target.webView = null;
    target.tvScore = null;
    target.tvSigncount = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.tvSponsor = null;
    target.bottomLine = null;
    target.zixunLl = null;
    target.oneBtnLl = null;
    target.twoBtnLl = null;
    target.oneBtnTv = null;
    target.groupbuyBtnTv = null;
    target.buyBtnTv = null;
    target.userPjRl = null;
    target.guaranteeIv = null;

    // No null checks are needed. The constructor either assigned all five listener views or threw,
    // and in that case no binding object exists to unbind.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    nameTxtView.setOnClickListener(null);
    nameTxtView = null;
    zixunLlView.setOnClickListener(null);
    zixunLlView = null;
    userPjRlView.setOnClickListener(null);
    userPjRlView = null;
  }
}
