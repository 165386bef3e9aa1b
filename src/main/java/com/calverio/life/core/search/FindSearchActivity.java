/*
 * Runs the find-section search screen: a text field above three tabs, each backed by a fragment in
 * a ViewPager (SearchDayFindFragment, SearchPlantsFragment and WallPagerFragment). Submitting a
 * non-empty query reveals the content area and posts a SearchRefEvent carrying the text on the
 * default EventBus. It also asks the server for result counts per tab and writes them into each
 * tab's badge. The starting tab comes from the "currentTab" extra, and the selected tab's badge is
 * coloured differently from the others, updated on every page change. mTitles, the fragment list
 * and the count mapping share one tab order, so all three must change together.
 */
package com.calverio.life.core.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.DayFindBean;
import com.calverio.life.bean.FindSearchCount;
import com.calverio.life.bean.PlantsListBean;
import com.calverio.life.bean.WallPaper;
import com.calverio.life.core.find.dayfind.DayFindSearchAdapter;
import com.calverio.life.core.find.plants.PlantsListAdapter;
import com.calverio.life.core.find.wallpaper.WallPagerFragment;
import com.calverio.life.core.find.wallpaper.WallPaperAdapter;
import com.calverio.life.event.SearchRefEvent;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.KeyboardUtils;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 发现搜索页面
 */

public class FindSearchActivity extends BaseActivity {
    private Context context;
    TextView cancel_tv, search_name_tv;
    EditText edittext;
    ImageView delete_iv;
    SlidingTabLayout tablayout;
    ViewPager viewpager;
    /**
     * Tab titles, in the same order as the fragments added in initPagerView and the count indices
     * used in getSearchCount.
     */
    private String[] mTitles = {"一日一花", "认识植物", "手机壁纸"};
    private String searchStr;

    PlantsListAdapter plantsAdapter;
    List<PlantsListBean> plantsListBeanList;

    DayFindSearchAdapter dayFindAdapter;
    List<DayFindBean> dayFindBeanList;

    WallPaperAdapter wallPaperAdapter;
    List<WallPaper> wallPaperList;

    LinearLayout content_ll;
    View line_view;
    /**
     * Index of the tab selected at start, taken from the "currentTab" extra and defaulting to 0.
     */
    private int currentTab;
    RelativeLayout topview;

    @Override
    public void initViews(Bundle savedInstanceState) {
        currentTab=getIntent().getIntExtra("currentTab",0);
        context = FindSearchActivity.this;
        isCloseKeyBord=true;
        topview = (RelativeLayout) findViewById(R.id.topview);
        content_ll = (LinearLayout) findViewById(R.id.content_ll);
        mImmersionBar.titleBar(topview).transparentStatusBar().init();
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        search_name_tv = (TextView) findViewById(R.id.search_name_tv);
        edittext = (EditText) findViewById(R.id.edittext);
        delete_iv = (ImageView) findViewById(R.id.delete_iv);
        line_view = findViewById(R.id.line_view);
        tablayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the IME send action or the Enter key. Anything else returns false
                // so the editor handles it.
                if (actionId != EditorInfo.IME_ACTION_SEND
                        && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                // For a key event only ACTION_UP runs the search, and the down event is consumed
                // without action, so one Enter press searches once.
                if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                //搜索操作
                searchStr = edittext.getText().toString().trim();
                if (StringUtils.isEmpty(searchStr)) {
                    MyToast.show("请输入搜索内容！");
                } else {
                    // Shows the results area, notifies EventBus subscribers of the new query,
                    // fetches tab counts, then closes the keyboard.
                    UIHelper.animVisible(content_ll);
                    EventBus.getDefault().post(new SearchRefEvent(searchStr));
                    getSearchCount();
                    hideSoftInput();
                }
                return true;
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds non-blank text.
                if (StringUtils.isNotBlank(s.toString())) {
                    delete_iv.setVisibility(View.VISIBLE);
                } else {
                    delete_iv.setVisibility(View.GONE);
                }
            }
        });
        cancel_tv.setOnClickListener(view -> {
            finish();
        });
        // Clearing the text also refocuses the field and reopens the keyboard so a new query can
        // be typed.
        delete_iv.setOnClickListener(view -> {
            edittext.setText("");
            showSoftInputFromWindow(edittext);
        });
        initPagerView();
    }

    /**
     * Fetches result counts for searchStr and writes them into the badges. onFinish and onFail do
     * nothing, so after a failure the badges keep their earlier text.
     */
    private void getSearchCount() {
        HtxqApiFactory.getApi().getFindSearchCount(searchStr).enqueue(new CallBackAsCode<ApiResponse<FindSearchCount>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuc(Response<ApiResponse<FindSearchCount>> response) {
                FindSearchCount findSearchCount = response.body().getData();
                if (findSearchCount != null) {
                    // Maps tab index to a count: 0 takes articles, 1 takes flowers and 2 takes
                    // wallpapers. Any other index keeps 0.
                    for (int i = 0; i < tablayout.getTabCount(); i++) {
                        TextView msgView = tablayout.getMsgView(i);
                        int count = 0;
                        switch (i) {
                            case 2:
                                count = findSearchCount.getWallpaper();
                                break;
                            case 1:
                                count = findSearchCount.getFlower();
                                break;
                            case 0:
                                count = findSearchCount.getArticle();
                                break;
                        }
                        // Counts above 999 are capped for display: 1200 shows as "999+", while 42
                        // shows as "42".
                        msgView.setText((count > 999 ? "999+" : count + ""));
                    }
                }
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    private void initPagerView() {
        List<Fragment> list = new ArrayList<>();
        list.add(SearchDayFindFragment.newInstance());
        list.add(SearchPlantsFragment.newInstance());
        list.add(WallPagerFragment.newInstance(true));
        // The offscreen limit equals the fragment count (3), so all three pages stay created while
        // the user swipes between tabs.
        viewpager.setOffscreenPageLimit(list.size());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        tablayout.setViewPager(viewpager, mTitles);
        // The tab strip is set to currentTab and the badges are coloured for it directly, before
        // the page listener is added.
        tablayout.onPageSelected(currentTab);
        tablayout.setCurrentTab(currentTab);
        setSearchTabCount(currentTab);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSearchTabCount(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Styles every badge as plain 11-size text with no padding on a transparent background. The
     * badge at index gets the highlight colour and all others the grey one. It is called at start
     * and on each page selection.
     */
    private void setSearchTabCount(int index){
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            MsgView msgView=  tablayout.getMsgView(i);
            msgView.setVisibility(View.VISIBLE);
            if(msgView!=null){
                msgView.setIncludeFontPadding(false);
                msgView.setBackgroundColor(getResources().getColor(R.color.transparent));
                if(index==i){
                    msgView.setTextColor(getResources().getColor(R.color.colorBA926F));
                }else{
                    msgView.setTextColor(getResources().getColor(R.color.color_979797));
                }
                msgView.setTextSize(11);
                msgView.setPadding(0,0,0,0);
                tablayout.setMsgMargin(i,1.5f,-1);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_find;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Focuses the search field, places the cursor after the existing text and opens the keyboard.
     */
    public void setType(int type) {
        edittext.requestFocus();
        edittext.setSelection(edittext.getText().length());
        KeyboardUtils.openKeyBoard(this);
    }

    /**
     * 显示输入法
     */
    public void showSoftInputFromWindow(EditText editText) {
        // Makes the field focusable in touch mode before requesting focus, then asks the input
        // method to show the keyboard for it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


}
