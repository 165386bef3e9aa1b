package com.calverio.life.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义轮播图片: banner gallery that loads its images from URLs (or resource ids), steps to the
 * next image every switchTime ms, highlights the dot of the current image in the dot container and
 * shows its caption in the text view; a tap reports the index of the current image.
 */
public class MyPagerGalleryView extends Gallery implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, View.OnTouchListener {

	private Context mContext;
	private String[] mUris; // 图片网址
	private int[] mItemsIds; // 图片资源 (used when no URLs are given)
	private LinearLayout mOvalLayout; // 圆点容器
	private TextView mAdgallerytxt; // 图片说明
	private String[] mTxtViewpager; // 图片说明集
	private int mSwitchTime;
	private int mFocusedId;
	private int mNormalId;
	private boolean mNoCenter;
	/** 图片圆角（dp），0 为直角 */
	private int mRoundDp;
	private int mDefaultImage;

	private int curIndex = 0;//当前子图片坐标
	private int oldIndex = 0;
	private Timer mTimer;
	private List<ImageView> listImgs;

	private MyOnItemClickListener mMyOnItemClickListener;

	public MyPagerGalleryView(Context context) {
		super(context);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// one step to the next image (the endless list wraps); the selection listener moves the dots
			setSelection(getSelectedItemPosition() + 1);
		}
	};

	/**
	 * 开始轮播
	 *
	 * @param uris         图片网址, or null to show itemsIds
	 * @param itemsIds     图片资源 ids, used when uris is null
	 * @param switchTime   ms between steps; 0 or less: no auto-play
	 * @param ovalLayout   圆点容器, may be null
	 * @param focusedId    dot of the current image
	 * @param normalId     dot of the other images
	 * @param adgallerytxt 图片说明 view, may be null
	 * @param txtViewpager 图片说明集, may be null
	 * @param noCenter     true: the whole image is stretched to the banner; false: it is cropped
	 *                     to fill it
	 * @param defaultImage image shown while loading or on failure, 0 for none
	 */
	/**
	 * 新版界面用：图片裁剪铺满，四角为 roundDp（dp）的圆角；其余参数同上
	 */
	public void start(Context context, String[] uris, int[] itemsIds, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId, TextView adgallerytxt,
			String[] txtViewpager, int roundDp, int defaultImage) {
		mRoundDp = roundDp;
		start(context, uris, itemsIds, switchTime, ovalLayout, focusedId, normalId, adgallerytxt,
				txtViewpager, false, defaultImage);
	}

	public void start(Context context, String[] uris, int[] itemsIds, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId, TextView adgallerytxt,
			String[] txtViewpager, boolean noCenter, int defaultImage) {
		stopTimer();
		mContext = context;
		mUris = uris;
		mItemsIds = itemsIds;
		mSwitchTime = switchTime;
		mOvalLayout = ovalLayout;
		mFocusedId = focusedId;
		mNormalId = normalId;
		mAdgallerytxt = adgallerytxt;
		mTxtViewpager = txtViewpager;
		mNoCenter = noCenter;
		mDefaultImage = defaultImage;
		curIndex = 0;
		oldIndex = 0;
		ininImages();
		setAdapter(new AdAdapter());
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(700);
		setUnselectedAlpha(1.0f);
		setSpacing(0);
		if (!listImgs.isEmpty()) {
			// Starts in the middle of the endless list, on a multiple of the size so that the
			// first image shows.
			setSelection(getCount() / 2 / listImgs.size() * listImgs.size());
		}
		setFocusableInTouchMode(true);
		initOvalLayout();
		startTimer();
	}

	// 初始化图片资源
	private void ininImages() {
		listImgs = new ArrayList<ImageView>();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (mDefaultImage != 0) {
			builder.showImageOnLoading(mDefaultImage)
					.showImageForEmptyUri(mDefaultImage)
					.showImageOnFail(mDefaultImage);
		}
		if (mRoundDp > 0) {
			builder.displayer(new RoundedBitmapDisplayer(
					(int) (mRoundDp * mContext.getResources().getDisplayMetrics().density)));
		}
		DisplayImageOptions options = builder.build();
		int len = mUris != null ? mUris.length : (mItemsIds != null ? mItemsIds.length : 0);
		for (int i = 0; i < len; i++) {
			ImageView img = new ImageView(mContext);
			img.setScaleType(mNoCenter ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			if (mUris != null) {
				ImageLoader.getInstance().displayImage(mUris[i], img, options);
			} else {
				img.setImageResource(mItemsIds[i]);
			}
			listImgs.add(img);
		}
	}

	/**
	 * 广告底部轮换小圆点
	 */
	private void initOvalLayout() {
		if (mOvalLayout == null) {
			return;
		}
		mOvalLayout.removeAllViews();
		if (listImgs.size() < 2) {
			mOvalLayout.setVisibility(View.INVISIBLE);
			return;
		}
		mOvalLayout.setVisibility(View.VISIBLE);
		// The dot is 70% of the container height, with 20% margins on each side; a container
		// without a fixed height gets 8px dots.
		int height = mOvalLayout.getLayoutParams() != null ? mOvalLayout.getLayoutParams().height : -1;
		int width = height > 0 ? (int) (height * 0.7) : 8;
		int mar = height > 0 ? (int) (height * 0.2f) : 4;
		for (int i = 0; i < listImgs.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			params.setMargins(mar, 0, mar, 0);
			View view = new View(mContext);
			view.setLayoutParams(params);
			view.setBackgroundResource(mNormalId);
			mOvalLayout.addView(view);
		}
		mOvalLayout.getChildAt(0).setBackgroundResource(mFocusedId);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener l) {
		mMyOnItemClickListener = l;
	}

	// 开始自动轮播
	public void startTimer() {
		// At most one timer, and only with two or more images and a positive interval.
		if (mTimer == null && listImgs != null && listImgs.size() > 1 && mSwitchTime > 0) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs off the UI thread; the message hands the step to the handler.
					handler.sendMessage(handler.obtainMessage(1));
				}
			}, mSwitchTime, mSwitchTime);
		}
	}

	// 停止自动轮播
	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	class AdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Fewer than two images: no wraparound. Otherwise the list is endless.
			if (listImgs.size() < 2) {
				return listImgs.size();
			}
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return listImgs.get(position % listImgs.size());
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (listImgs.isEmpty()) {
			return;
		}
		curIndex = position % listImgs.size();
		// 修改圆点资源
		if (mOvalLayout != null && listImgs.size() > 1) {
			View ovalOld = mOvalLayout.getChildAt(oldIndex);
			if (ovalOld != null) {
				ovalOld.setBackgroundResource(mNormalId);
			}
			View ovalNew = mOvalLayout.getChildAt(curIndex);
			if (ovalNew != null) {
				ovalNew.setBackgroundResource(mFocusedId);
			}
		}
		oldIndex = curIndex;
		// 图片说明
		if (mAdgallerytxt != null && mTxtViewpager != null && curIndex < mTxtViewpager.length) {
			mAdgallerytxt.setText(mTxtViewpager[curIndex]);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mMyOnItemClickListener != null) {// 广告项点击接口 回调函数
			mMyOnItemClickListener.onItemClick(curIndex);
		}
	}

	public interface MyOnItemClickListener {
		public void onItemClick(int pos);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent evt) {
		// Auto-play pauses while a finger is down and resumes when it lifts.
		if (MotionEvent.ACTION_UP == evt.getAction() || MotionEvent.ACTION_CANCEL == evt.getAction()) {
			startTimer();
		} else {
			stopTimer();
		}
		return false;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX() + 50;
	}

	// 每次快速滑动只切换一张图片
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		if (isScrollingLeft(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
}
