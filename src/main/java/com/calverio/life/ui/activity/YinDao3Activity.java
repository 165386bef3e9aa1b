/*
 * Runs a three-page guide screen with a sliding pager, a row of dots and a full-screen background
 * image. During view setup it first asks in a dialog whether push messages are allowed: the
 * positive button resumes JPush and the negative one stops it. initData then gives the pager one
 * fragment per entry in pics, builds the dots and the background switcher, and listens for page
 * selection through the colour-animation view to move the selected dot and swap the background.
 * The field currentPosition ties the dots and the background together; initDots sets it to 0, so
 * it must run before the first setCurrentBackground. Umeng page statistics start in onResume and
 * end in onPause.
 */
package com.calverio.life.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import androidx.appcompat.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import cn.jpush.android.api.JPushInterface;

import com.calverio.life.R;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.ui.fragment.MyFragment;
import com.calverio.life.util.ReadBitmapOom;
import com.calverio.life.view.ColorAnimationView;
import com.umeng.analytics.MobclickAgent;

public class YinDao3Activity extends BaseNoTitleActivity implements ViewSwitcher.ViewFactory {

    private ViewPager vp; // 对应的viewPager
    /**
     * 原点图片
     */
    private ImageView[] dots;
    /**
     * 记录当前选中位置
     */
    private int currentPosition;
    /**
     * Shows the background image for the current page; its child views are built by makeView.
     */
    private ImageSwitcher mImageSwitcher;
    LinearLayout ll;
    /**
     * Receives the pager and the page count, and page-change events are registered on it rather
     * than on the pager directly.
     */
    ColorAnimationView colorAnimationView;
    /**
     * Its length, three, sets the number of pages, dots and background images.
     */
    final static int pics[] = {// 图片资源集合
            R.drawable.first,
            R.drawable.second,
            R.drawable.three
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yindao3);
    }

    @Override
    public void initView() {
        super.initView();
        //创建SpannableStringBuilder对象

        String text = getString(R.string.jpush_dialog_msg);
        // The length lets each span cover the whole string, from index 0 to len.
        int len = text.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
//创建字体加粗 的样式
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
//创建字体横向缩放的样式
        ScaleXSpan scaleXSpan = new ScaleXSpan((float) 1.0);
//创建字体的样式
        TypefaceSpan typefaceSpan = new TypefaceSpan("fonts/SIMHEI.TTF");//字体

        // INCLUSIVE_INCLUSIVE spans also grow over text inserted at either end of the covered
        // range.
        ssb.setSpan(styleSpan, 0, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ssb.setSpan(scaleXSpan, 0, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ssb.setSpan(typefaceSpan, 0, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        AlertDialog.Builder builder = new AlertDialog.Builder(YinDao3Activity.this);

        builder.setTitle(ssb);
        String hintText = getString(R.string.jpush_dialog_hint);
        int hintLen = hintText.length();
        SpannableStringBuilder hintSsb = new SpannableStringBuilder(hintText);

        // The hint reuses the scale and typeface spans but not the bold span, so only the title is
        // bold.
        hintSsb.setSpan(scaleXSpan, 0, hintLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        hintSsb.setSpan(typefaceSpan, 0, hintLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setMessage(hintSsb);

        builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                JPushInterface.resumePush(AppContext.getInstance());
            }
        });
        builder.setNegativeButton("不允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                JPushInterface.stopPush(AppContext.getInstance());
            }
        });
        // The dialog is shown every time the views are set up, and the choice applies to the whole
        // app through the application context.
        builder.show();
        ll = (LinearLayout) findViewById(R.id.dotsLayout);
        vp = (ViewPager) findViewById(R.id.viewpager);
        mImageSwitcher = (ImageSwitcher) findViewById(R.id.imgSwitcher);
        colorAnimationView = (ColorAnimationView) findViewById(R.id.v_layout);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("引导页"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("引导页"); // onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void initData() {
        super.initData();
        MyFragmentStatePager mfPager = new MyFragmentStatePager(
                getSupportFragmentManager());
        vp.setAdapter(mfPager);
        // The colour view is given the page count so it can follow the pager across all three
        // pages.
        colorAnimationView.setmViewPager(vp, pics.length);
        initDots();
        // The factory has to be set before any image is shown, because the switcher creates its
        // two child views through makeView.
        mImageSwitcher.setFactory(this);
        setCurrentBackground(currentPosition);
        colorAnimationView.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The dot is moved first because setCurrentBackground loads pics[currentPosition],
                // which setCurDot has just updated; if the two calls were swapped, the previous
                // page's image would be shown.
                setCurDot(i);
                setCurrentBackground(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.e("TAG", "onPageScrollStateChanged");
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public View makeView() {
        // Each call builds a black-backed, centre-cropped image that fills the switcher, so
        // pictures with another aspect ratio are cropped rather than letterboxed.
        ImageView iv = new ImageView(this);
        iv.setBackgroundColor(Color.BLACK);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new ImageSwitcher.LayoutParams(
                ImageSwitcher.LayoutParams.FILL_PARENT,
                ImageSwitcher.LayoutParams.FILL_PARENT));
        return iv;
    }


    /**
     * 初始化原点
     */
    private void initDots() {
        // The dots are the first pics.length children of the layout, so it must hold at least
        // three ImageView children or the loop fails on a missing child.
        LinearLayout ll = (LinearLayout) findViewById(R.id.dotsLayout);
        dots = new ImageView[pics.length];
        for (int i = 0; i < pics.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            // Here enabled means an unselected dot and disabled means the selected one.
            dots[i].setEnabled(true);// 都设为未选中
            // Clicks go to the activity's own listener, which reads the index from the tag.
            dots[i].setOnClickListener(this);
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应

        }
        currentPosition = 0;
        dots[currentPosition].setEnabled(false);// 设置为选中状态
    }


    /**
     * 这只当前引导小点的选中
     */
    final void setCurDot(int positon) {
        // An out-of-range index, or the page that is already selected, returns without change; for
        // example, moving from 0 to 2 disables dots[2], enables dots[0] and sets currentPosition
        // to 2.
        if (positon < 0 || positon > pics.length - 1
                || currentPosition == positon) {
            return;
        }
        dots[positon].setEnabled(false);
        dots[currentPosition].setEnabled(true);
        currentPosition = positon;
    }

    /**
     * Builds the page fragments on demand by index; being a state adapter, it may destroy
     * fragments that scroll out of range and rebuild them from saved state.
     */
    public class MyFragmentStatePager extends FragmentStatePagerAdapter {

        public MyFragmentStatePager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets its own index and the total page count.
            return MyFragment.getInstance(position, pics.length);
        }

        @Override
        public int getCount() {
            return pics.length;
        }


    }

    /**
     * 设置当前主视图的背景
     *
     * @param position 对应图片的索引值
     */
    final void setCurrentBackground(int position) {
        // The fade animations are reloaded on every call, so each change of background fades the
        // old image out and the new one in.
        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.fade_in));
        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.fade_out));
        // The image comes from pics[currentPosition], not from the argument, so callers must
        // update currentPosition first.
        Bitmap bitmap = ReadBitmapOom.readBitMap(YinDao3Activity.this,
                pics[currentPosition]);
        @SuppressWarnings("deprecation")
        final BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // The switcher places the drawable on its hidden child and shows it with the fade
        // animations.
        mImageSwitcher.setImageDrawable(drawable);
    }
}
