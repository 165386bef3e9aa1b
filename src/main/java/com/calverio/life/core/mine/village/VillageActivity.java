/*
 * Hosts two tab pages and switches FragmentUtil between the list-of-villages fragment and the
 * user's own village fragment as tabs are selected. initView builds the fragment container first,
 * then wires up the immersive title bar and the two tabs; initListeners maps tab positions to
 * fragment indexes. getReq and getIdentityReq chain two requests. The study card result supplies
 * the vip flag, and then the identity code decides which list screen to open, if any.
 */
package com.calverio.life.core.mine.village;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyStudyCardBean;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.FragmentUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.UIHelper;
import com.google.android.material.tabs.TabLayout;

public class VillageActivity extends BaseNoTitleActivity {

    FragmentUtil fragmentUtil;
    RelativeLayout topview;
    ImageView img_back;
    TabLayout tab;
    private String TAG;
    private FragmentActivity act;

    /**
     * The fragments are created together with the fields, so the array holds the same instances
     * that FragmentUtil switches between. Index 0 matches the first tab and index 1 the second.
     */
    private BureauListFragment bureauListFragment = new BureauListFragment();
    private MyBureauFragment myBureauFragment = new MyBureauFragment();
    public Fragment[] fragments = {bureauListFragment, myBureauFragment};
    /**
     * Stays -1 until the identity response arrives.
     */
    private int bureauIdentity = -1;
    private MyStudyCardBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_village);
        TAG = VillageActivity.class.getSimpleName();

    }

    private void initFragment() {
        // Shows fragment 0 right away, so the first page is visible without waiting for a tab
        // event.
        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(),
                R.id.study_fragment);
        fragmentUtil.switchTo(0);
    }

    /**
     * Changes the margins only when the view's layout params support them; other params are left
     * untouched, and no layout is requested.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public void initView() {
        super.initView();
        act = this;
        initFragment();
        topview = (RelativeLayout) findViewById(R.id.topview);
        mImmersionBar.titleBar(topview).init();
        img_back = (ImageView) findViewById(R.id.img_back);
        tab = (TabLayout) findViewById(R.id.toolbar_tab);
        tab.addTab(tab.newTab().setText("繁花世界"));
        tab.addTab(tab.newTab().setText("我的村落"));
        UIHelper.changeTabsFont(tab);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 maps to fragment 0, and any other position maps to fragment 1.
                if (tab.getPosition() == 0) {
                    fragmentUtil.switchTo(0);
                } else {
                    fragmentUtil.switchTo(1);
                }
                // Uses the activity's TabLayout field, not the Tab parameter that has the same
                // name.
                UIHelper.changeTabsFont(VillageActivity.this.tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void getReq() {
        MainPageTask.getMyStudyCard(new ApiCallBack2<MyStudyCardBean>() {
            @Override
            public void onMsgSuccess(MyStudyCardBean bean) {
                // The result is stored first, and then the identity request is always sent, even
                // if storing failed. So getIdentityReq can run with bean still null.
                super.onMsgSuccess(bean);
                try {
                    VillageActivity.this.bean = bean;

                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
                getIdentityReq();
            }

        });
    }

    /**
     * 获取用户村落身份
     */
    private void getIdentityReq() {
        MainPageTask.getBureauIdentity(new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                try {
                    // msg.getData() is cast to Double and truncated to int, so 2.0 becomes 2. A
                    // value that is not a Double throws and is logged.
                    bureauIdentity = (int) ((double) msg.getData());
                    // Identity 0 opens BureauListActivity with type 0 and the vip flag, but only
                    // once the study card has loaded. Identity 1 or 2 opens MyBureauListActivity
                    // and adds vip only when it is known. Any other code opens nothing.
                    if (bureauIdentity == 0) {
                        if (bean == null) return;
                        Boolean vip = bean.vip;
                        Intent intent = new Intent(act, BureauListActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("vip", vip);
                        startActivity(intent);
                    } else if (bureauIdentity == 1 || bureauIdentity == 2) {
                        Intent intent = new Intent(act, MyBureauListActivity.class);
                        if (bean != null) intent.putExtra("vip", bean.vip);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }


}
