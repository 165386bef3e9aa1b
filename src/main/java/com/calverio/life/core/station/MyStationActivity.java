/*
 * Shows one user's station page: the owner's name, avatar, two counts and follow buttons, above a
 * tabbed pager of that user's content. Each onResume fetches StationInfo for the userId intent
 * extra. The first successful fetch also builds the pager and reveals the content; later fetches
 * only refresh texts and counts. Follow state reaches both follow buttons through FollowEvent on
 * EventBus, which the activity joins in onCreate and leaves in onDestroy, so its own follow
 * request and any other poster of FollowEvent update the page the same way. Sharing fetches a
 * ShareBean and hands it to ShareUtil.
 */
package com.calverio.life.core.station;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.bean.StationInfo;
import com.calverio.life.core.tribe.TribeLikeFragment;
import com.calverio.life.event.FollowEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.CustomScrollViewPager;
import com.calverio.life.view.MyFzlthTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MyStationActivity extends BaseNoTitleActivity {
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_follow)
    MyFzlthTextView tvFollow;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_like_cover)
    TextView tvLikeCover;
    @BindView(R.id.tv_follow2)
    MyFzlthTextView tvFollow2;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.top_txt)
    MyFzlthTextView topTxt;
    @BindView(R.id.top_rlayout)
    RelativeLayout topRlayout;
    @BindView(R.id.tablayout)
    SlidingTabLayout tablayout;
    @BindView(R.id.viewpager)
    CustomScrollViewPager viewpager;
    @BindView(R.id.topview)
    RelativeLayout topview;
    @BindView(R.id.ll_like_cover)
    LinearLayout llLikeCover;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.cl_content)
    CoordinatorLayout clContent;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    /**
     * Id of the user whose station is shown, read from the "userId" extra. It is passed to the
     * station request, every tab fragment and FollowListActivity.
     */
    private String userId;
    /**
     * Reused for each FollowListActivity launch from onViewClicked.
     */
    private Intent intent;
    /**
     * Tab titles, set together with the fragment list in initPagerView so both have the same
     * length and order.
     */
    private String[] mTitles;
    /**
     * Null until the first successful station fetch. getStationInfo treats null as the first load,
     * and postFollow and the follow event handler do nothing while it is null.
     */
    StationInfo stationInfo;


    /**
     * Requests the station for userId and keeps the result in stationInfo. Any failure closes the
     * activity, including a refresh on a later resume.
     */
    private void getStationInfo() {
        HtxqApiFactory.getApi().getStationInfo(userId).enqueue(new CallBackAsCode<ApiResponse<StationInfo>>() {

            @Override
            public void onFail(String code, String msg) {
                finish();
            }

            @Override
            public void onSuc(Response<ApiResponse<StationInfo>> response) {
                // A null data object leaves the screen and stationInfo as they were. Otherwise the
                // previous stationInfo picks the mode: null means first load, so setInfo(true)
                // builds the pager once; non-null means a refresh, and setInfo(false) only
                // rewrites texts, so the pager never gets a second adapter.
                StationInfo data = response.body().getData();
                if (data != null) {
                    if (stationInfo != null) {
                        stationInfo = data;
                        setInfo(false);

                    } else {
                        stationInfo = data;
                        setInfo(true);
                    }
                }

            }

            @Override
            public void onFinish() {
            }
        });


    }

    /**
     * Refetches on every resume, so counts and follow state are current again after returning from
     * another screen such as FollowListActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        getStationInfo();


    }

    /**
     * Builds the share sheet from server data. A fast repeated tap is dropped before any request
     * is sent, and a failed request shows nothing.
     */
    private void goShare() {
        if (NetUtil.isFastDoubleClick()) {
            return;
        }
        // This local shadows the userId field, so the share request uses the logged-in user's id
        // from UserDao, not the station owner's id.
        final String userId = UserDao.getUserId();
        HtxqApiFactory.getApi().getShare(userId)
                .enqueue(new CallBackAsCode<ApiResponse<ShareBean>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<ShareBean>> response) {
                        // A missing body or any exception while building ShareUtil is only logged,
                        // and no sheet appears.
                        try {
                            ShareBean callbackBean = response.body().getData();
                            if (callbackBean != null) {
                                String cover_url = callbackBean.icon;
                                String share_link = callbackBean.link;
                                String share_desc_timeline = callbackBean.content;
                                String share_desc_session = callbackBean.caption;

                                ShareUtil shareUtil = new ShareUtil(MyStationActivity.this, share_desc_session, share_link, share_desc_timeline, cover_url, 4);
                                shareUtil.showQuickOption();


                            }
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * Needs stationInfo to be set; setInfo calls it only on first load.
     */
    private void initPagerView() {
        final ArrayList<Fragment> list = new ArrayList<>();


        // Fragment order must match mTitles index for index: TribeLikeFragment, then
        // PictureListFragment, then MyCollegeFragment only when isIsSponsor is true, which also
        // gives three titles instead of two.
        list.add(TribeLikeFragment.newInstance(1, userId));
        list.add(PictureListFragment.newInstance(userId));
        if (stationInfo.isIsSponsor()) {
            mTitles = new String[]{"帖子", "图册", "活动"};
            list.add(MyCollegeFragment.newInstance(userId));

        } else {
            mTitles = new String[]{"帖子", "图册"};
        }
        // A limit equal to the page count (2 or 3) keeps every tab's fragment alive, so switching
        // tabs does not rebuild them or reload their data.
        viewpager.setOffscreenPageLimit(list.size());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return list.size();
            }
            @Override
            public Fragment getItem(int pos) {
                return list.get(pos);
            }
        });

        tablayout.setViewPager(viewpager, mTitles);
        // Applies the selected-tab state to tab 0, the page where the pager starts.
        tablayout.onPageSelected(0);
    }


    /**
     * Copies stationInfo into the header views. isShowHead is true only on first load; then it
     * also loads the circular avatar with a default head, builds the pager, and makes the content
     * and share icon visible. Refreshes skip these steps.
     */
    private void setInfo(boolean isShowHead) {
        String customerName = stationInfo.getCustomerName();
        String customerHead = stationInfo.getCustomerHead();
        int follow = stationInfo.getFollow();
        int follower = stationInfo.getFollower();
        if (stationInfo.isIsFollow()) {
            setFollowView(true);
        } else {
            setFollowView(false);
        }
        tvName.setText(StringUtils.getString(customerName));
        topTxt.setText(StringUtils.getString(customerName));
        // Counts are shown as plain decimal strings, e.g. a follow count of 12 becomes "12".
        tvLike.setText(follow + "");
        tvLikeCover.setText(follower + "");
        if (isShowHead) {
            LoadImageViewUtils.LoadCircleImageView(this, customerHead, R.drawable.personal_default_head, ivHead);
            initPagerView();
            clContent.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Shows topTxt and tvFollow only while the app bar is fully collapsed. The callback fires
        // on each offset change, so topTxt's visibility serves as the state flag that keeps the
        // animations from restarting. tvFollow switches with it and is not checked itself.
        appbar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative. With a total scroll range of 300 px, an
                // offset of -300 counts as collapsed, and -299 already hides the title again.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    if (topTxt.getVisibility() == View.GONE) {
                        UIHelper.animVisible(topTxt);
                        UIHelper.animVisible(tvFollow);
                    }


                } else {
                    if (topTxt.getVisibility() == View.VISIBLE) {
                        UIHelper.animGone(topTxt);
                        UIHelper.animGone(tvFollow);
                    }
                }
            }
        });


    }

    @Override
    public void initView() {
        super.initView();
        // The owner's id comes only from the "userId" extra of the launching intent; a missing
        // extra leaves it null.
        userId = getIntent().getStringExtra("userId");
        ButterKnife.bind(this);
        mImmersionBar.titleBar(topview).init();


    }

    /**
     * Both tvFollow, which is shown with the collapsed title, and tvFollow2 go to postFollow. The
     * two count layouts open FollowListActivity for the same userId, with type 1 from
     * ll_like_cover and type 0 from ll_like.
     */
    @OnClick({R.id.img_back, R.id.iv_share, R.id.tv_follow, R.id.tv_follow2, R.id.ll_like_cover, R.id.ll_like})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_share:
                goShare();
                break;
            case R.id.tv_follow:
                postFollow();
                break;
            case R.id.tv_follow2:
                postFollow();
                break;
            case R.id.ll_like_cover:
                intent = new Intent(this, FollowListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.ll_like:
                intent = new Intent(this, FollowListActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_station);
        ButterKnife.bind(this);
        // Pairs with the unregister call in onDestroy; while registered, posted FollowEvents reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. Events that arrive before the first fetch
     * are ignored. After that, only an event for this station's customerId updates the cached flag
     * and both buttons, so follows of other users leave this page unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent followEvent) {
        if (stationInfo != null) {
            boolean follow = followEvent.isFollow();
            if (followEvent.getUserId().equals(stationInfo.getCustomerId())) {
                stationInfo.setIsFollow(follow);
                setFollowView(follow);
            }
        }
    }

    /**
     * Follows the station owner, sending a logged-out user to login first. Only following is
     * possible here: when stationInfo already says followed, the tap does nothing.
     */
    private void postFollow() {
        if (!UserDao.checkUserIsLogin()) {
            goToLogin();
            return;
        }
        if (stationInfo == null) {
            return;
        }
        if (stationInfo.isIsFollow()) {
            return;
        }
        HtxqApiFactory.getApi().follow(stationInfo.getCustomerId()).enqueue(new CallBackAsCode<ApiResponse>() {

            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onSuc(Response<ApiResponse> response) {
                // Success does not touch the views directly. The posted FollowEvent comes back to
                // onEventMainThread, which updates stationInfo and the buttons; a failed request
                // changes nothing.
                EventBus.getDefault().post(new FollowEvent(1, stationInfo.getCustomerId(), true));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Public way to set the follow state without the event bus. It expects stationInfo to be
     * loaded.
     */
    public void updateFollowState(boolean isFollow) {
        stationInfo.setIsFollow(isFollow);
        setFollowView(isFollow);
    }

    /**
     * Keeps tvFollow and tvFollow2 identical. Followed uses the no_like_btn background with grey
     * text; not followed uses like_btn with white text, each state with its own label.
     */
    private void setFollowView(boolean isFollow) {
        if (isFollow) {
            tvFollow.setText("已关注");
            tvFollow2.setText("已关注");
            tvFollow.setBackgroundResource(R.drawable.no_like_btn);
            tvFollow.setTextColor(getResources().getColor(R.color.color_979797));
            tvFollow2.setBackgroundResource(R.drawable.no_like_btn);
            tvFollow2.setTextColor(getResources().getColor(R.color.color_979797));

        } else {
            tvFollow.setText("关注");
            tvFollow2.setText("关注");
            tvFollow.setBackgroundResource(R.drawable.like_btn);
            tvFollow.setTextColor(getResources().getColor(R.color.white));
            tvFollow2.setBackgroundResource(R.drawable.like_btn);
            tvFollow2.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
