/*
 * Binds each view field of ActSpecificationActivity by id inside a source view and routes the five
 * clickable views to onViewClicked, in the form ButterKnife generates. The one-argument
 * constructor uses the window's decor view as the source, so it needs setContentView to have run
 * first, as onCreate does before ButterKnife.bind. unbind nulls every bound field, detaches the
 * five click listeners and may run only once.
 */
package com.calverio.life.core.myactivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.calverio.life.view.MyTextViewBlack;
import com.calverio.life.view.TagListView;

public class ActSpecificationActivity_ViewBinding implements Unbinder {
  private ActSpecificationActivity target;

  /**
   * Kept so that unbind can remove the click listeners from the same view instances this binding
   * attached them to.
   */
  private View rlBackViewRef;
  private View ibCloseViewRef;
  private View ibMinusViewRef;
  private View ibAddViewRef;
  private View tvOkViewRef;

  @UiThread
  public ActSpecificationActivity_ViewBinding(ActSpecificationActivity target) {
    // The decor view holds the whole content layout, so every id below is searched from there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActSpecificationActivity_ViewBinding(final ActSpecificationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackViewRef = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the
    // type-checked cast in one step.
    target.tvLineTop = Utils.findRequiredViewAsType(source, R.id.tv_line_top, "field 'tvLineTop'", TextView.class);
    target.tvSalePrice = Utils.findRequiredViewAsType(source, R.id.tv_sale_price, "field 'tvSalePrice'", MyTextViewBlack.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", MyTextViewBlack.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", MyTextViewBlack.class);
    target.llSrc = Utils.findRequiredViewAsType(source, R.id.ll_src, "field 'llSrc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'ibClose' and method 'onViewClicked'");
    target.ibClose = Utils.castView(view, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    ibCloseViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvYunfei = Utils.findRequiredViewAsType(source, R.id.tv_yunfei, "field 'tvYunfei'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", RelativeLayout.class);
    target.tagTitle1 = Utils.findRequiredViewAsType(source, R.id.tag_title1, "field 'tagTitle1'", MyTextViewBlack.class);
    target.tagview1 = Utils.findRequiredViewAsType(source, R.id.tagview1, "field 'tagview1'", TagListView.class);
    target.llSpec1 = Utils.findRequiredViewAsType(source, R.id.ll_spec1, "field 'llSpec1'", LinearLayout.class);
    target.tagTitle2 = Utils.findRequiredViewAsType(source, R.id.tag_title2, "field 'tagTitle2'", MyTextViewBlack.class);
    target.tagview2 = Utils.findRequiredViewAsType(source, R.id.tagview2, "field 'tagview2'", TagListView.class);
    target.llSpec2 = Utils.findRequiredViewAsType(source, R.id.ll_spec2, "field 'llSpec2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_minus, "field 'ibMinus' and method 'onViewClicked'");
    target.ibMinus = Utils.castView(view, R.id.ib_minus, "field 'ibMinus'", ImageButton.class);
    ibMinusViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_add, "field 'ibAdd' and method 'onViewClicked'");
    target.ibAdd = Utils.castView(view, R.id.ib_add, "field 'ibAdd'", ImageButton.class);
    ibAddViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSelectCount = Utils.findRequiredViewAsType(source, R.id.rl_select_count, "field 'rlSelectCount'", RelativeLayout.class);
    target.tvLineCount = Utils.findRequiredViewAsType(source, R.id.tv_line_count, "field 'tvLineCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", MyTextViewBlack.class);
    tvOkViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDetailOk = Utils.findRequiredViewAsType(source, R.id.ll_detail_ok, "field 'llDetailOk'", LinearLayout.class);
    target.rllLayout = Utils.findRequiredViewAsType(source, R.id.rll_layout, "field 'rllLayout'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActSpecificationActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails here instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of a layout it no longer uses.
    target.rlBack = null;
    target.tvLineTop = null;
    target.tvSalePrice = null;
    target.tvOldPrice = null;
    target.tvQuantity = null;
    target.llSrc = null;
    target.ibClose = null;
    target.tvYunfei = null;
    target.tvLine = null;
    target.tagTitle1 = null;
    target.tagview1 = null;
    target.llSpec1 = null;
    target.tagTitle2 = null;
    target.tagview2 = null;
    target.llSpec2 = null;
    target.ibMinus = null;
    target.etCount = null;
    target.ibAdd = null;
    target.rlSelectCount = null;
    target.tvLineCount = null;
    target.tvOk = null;
    target.llDetailOk = null;
    target.rllLayout = null;
    target.imageView = null;
    target.rlBg = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener.
    rlBackViewRef.setOnClickListener(null);
    rlBackViewRef = null;
    ibCloseViewRef.setOnClickListener(null);
    ibCloseViewRef = null;
    ibMinusViewRef.setOnClickListener(null);
    ibMinusViewRef = null;
    ibAddViewRef.setOnClickListener(null);
    ibAddViewRef = null;
    tvOkViewRef.setOnClickListener(null);
    tvOkViewRef = null;
  }
}
