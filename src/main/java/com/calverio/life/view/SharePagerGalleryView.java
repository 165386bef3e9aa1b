/*
 * Shows a horizontally scrolling banner of BannerBean items, one inflated card per bean, and can
 * advance it on a timer. start stores the beans and switch time, builds every card up front into
 * views, installs the adapter and listeners, centres the selection and starts the timer. With two
 * or more cards the adapter repeats them endlessly, so selection positions are reduced modulo the
 * bean count before reaching MyOnItemClickListener. A java.util.Timer thread posts a message to
 * handler each period, and touch events stop and restart that timer so auto-advance pauses while
 * the finger is down.
 */
package com.calverio.life.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.BannerBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义轮播图片
 */
public class SharePagerGalleryView extends Gallery implements AdapterView.OnItemClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener {

    private Context mContext;
    private List<BannerBean> shareBeans;

    /**
     * Index into shareBeans of the selected card, kept in 0..size-1 by onItemSelected and passed
     * to the click listener.
     */
    private int curIndex = 0;//当前子图片坐标
    private int oldIndex = 0;
    /**
     * Auto-advance period in milliseconds; zero or less keeps startTimer from scheduling anything.
     */
    private int mSwitchTime;
    /**
     * Non-null only while auto-advance is running; startTimer and stopTimer use it as the on/off
     * flag.
     */
    private Timer mTimer;
    /**
     * One prebuilt card per bean, in bean order; the adapter hands these same views back for every
     * repeated position.
     */
    private List<View> views;

    private MyOnItemClickListener mMyOnItemClickListener;
    private int type;

