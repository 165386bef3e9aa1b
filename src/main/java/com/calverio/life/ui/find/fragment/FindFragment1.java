/*
 * Builds a discovery screen with a collapsible header that holds an image banner above a four-page
 * ViewPager, driven by a WeiboHeaderPagerBehavior attached to the header view. onCreateView
 * inflates the layout, then runs initView (behavior, banner, pager), initLisenter and initData in
 * that order, because the listeners need the views and child fragments that initView creates.
 * initData asks for banner images for the user's shop city and, on success, refills mLBT and
 * starts the gallery. The radio group and the pager keep each other in step through dealSeleted,
 * and the fourth tab needs a login: a logged-out user is sent to LoginActivity and the selection
 * rolls back. The behavior's open and close callbacks toggle the back button and pass the state on
 * to each child fragment.
 */
package com.calverio.life.ui.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ShufflingImgBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.find.activity.FindSearchActivity;
import com.calverio.life.ui.find.adapter.FragmentAdapter;
import com.calverio.life.ui.find.behavior.WeiboHeaderPagerBehavior;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.GalleryViewpagerItemUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyPagerGalleryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 * <p/>
 * 类似微博主页,header+tablayout+viewpager滚到顶部时悬停, 当往下滚时tablayout+viewpager悬停,recyclerview滚动
 */
public class FindFragment1 extends BaseFragment implements WeiboHeaderPagerBehavior.OnPagerStateListener {
    /******************************  behavor start    **********************************************/
    private WeiboHeaderPagerBehavior mHeaderPagerBehavior;
    // View pager.
    ViewPager mViewPager;
    // Tab layout.
    private TabLayout mTabLayout;
    /**
     * Header view whose CoordinatorLayout params carry the behavior that collapses and expands the
     * pager.
     */
    private View mHeaderView;
    /**
     * Set in onCreateView and used only as the log tag when a page is selected.
     */
    String TAG;
    /******************************  behavor end    **********************************************/

    /******************************  menu start    **********************************************/
    private RadioGroup rg_menu; //菜单
    private RadioButton rb_recommend; //推荐
    private RadioButton rb_activity; //活动
    private RadioButton rb_circle; //圈子
    private RadioButton rb_subscribe; //订阅
    /**
     * One params object shared by all four indicator views, so each is as wide as rb_recommend's
     * measured width and 10 px high.
     */
    private LinearLayout.LayoutParams lp;
    /**
     * Underline indicators, one per tab; each check change makes exactly one of them VISIBLE.
     */
    View view1, view2, view3, view4;
    /******************************  menu end    **********************************************/

    /******************************  pagers start    **********************************************/
    private List<BaseFragment> fragments;
    /**
     * The four child fragments are also kept as fields so the pager open and close callbacks can
     * reach them; they stay null until initViewPager runs.
     */
    private RecommendFragment recommendFragment;
    private ActivityFragment activityFragment;
    private CircleFragment circleFragment;
    private SubscribeFragment subscribeFragment;
    /**
     * Host activity captured in onCreateView, used as the Context for toasts, intents and the
     * gallery.
     */
    FragmentActivity act;
    /******************************  pagers end    **********************************************/

