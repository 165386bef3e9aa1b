/*
 * Base activity that wraps each screen's content in a shared frame holding a title bar, an
 * EmptyLayout, a share overlay and a publish button. setContentView inflates the frame and looks
 * up its views into fields. It then places the subclass content in the frame's content area, wires
 * the back button and runs the subclass hooks. The many setters afterwards restyle, show or hide
 * those title-bar views, and they dereference fields filled in setContentView, so they belong
 * after it. The back button finishes the activity, first handing a result to setResult when
 * setBackCode has stored a code.
 */
package com.calverio.life.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.interf.BaseViewInterface;
import com.calverio.life.ui.dialog.DialogControl;
import com.calverio.life.ui.empty.EmptyLayout;

public class BaseTitleActivity extends BaseActivity implements View.OnClickListener,
		BaseViewInterface, DialogControl {

	/** 顶部 标题-头部控件 */
	private RelativeLayout top_rlayout;
	private RelativeLayout contentrv;
	protected TextView topTxt;
	private TextView rightLeftText, rightText, tv_friend;
	protected ImageView rightImg;
	private ImageView backBtn, notiction_img, img_zanj, right_img;
	private Typeface face;
	/** 顶部 错误控件 */
	public EmptyLayout top_error_layout;
	RelativeLayout addShare;
	private LinearLayout llShareAll;
	Intent intent;
	private ImageButton ib_change;

	private RelativeLayout relativelayout;

	/** -167 表示关闭时不调用 setResult */
	int code = -167;

	@Override
	protected void onCreate(Bundle savedInstanceState) {// 固定第一个执行
		super.onCreate(savedInstanceState);
		// This overload is an empty hook that runs inside super.onCreate, so an override runs
		// before any code a subclass places after its own super.onCreate call.
		init(savedInstanceState);

	}

	/** 固定后面执行,初始化界面,数据等 */
	@Override
	public final void setContentView(int layoutResID) {
		// The given layout id is not used as the content view; the shared frame is, and the id is
		// inflated into the frame's content area further down.
		super.setContentView(R.layout.activity_include_base);

		face = AppConfig.FACE_FANGZHENG;
		topTxt = (TextView) this.findViewById(R.id.include_base_title);
		topTxt.setTypeface(face);
		top_rlayout = (RelativeLayout) this
				.findViewById(R.id.include_base_layout_title);
		rightText = (TextView) this.findViewById(R.id.tv_right);
		rightText.setTypeface(AppConfig.FACE_FANG_BLACK);
		tv_friend = (TextView) this.findViewById(R.id.left_txt);
		tv_friend.setTypeface(face);
		img_zanj = (ImageView) this.findViewById(R.id.img_zanj);
		ib_change = (ImageButton) this.findViewById(R.id.ib_change);

		contentrv = (RelativeLayout) this.findViewById(R.id.contentlayout);
		top_error_layout = (EmptyLayout) this
				.findViewById(R.id.include_base_errorlayout);

		mPublish = (TextView)findViewById(R.id.tv_pulish_btn);
		mPublish.setTypeface(face);
		addShare = (RelativeLayout) this.findViewById(R.id.addshare);
		llShareAll = (LinearLayout) this.findViewById(R.id.sharell);
		// Taps on the publish button go to publish(), an empty method a subclass overrides to act
		// on them.
		mPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});

		backBtn = (ImageView) this.findViewById(R.id.include_base_btn);
		right_img = (ImageView) this.findViewById(R.id.right_img);
		notiction_img = (ImageView) this.findViewById(R.id.notiction_img);
		relativelayout = (RelativeLayout) this.findViewById(R.id.relativelayout);
		// INVISIBLE keeps the overlay's space in the layout; setRleVisble and setRleInvisble later
		// fade it in or out.
		relativelayout.setVisibility(View.INVISIBLE);

		// LayoutInflater.from is a static call; passing contentrv as the root attaches the
		// inflated layout inside the content area and applies its layout params.
		getLayoutInflater().from(this).inflate(layoutResID, contentrv);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until setBackCode is called, code stays at its initial value and the activity
				// just finishes; afterwards the stored code and intent go to setResult first, with
				// intent left null by the one-argument setBackCode.
				if (code != -167) {
					setResult(code, intent);
				}
				finish();
			}
		});
		// Runs after the views are looked up and the subclass layout is inflated, so the hooks can
		// already call the title-bar setters.
		init();

	}
	
	private TextView mPublish;
	
	public void setRleInvisble() {
		// Fades the overlay from fully opaque to transparent over 300 ms; GONE then removes it
		// from layout entirely.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(300);
		relativelayout.startAnimation(alphaAnimation);
		relativelayout.setVisibility(View.GONE);
	}

	public void setRleVisble() {

		// Visibility is set before the 300 ms fade-in starts so the animation plays on a shown
		// view.
		relativelayout.setVisibility(View.VISIBLE);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(300);
		relativelayout.startAnimation(alphaAnimation);
	}

	public void setIbchangeResource(int id) {
		ib_change.setImageResource(id);
	}

	public void setIbchangeOnclick(View.OnClickListener onClickListener) {
		ib_change.setOnClickListener(onClickListener);
	}

	public void setIbchangeGone() {
		ib_change.setVisibility(View.GONE);
	}

	public void setIbchangeVisible() {
		ib_change.setVisibility(View.VISIBLE);
	}

	public void setLayoutVisible() {
		// Sets the whole title bar to GONE, hiding it along with everything inside it.
		top_rlayout.setVisibility(View.GONE);
	}

	public void setLayoutBackground(int id) {
		top_rlayout.setBackgroundResource(id);
	}

	public void publishVisible(){
		mPublish.setVisibility(View.VISIBLE);
	}

	public void publishGone(){
		mPublish.setVisibility(View.GONE);
	}

	public void setPublish(String publish){
		// Only restyles the button as white text on the rounded drawable; visibility is left
		// unchanged, so publishVisible may still be needed.
		mPublish.setText(publish);
		mPublish.setTextColor(Color.parseColor("#FFFFFF"));
		mPublish.setBackgroundResource(R.drawable.shape_round_primary_color);
	}

	public void publish(){

	}

	/** 固定后面执行,初始化界面,数据等 */
	@Override
	public final void setContentView(View view) {
		// Unlike the layout-id overload, this one does not look up tv_friend, img_zanj, ib_change,
		// notiction_img or top_error_layout. It also sets no typeface on the right text, adds no
		// publish click listener and leaves the overlay's visibility as the layout defines it.
		super.setContentView(R.layout.activity_include_base);
		face = AppConfig.FACE_FANGZHENG;
		topTxt = (TextView) this.findViewById(R.id.include_base_title);
		topTxt.setTypeface(face);
		top_rlayout = (RelativeLayout) this
				.findViewById(R.id.include_base_layout_title);
		addShare = (RelativeLayout) this.findViewById(R.id.addshare);
		llShareAll = (LinearLayout) this.findViewById(R.id.sharell);
		contentrv = (RelativeLayout) this.findViewById(R.id.contentlayout);
		backBtn = (ImageView) this.findViewById(R.id.include_base_btn);
		rightText = (TextView) this.findViewById(R.id.tv_right);
		mPublish = (TextView) this.findViewById(R.id.tv_pulish_btn);
		right_img = (ImageView) this.findViewById(R.id.right_img);
		relativelayout = (RelativeLayout) this.findViewById(R.id.relativelayout);
		// MATCH_PARENT in both directions makes the given view fill the content area.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentrv.addView(view, layoutParams);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (code != -167) {
					setResult(code, intent);
				}
				finish();
			}
		});
		// Same hook order as the layout-id overload, run once the view is attached.
		init();

	}

	/** 标题栏右侧的图片按钮 */
	public ImageView getRightImg() {
		return right_img;
	}

	/** 内容区的背景色（颜色资源 id） */
	public void setBackgroundColor(int colorRes) {
		// Resources.getColor resolves a resource id, so passing a raw ARGB value instead makes it
		// throw Resources.NotFoundException.
		contentrv.setBackgroundColor(getResources().getColor(colorRes));
	}

	/** 初始化界面,数据等 */
	private void init() {
		// The newer screens (core.*) call initView, initListeners and initData themselves after
		// setContentView, once their own fields are set.
		if (getClass().getName().startsWith("com.calverio.life.core.")) {
			// The check is a plain name-prefix match, so classes in nested packages under that
			// prefix also skip the hooks, requestDataFromNet included.
			return;
		}

		// All other activities get the four hooks here, in this order, right after their content
		// is in place.
		initView();
		initListeners();
		initData();
		requestDataFromNet();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void requestDataFromNet() {

	}

	public void setListeners() {

	}

	protected void init(Bundle savedInstanceState) {

	}

	public void setTopTxt(String str) {
		this.topTxt.setText(str);
	}

	public void setTopTxtTypeFace(Typeface type) {
		this.topTxt.setTypeface(type);
	}

	public void setRlVisible(boolean isvisible) {
		// When shown, any tap on addShare hides it again; each call with true sets a fresh
		// listener in place of the last one.
		if (isvisible) {
			addShare.setVisibility(View.VISIBLE);
			addShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addShare.setVisibility(View.GONE);
				}
			});
		} else {
			addShare.setVisibility(View.GONE);
		}
	}

	public void hideBackBtn() {
		this.backBtn.setVisibility(View.GONE);
	}

	public void showBackBtn() {
		this.backBtn.setVisibility(View.VISIBLE);
	}

	public void setBackImg(int res, View.OnClickListener listener) {
		// A new listener replaces the default one, so the activity no longer finishes and no
		// setBackCode result is set unless the new listener does that itself.
		this.backBtn.setImageResource(res);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(listener);
	}

	public void setBackImg(int res) {
		// Keeps the current listener, so the default back behaviour stays.
		this.backBtn.setImageResource(res);
		backBtn.setVisibility(View.VISIBLE);
	}

	public void setRightTxt(String name, View.OnClickListener listener) {
		this.rightText.setText(name);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(listener);
	}

	public void setRightTextInvisible() {
		this.rightText.setVisibility(View.INVISIBLE);
	}

	public void setRightTextVisible() {
		this.rightText.setVisibility(View.VISIBLE);
	}

	public void setRightTxt(String name) {
		// Leaves any listener set earlier in place.
		this.rightText.setText(name);
		rightText.setVisibility(View.VISIBLE);
	}

	public void setRightTxtSize(float size) {
		this.rightText.setTextSize(size);
	}

	public void setRightTxtFace(Typeface type) {
		this.rightText.setTypeface(type);
	}

	/** 右侧文字颜色（颜色资源 id） */
	public void setRightTxtColor(int colorRes) {
		this.rightText.setTextColor(getResources().getColor(colorRes));
	}

	public void setRightImgVisibility(int visibility) {
		// Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
		right_img.setVisibility(visibility);
	}

	/** 标题栏右侧的第二个图片按钮 */
	public void setSecondRightImg(int res, View.OnClickListener listener) {
		notiction_img.setImageResource(res);
		notiction_img.setVisibility(View.VISIBLE);
		notiction_img.setOnClickListener(listener);
	}

	public void setSecondRightImg(int visibility) {
		// Acts on the same view as the two-argument overload, but here the int is a visibility
		// constant, not a drawable id.
		notiction_img.setVisibility(visibility);
	}

	/** 隐藏标题栏下的分割线 */
	public void hintTopLine() {
		// The divider is looked up on each call instead of being kept in a field.
		findViewById(R.id.line_view).setVisibility(View.GONE);
	}

	/** 右侧黑色文字按钮 */
	public void setRight_black_btn(String name, View.OnClickListener listener) {
		// Delegating sets the text, visibility and listener first; the black colour then overrides
		// any earlier setRightTxtColor.
		setRightTxt(name, listener);
		rightText.setTextColor(Color.BLACK);
	}

	public void setRightImg(int res, View.OnClickListener listener) {
		this.right_img.setImageResource(res);
		this.right_img.setVisibility(View.VISIBLE);
		right_img.setOnClickListener(listener);
	}

	/**
	 * 如果要在关闭后返回数据则调用此方法
	 * 
	 * @param code
	 *            setResult的参数
	 */
	public void setBackCode(int code) {
		// The intent keeps whatever was stored before, null unless the two-argument overload set
		// one.
		this.code = code;
	}

	/**
	 * 如果要在关闭后返回数据则调用此方法
	 * 
	 * @param code
	 *            setResult的参数
	 */
	public void setBackCode(int code, Intent intent) {
		this.code = code;
		this.intent = intent;
	}

	/** 设置返回btn点击事件 */
	public void setBackEvent(View.OnClickListener l) {
		// Same effect as the listener overload of setBackImg: the default finish-and-setResult
		// behaviour is replaced.
		backBtn.setOnClickListener(l);
	}

	public void showRightShopCar() {
		// This method and the three below it act on notiction_img, the same view that
		// setSecondRightImg sets.
		this.notiction_img.setVisibility(View.VISIBLE);
	}

	public void hidenRightShopCar() {
		this.notiction_img.setVisibility(View.GONE);
	}

	public void setshowRightOnClick(View.OnClickListener listener) {
		notiction_img.setOnClickListener(listener);
	}

	public void setshowRightImg(int resId) {
		this.notiction_img.setImageResource(resId);
	}

	@Override
	public void onClick(View view) {

	}

}
