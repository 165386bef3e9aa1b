/*
 * Shows a fixed set of full-screen drawable images as swipeable pages, with a row of indicator
 * dots and a start button on the last page. start stores the drawable ids, dot resources and the
 * two outside views, builds one ImageView per id, installs a finite adapter and listeners, then
 * builds one dot per image. onItemSelected moves the focused dot and swaps the dots background for
 * the start button on the last page, and onFling limits every swipe to one page. start must run
 * first, since the adapter and selection handler read the list it creates.
 */
package com.calverio.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverio.life.util.SScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 导引界面图片轮换
 */
public class YinDaoGalleryView extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {

    private Context mContext;
    private LinearLayout mOvalLayout; // 圆点容器
    /**
     * Drawable resource ids, one page each, in order.
     */
    private int[] mUris;

    /**
     * Selected page index; with the finite adapter it equals the position.
     */
    private int curIndex = 0;//当前子图片坐标
    /**
     * Page whose dot is currently focused, so the next selection can reset it.
     */
    private int oldIndex = 0;
    private int mFocusedId;
    private int mNormalId;
    private int ovalLayoutHeight;
    private Timer mTimer;
    private List<ImageView> listImgs;
    LinearLayout indexBg;
    ImageButton startBtn;

    private MyOnItemClickListener mMyOnItemClickListener;

    public YinDaoGalleryView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    // 初始化图片资源
    private void ininImages() {
        listImgs = new ArrayList<ImageView>();
        int len = mUris.length;
        for (int i = 0; i < len; i++) {
            // Each page is sized to the full screen and stretched with FIT_XY, ignoring the
            // image's aspect ratio.
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            int width = SScreen.getInstance().widthPx;
            int height = SScreen.getInstance().heightPx;
            img.setLayoutParams(new Gallery.LayoutParams(width, height));
            img.setImageResource(mUris[i]);
            listImgs.add(img);
        }
    }

    /**
     * 广告底部轮换小圆点
     */
    private void initOvalLayout() {
        // With fewer than two pages the dots are cleared and hidden with INVISIBLE, which keeps
        // their space; a null container skips dots entirely.
        if (mOvalLayout != null && listImgs.size() < 2) {
            mOvalLayout.removeAllViews();
            mOvalLayout.setVisibility(View.INVISIBLE);
        } else if (mOvalLayout != null) {
            mOvalLayout.removeAllViews();
            mOvalLayout.setVisibility(View.VISIBLE);
            // Dot size and side margins come from the container's layout height, so it needs a
            // fixed pixel height: 30 px gives 21 px dots with 6 px on each side.
            int width = (int) (mOvalLayout.getLayoutParams().height * 0.7);
            int mar = (int) (mOvalLayout.getLayoutParams().height * 0.2f);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(width, width);
            mParams.setMargins(mar, 0, mar, 0);
            for (int i = 0; i < listImgs.size(); i++) {
                View view = new View(mContext);
                view.setLayoutParams(mParams);
                view.setBackgroundResource(mNormalId);
                mOvalLayout.addView(view);
            }
            // The first dot starts focused, matching the initial page 0.
            mOvalLayout.getChildAt(0).setBackgroundResource(mFocusedId);
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener l) {
        mMyOnItemClickListener = l;
    }

    // 开始
    public void start(Context context, int[] uris,
                      LinearLayout ovalLayout, int focusedId, int normalId, LinearLayout indexBg, ImageButton startBtn) {
        mContext = context;
        mUris = uris;
        mOvalLayout = ovalLayout;
        mFocusedId = focusedId;
        mNormalId = normalId;
        this.indexBg = indexBg;
        this.startBtn = startBtn;
        // Images are built before the adapter and dots, as both read listImgs.
        ininImages();
        setAdapter(new AdAdapter());
        setOnItemClickListener(this);
        setOnTouchListener(this);
        setOnItemSelectedListener(this);
        setSoundEffectsEnabled(false);
        setAnimationDuration(700);
        setUnselectedAlpha(1.0f);
        setSpacing(0);
        setFocusableInTouchMode(true);
        initOvalLayout();
    }

    class AdAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Finite count, so the pages stop at both ends instead of wrapping.
            return listImgs.size();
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

    public YinDaoGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YinDaoGalleryView(Context context) {
        super(context);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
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
            oldIndex = curIndex;
        }

        // 如果是最后一张图片 则显示开始体验按钮
        if (curIndex == listImgs.size() - 1) {
            startBtn.setVisibility(View.VISIBLE);
            indexBg.setVisibility(View.GONE);
        } else {
            startBtn.setVisibility(View.GONE);
            indexBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Passes the selected page index, not the position argument.
        if (mMyOnItemClickListener != null) {// 广告项点击接口 回调函数
            mMyOnItemClickListener.onItemClick(curIndex);
        }
    }

    public interface MyOnItemClickListener {
        public void onItemClick(int pos);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent evt) {
        // Returning false leaves all touch handling to Gallery.
        return false;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // True when the finger moved more than 50 px to the right, e.g. from x=100 to x=151.
        return e2.getX() > e1.getX() + 50;
    }

    // 每次快速滑动只切换一张图片
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode;
        // A rightward drag of over 50 px steps to the previous page and any other fling to the
        // next; Gallery's velocity is ignored.
        if (isScrollingLeft(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, null);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