    /******************************  banner start    **********************************************/
    private RelativeLayout rl_banner;     //轮播popAd
    /**
     * banner主体
     */
    private MyPagerGalleryView gallery;
    /**
     * banner 标题文字
     */
    private TextView adgallerytxt;
    /**
     * 轮播圆点
     */
    private LinearLayout ovalLayout;
    /**
     * Banner data: null until the first successful response, then cleared and refilled on each
     * later success.
     */
    List<ShufflingImgBean> mLBT;
    /******************************  banner end    **********************************************/
    private ImageView iv_back;
    /**
     * Back control, visible only while the behavior reports the pager closed.
     */
    private View mIvBack;
    private LinearLayout ll_tab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = FindFragment1.class.getSimpleName();
        act = getActivity();
        this.mInflater = inflater;
        View view = null;
        if (getLayoutId() != 0) {
            view = inflater.inflate(getLayoutId(), null, false);

            // initView must run before initLisenter, because the listeners are set on gallery and
            // rg_menu, which initView looks up.
            initView(view);
            initLisenter();
            initData();
        }
        return view;
    }

    /**
     * Always returns a nonzero layout id, so onCreateView always inflates and never returns null.
     */
    public int getLayoutId() {
        return R.layout.fragment_find1;
    }

    @Override
    public void initView(View view) {
        // Behavior setup comes first, then the banner views, then the pager with its child
        // fragments.
        super.initView(view);
        initBehavor(view);
        initBanner(view);
        initViewPager(view);
    }


    //behavor************************************************************************************************************
    private void initBehavor(View view) {
        // The cast to CoordinatorLayout.LayoutParams below works only if this header is a direct
        // child of a CoordinatorLayout.
        mHeaderView = view.findViewById(R.id.mz_pager_behavior_header);
        mIvBack = view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // Hide back button by default.
        mIvBack.setVisibility(View.INVISIBLE);

        // Get HeaderPagerBehavior.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mHeaderView.getLayoutParams();
        // Assumes the behavior declared on the header is a WeiboHeaderPagerBehavior; registering
        // this fragment is what makes onPagerClosed and onPagerOpened fire.
        mHeaderPagerBehavior = (WeiboHeaderPagerBehavior) lp.getBehavior();
        mHeaderPagerBehavior.setPagerStateListener(this);
    }

    /**
     * Only reopens the pager when it is closed; a tap while it is open does nothing.
     */
    final void handleBack() {
        if (mHeaderPagerBehavior.isClosed()) {
            mHeaderPagerBehavior.openPager();
        }
    }

    /**
     * 关闭
     */
    @Override
    public void onPagerClosed() {
        // Collapsed state: shows a toast, reveals the back control and calls tooglePager(false) on
        // each of the four pages, which initViewPager must already have created.
        MyToast.show(act, "关闭了");
        mIvBack.setVisibility(View.VISIBLE);
        recommendFragment.tooglePager(false);
        activityFragment.tooglePager(false);
        circleFragment.tooglePager(false);
        subscribeFragment.tooglePager(false);
    }

    /**
     * 打开
     */
    @Override
    public void onPagerOpened() {
        // Mirror of onPagerClosed: hides the back control again and passes true to every page.
        MyToast.show(act, "打开了");
        mIvBack.setVisibility(View.INVISIBLE);
        recommendFragment.tooglePager(true);
        activityFragment.tooglePager(true);
        circleFragment.tooglePager(true);
        subscribeFragment.tooglePager(true);
    }

    @Override
    public void initData() {
        super.initData();
        getReq();
    }

    private void getReq() {
        // A null or blank shop city falls back to the fixed nationwide string before the request
        // is sent.
        String city = UserDao.getShopCity();
        String city1 = StringUtils.isNotBlank(city) ? city : "全国";
        CommunityTask.getCommunityShufflingImg(city1, new ApiCallBack2<List<ShufflingImgBean>>(){
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ShufflingImgBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
            }

            @Override
            public void onMsgSuccess(List<ShufflingImgBean> shufflingImgBeen) {
                super.onMsgSuccess(shufflingImgBeen);
                // The list is reused and cleared before addAll, so a repeat response replaces the
                // old items instead of appending to them.
                if(mLBT == null) {
                    mLBT = new ArrayList<ShufflingImgBean>();
                } else {
                    mLBT.clear();
                }
                mLBT.addAll(shufflingImgBeen);
                showGallery();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //ViewPager************************************************************************************************************
    private void initViewPager(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // A limit of 4 keeps pages up to four positions away alive, and with four pages the
        // largest distance is 3, so no page is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(4);
        rg_menu = (RadioGroup) view.findViewById(R.id.rg_menu);
        rb_recommend = (RadioButton) view.findViewById(R.id.rb_recommend);
        rb_activity = (RadioButton) view.findViewById(R.id.rb_activity);
        rb_circle = (RadioButton) view.findViewById(R.id.rb_circle);
        rb_subscribe = (RadioButton) view.findViewById(R.id.rb_subscribe);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);
        view4 = view.findViewById(R.id.view4);
        // Measuring with UNSPECIFIED specs gives the button's natural width before layout has run,
        // which then sets the width of all four indicators.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rb_recommend.measure(w, h);
        int width = rb_recommend.getMeasuredWidth();
        lp = new LinearLayout.LayoutParams(
                width, 10);
        view1.setLayoutParams(lp);
        view2.setLayoutParams(lp);
        view3.setLayoutParams(lp);
        view4.setLayoutParams(lp);

        // Insertion order fixes the page positions 0 to 3, which must match the radio cases and
        // the i % 4 mapping in dealSeleted.
        fragments = new ArrayList<BaseFragment>();
        recommendFragment = new RecommendFragment();
        activityFragment = new ActivityFragment();
        circleFragment = new CircleFragment();
        subscribeFragment = new SubscribeFragment();
        fragments.add(recommendFragment);
        fragments.add(activityFragment);
        fragments.add(circleFragment);
        fragments.add(subscribeFragment);
        // The child fragment manager ties these pages to this fragment's lifecycle rather than the
        // activity's.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, null);
        mViewPager.setAdapter(adapter);

        // View pager should show the first item by default.
        mViewPager.setCurrentItem(0);
    }

    public void initLisenter() {
        super.initLisenter();
        //广告栏点击事件
        gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // A banner tap passes the tapped index and the current mLBT list to the helper
                // that handles the click.
                GalleryViewpagerItemUtil util = new GalleryViewpagerItemUtil(act, mLBT);
                util.galleryViewpagerItem(i);
            }
        });

        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // setCurrentItem(..., false) jumps without animation, and the pager's
                // onPageSelected then calls dealSeleted, which checks the same button again;
                // CompoundButton does not notify when the state is unchanged, so this does not
                // loop.
                switch (checkedId) {
                case R.id.rb_recommend:
                    mViewPager.setCurrentItem(0, false);
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    view4.setVisibility(View.INVISIBLE);
                    break;
                case R.id.rb_activity:
                    mViewPager.setCurrentItem(1, false);
                    view2.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    view4.setVisibility(View.INVISIBLE);
                    break;
                case R.id.rb_circle:
                    mViewPager.setCurrentItem(2, false);
                    view3.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view4.setVisibility(View.INVISIBLE);
                    break;
                case R.id.rb_subscribe:
                    // The subscribe page is shown only to a logged-in user; otherwise the login
                    // screen opens and the check is undone.
                    boolean isLogin = UserDao.checkUserIsLogin();
                    if (isLogin) {
                        mViewPager.setCurrentItem(3, false);
                        view4.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                    } else {
                        PopupUtil.toast("您尚未登录，请先登录");
                        Intent it = new Intent(act, LoginActivity.class);
                        startActivity(it);
                        // The pager stays where it is, and dealSeleted re-checks that page's
                        // button to clear the subscribe check; for example, on page 1 a tap on
                        // subscribe leaves page 1 showing and checks rb_activity again.
                        int currentItem = mViewPager.getCurrentItem();
                        mViewPager.setCurrentItem(currentItem, false);
                        dealSeleted(currentItem);
                    }
                    break;
                }
            }
        });

        // Swipes flow back into the radio group through dealSeleted, so the tabs follow the pager
        // as well as drive it.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Logger.d(TAG, "position:::" + i);
                dealSeleted(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Maps a page position to its radio button with i % 4. For page 3 without a login, it steps
     * the pager back one page and recurses; for example, a swipe from 2 to 3 sets the current item
     * to 2 and checks rb_circle. For page 3 with a login, checking rb_subscribe also fires
     * onCheckedChanged, which sets item 3 again without effect.
     */
    final void dealSeleted(int i) {
        switch (i % 4) {
        case 0:
            rb_recommend.setChecked(true);
            break;
        case 1:
            rb_activity.setChecked(true);
            break;
        case 2:
            rb_circle.setChecked(true);
            break;
        case 3:
            boolean isLogin = UserDao.checkUserIsLogin();
            if (isLogin) {
                rb_subscribe.setChecked(true);
            } else {
                PopupUtil.toast("您尚未登录，请先登录");
                Intent it = new Intent(act, LoginActivity.class);
                startActivity(it);
                int currentItem = mViewPager.getCurrentItem() - 1;
                mViewPager.setCurrentItem(currentItem, false);
                dealSeleted(currentItem);
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only fl_search is handled here; any other id goes only to the super handler.
        switch (view.getId()) {
        case R.id.fl_search:
            startActivity(new Intent(act, FindSearchActivity.class));
            break;
        }
    }

    /**
     * 顶部搜索栏
     */
    public void showTopSearch() {
    }

    /**
     * 显示轮播图
     */
    final void showGallery() {
        // Builds two parallel arrays, image URLs and titles, in mLBT order; it reads index 0 for
        // the initial caption, so it expects at least one item.
        gallery.setVisibility(View.VISIBLE);
        // 处理图片链接和标题
        List<String> listPic = new ArrayList<>();
        List<String> listLink4Pic = new ArrayList<>();
        for (ShufflingImgBean appAdImage : mLBT) {
            listPic.add(appAdImage.imageUrl);
            listLink4Pic.add(appAdImage.title);
        }
        ShufflingImgBean bulletinBoard = mLBT.get(0);
        if (bulletinBoard != null) {
            String bulletinBoard_title = bulletinBoard.title;
            // A blank or null first title gives an empty caption rather than null.
            adgallerytxt.setText(StringUtils.isNotBlank(bulletinBoard_title) ? bulletinBoard_title : "");
        }
        // The gallery receives the URL array, a 5000 ms interval, the dot container with two dot
        // drawables, the caption view and its titles, and a placeholder drawable.
        gallery.start(act, (String[]) listPic.toArray(new String[listPic
                .size()]), null, 5000, ovalLayout,
                R.drawable.icon_index_point1, R.drawable.icon_index_point,
                adgallerytxt, (String[]) listLink4Pic.toArray(new String[listLink4Pic.size()]), false, R.drawable.default_picture);
    }

    private void initBanner(View view) {
        rl_banner = (RelativeLayout) view.findViewById(R.id.rl_banner);
        // The banner container is forced visible here, while the gallery itself is made visible
        // only in showGallery.
        rl_banner.setVisibility(View.VISIBLE);
        gallery = (MyPagerGalleryView) view.findViewById(R.id.gallery);
        adgallerytxt = (TextView) view.findViewById(R.id.adgallerytxt);

        ovalLayout = (LinearLayout) view.findViewById(R.id.layout);
        // The caption starts hidden, and no code here makes it visible again.
        adgallerytxt.setVisibility(View.INVISIBLE); //标题默认隐藏
    }

}