    public SharePagerGalleryView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A one-pixel scroll followed by a right key press moves the gallery to the next card
            // with its animation, the same key step onFling uses for a swipe.
            SharePagerGalleryView.this.onScroll(null, null, 1, 0);
            SharePagerGalleryView.this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
    };

    // 初始化图片资源
    private void ininImages() {
        views = new ArrayList<>();
        // A null list builds no cards, leaving views empty.
        int len = shareBeans != null ? shareBeans.size() : 0;
        for (int i = 0; i < len; i++) {

            String cx_imge = StringUtils.getString(shareBeans.get(i).getCoverImage());
            String title = StringUtils.getString(shareBeans.get(i).getTitle());
            String time = StringUtils.getString(shareBeans.get(i).getTeacher()) + "     " +
                    StringUtils.getString(shareBeans.get(i).getBeginTimestamp());
            String media_type = shareBeans.get(i).getType();
            int labelVal = shareBeans.get(i).getLabelVal();

            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.share_banner_layout_item, null, false);

            ImageView mCxImge = (ImageView) convertView.findViewById(R.id.banner_iv);
            ImageView mImgeState = (ImageView) convertView.findViewById(R.id.state_iv);
            ImageView mMediaTypeImg = (ImageView) convertView.findViewById(R.id.play_icon);
            TextView mCount = (TextView) convertView.findViewById(R.id.count);
            TextView mTitle = (TextView) convertView.findViewById(R.id.title);
            TextView mTimeTx = (TextView) convertView.findViewById(R.id.time);

            int beginX, endX;
            // Cards are narrower when there are more than two, so neighbours show at the sides. At
            // 3x density (dpToPx(11)=33, dpToPx(66)=198) on a 1080 px screen, three or more beans
            // give 1080-66-198=816 wide and one or two give 1080-66=1014 wide.
            if (shareBeans.size() <= 2) {//当图片总数小于等于2时
                beginX = SScreen.getInstance().widthPx;
                endX = SScreen.getInstance().dpToPx(11) * 2;
            } else {
                beginX = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(11) * 2;
                endX = SScreen.getInstance().dpToPx(66);
            }
            int width = beginX - endX;
            // Divides before multiplying, so the 16:9 height is truncated to a multiple of 9: 816
            // gives 51*9=459 and 1014 gives 63*9=567.
            int height = width / 16 * 9;
            Logger.d("图片宽高", "width::;" + width + ",,height::" + height);
            convertView.setLayoutParams(new Gallery.LayoutParams(width, height));
            //显示图片轮播封面
            LoadImageViewUtils.LoadRoundImageView(mContext, cx_imge, R.drawable.default_image_round4, mCxImge, 3);
            //显示视频名称
            mTitle.setText(title);
            //显示视频时间
            mTimeTx.setText(time);
            //显示切换进度
            mCount.setText((i + 1) + "/" + len);
            //设置媒体类型
            if (StringUtils.isNotBlank(media_type)) {
                // Type "1" gets the video icon and any other non-blank value the audio icon; a
                // blank type leaves the icon from the layout.
                if ("1".equals(media_type)) {//视频
                    mMediaTypeImg.setImageResource(R.drawable.advance_video);
                } else {//音频
                    mMediaTypeImg.setImageResource(R.drawable.advance_audio);
                }
            }
            //设置是否是最新和预告
            if (labelVal == 1) {//最新
                mImgeState.setImageResource(R.drawable.banner_shareing);
            } else if (labelVal == 2) {//预告
                mImgeState.setImageResource(R.drawable.banner_reserve);
            } else if (labelVal == 3) {//已预订
                mImgeState.setImageResource(R.drawable.banner_is_reserve);
            } else {//普通
                mImgeState.setImageResource(R.drawable.transparent_bg);
            }
            views.add(convertView);
        }

    }

    public void setMyOnItemClickListener(MyOnItemClickListener l) {
        mMyOnItemClickListener = l;
    }

    // 开始轮播
    public void start(Context context, List<BannerBean> shareBeans, int time) {
        // Must run before startTimer or any touch, because both read views, which is only created
        // in ininImages here.
        this.mContext = context;
        this.shareBeans = shareBeans;
        this.mSwitchTime = time;
        ininImages();
        // The adapter reads views, so the cards must be built first.
        setAdapter(new AdAdapter());
        setOnItemClickListener(this);
        setOnTouchListener(this);
        setOnItemSelectedListener(this);
        setSoundEffectsEnabled(false);
        setAnimationDuration(700);
        setUnselectedAlpha(1.0f);
        setSpacing(SScreen.getInstance().dpToPx(11));
        if (!views.isEmpty()) {
            // Starts near the middle of the virtual range at a multiple of the bean count, so the
            // first bean shows with room to swipe both ways: with Integer.MAX_VALUE items and 3
            // beans, 2147483647/2=1073741823, /3=357913941, *3=1073741823, which is position 0 of
            // a cycle. With one bean the count is 1 and this gives 0.
            setSelection(getCount() / 2 / views.size() * views.size());
        }
        this.setFocusableInTouchMode(true);
        startTimer();
    }

    // 开始自动轮播
    public void startTimer() {
        // Does nothing if a timer is already running, if there is at most one card, or if the
        // period is not positive; the first tick comes one full period after scheduling.
        if (mTimer == null && views.size() > 1 && mSwitchTime > 0) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Only signals the handler; the move itself happens on the handler's thread.
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }, mSwitchTime, mSwitchTime);
        }
    }

    public void stopTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is cleared and the next
            // startTimer creates a fresh one.
            mTimer.cancel();
            mTimer = null;
        }
    }

    class AdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With zero or one card there is nothing to cycle, so the real count is returned;
            // otherwise Integer.MAX_VALUE makes the strip appear endless.
            if (views.size() < 2) {
                return views.size();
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
            // Maps any virtual position onto the real card, e.g. position 7 with 3 cards returns
            // card 1.
            return views.get(position % views.size());
        }
    }

    public SharePagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharePagerGalleryView(Context context) {
        super(context);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reduces the virtual position to a bean index, e.g. 1073741824 with 3 beans gives 1.
        curIndex = position % shareBeans.size();

        if (shareBeans.size() > 1) {
            oldIndex = curIndex;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mMyOnItemClickListener != null) {// 广告项点击接口 回调函数
            // Reports the selected bean index rather than the virtual position argument, so
            // callers can index shareBeans directly.
            mMyOnItemClickListener.onItemClick(curIndex);
        }
    }

    public interface MyOnItemClickListener {
        public void onItemClick(int pos);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent evt) {
        // Auto-play resumes when the finger lifts or the gesture is cancelled, and
        // pauses on every other touch event, so it does not fight a drag.
        if (MotionEvent.ACTION_UP == evt.getAction() || MotionEvent.ACTION_CANCEL == evt.getAction()) {
            startTimer();
        } else {
            stopTimer();
        }
        // Returning false lets Gallery still receive the event for scrolling and flinging.
        return false;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // True when the finger travelled more than 50 px to the right, e.g. from x=200 to x=260;
        // ending at 240 counts as not left.
        return e2.getX() > e1.getX() + 50;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode;
        // Replaces Gallery's velocity-based fling with one key step, so each fling moves exactly
        // one card: a rightward drag of over 50 px goes to the previous card, anything else to the
        // next.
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
