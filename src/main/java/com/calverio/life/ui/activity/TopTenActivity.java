/*
 * Ranking screen with two tabs, ZLTopTenFragment at index 0 and WriterFragment at index 1, swapped
 * by FragmentUtil inside fl_main_navigition_fragment, plus a search panel that opens
 * MainFilterActivity. The launching intent's raw flags select the mode. A value of 1 hides the tab
 * bar, the writer header and the search button and starts on the writer tab; the same value is
 * passed to WriterFragment. initView builds the fragments and binds views. initData then creates
 * FragmentUtil from those fragments and selects the first tab, so FragmentUtil exists only after
 * initData.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.ui.fragment.WriterFragment;
import com.calverio.life.ui.fragment.ZLTopTenFragment;
import com.calverio.life.util.FragmentUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.ClearEditText;

public class TopTenActivity extends BaseTitleActivity {


    private RadioGroup rg_top;
    private RadioButton rb_top_zl, rb_top_writer;
    private ImageButton imgbut_right;
    private FrameLayout fl_main_navigition_fragment;
    private ImageView img_back;
    private LinearLayout linear;
    View zlIndicator, writerIndicator;

    /**
     * The array order must match the radio cases and selectedindex: 0 is the zl list and 1 is the
     * writer list.
     */
    private Fragment[] fragments;
    FragmentUtil fragmentUtil;
    /**
     * Set in initView from the mode and read once at the end of initData.
     */
    int selectedindex = 0;

    private WriterFragment mWf;
    private ZLTopTenFragment mZt;
    private TextView tv_writer_comm;
    /**
     * Holds Intent.getFlags() of the launching intent, not an extra.
     */
    private int flags = 0;

    private Typeface face;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_ten);

    }

    private boolean isTopComm() {
        return flags == 1;
    }

    @Override
    public void initView() {
        super.initView();
        setLayoutVisible();
        intent = getIntent();
        // For example, a launch with setFlags(1) makes isTopComm true, hides the tab controls and
        // sets selectedindex to 1. Any other value, 0 included, keeps the full layout on tab 0.
        flags = intent.getFlags();

        mWf = new WriterFragment(flags);
        mZt = new ZLTopTenFragment();

        fragments = new Fragment[]{mZt, mWf};
        face = AppConfig.FACE_FANGZHENG;
        rg_top = (RadioGroup) findViewById(R.id.rg_top);
        rb_top_zl = (RadioButton) findViewById(R.id.rb_top_zl);
        rb_top_zl.setTypeface(face);
        zlIndicator = findViewById(R.id.indicator_topzl);
        writerIndicator = findViewById(R.id.indicator_topwriter);
        rb_top_writer = (RadioButton) findViewById(R.id.rb_top_writer);
        rb_top_writer.setTypeface(face);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        imgbut_right = (ImageButton) findViewById(R.id.imgbut_right);
        img_back = (ImageView) findViewById(R.id.img_back);
        fl_main_navigition_fragment = (FrameLayout) findViewById(R.id.fl_main_navigition_fragment);
        // imm is set here. hidenKeyBoard checks it for null, but openKeyBoard uses it directly, so
        // showSearch relies on initView having run.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_writer_comm = (TextView) findViewById(R.id.tv_writer_comm);
        tv_writer_comm.setTypeface(face);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        clearEditText = (ClearEditText) findViewById(R.id.edt_activity_top);
        linear = (LinearLayout) findViewById(R.id.ll_content_topwriter);

        if(isTopComm()){

            rg_top.setVisibility(View.GONE);
            linear.setVisibility(View.GONE);
            tv_writer_comm.setVisibility(View.GONE);
            imgbut_right.setVisibility(View.INVISIBLE);
            selectedindex = 1;
        }else{
            selectedindex = 0;
        }
    }

    @Override
    public void initData() {
        super.initData();

        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(), R.id.fl_main_navigition_fragment);

        rg_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The active tab's indicator gets text_color and the other gets c8, then
                // FragmentUtil shows the matching index.
                switch (checkedId) {
                    case R.id.rb_top_zl:
                        zlIndicator.setBackgroundResource(R.color.text_color);
                        writerIndicator.setBackgroundResource(R.color.c8);
                        fragmentUtil.switchTo(0);
                        break;

                    case R.id.rb_top_writer:
                        zlIndicator.setBackgroundResource(R.color.c8);
                        writerIndicator.setBackgroundResource(R.color.text_color);
                        fragmentUtil.switchTo(1);
                        break;

                    default:
                        break;
                }

            }
        });
        // The first tab is shown by calling FragmentUtil directly, not by checking a radio button,
        // so the radio group's state and indicators stay as the layout sets them.
        fragmentUtil.switchTo(selectedindex);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        img_back.setOnClickListener(this);
        imgbut_right.setOnClickListener(this);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the panel and keyboard; the typed text stays in the field for
                // the next showSearch.
                ll_search.setVisibility(View.GONE);
                hidenKeyBoard();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_search.setVisibility(View.GONE);
                hidenKeyBoard();
            }
        });
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Accepts either the keyboard's search action or a hardware search key. keyEvent
                // can be null for editor actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    {
                        // Empty text shows a hint; otherwise MainFilterActivity opens with the
                        // text as "searchcode". Both paths return true, so the editor does no
                        // further handling of the action.
                        if (StringUtils.isEmpty(clearEditText.getText().toString())) {
                            PopupUtil.toast("请输入搜索关键字");
                        } else {
                            Intent intent = new Intent(TopTenActivity.this, MainFilterActivity.class);
                            // 3 is passed as raw Intent flags, the same channel this screen reads
                            // its own mode from.
                            intent.setFlags(3);
                            intent.putExtra("searchcode", clearEditText.getText().toString());
                            intent.putExtra("title", "搜索结果");
                            startActivity(intent);
                        }
                        return true;
                    }

                }
                // Other actions return false and fall through to the TextView's default handling.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back image closes the screen and the right button opens the search panel; other ids
        // only reach the base handler.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.imgbut_right:
                showSearch();
                break;
        }
    }


    LinearLayout ll_search, ll_cancel;   //搜索窗口，返回按钮
    InputMethodManager imm; //输入法管理
    /**
     * Uses the window token of whatever view holds focus. With no focus, no token or no imm,
     * nothing happens.
     */
    final void hidenKeyBoard() { //隐藏键盘
        if (imm != null) {
            View v = this.getCurrentFocus(); // 获取当前有焦点的View
            if (v != null) {
                IBinder iBinder = v.getWindowToken(); //获取该View所在窗口的令牌
                if (iBinder != null) {
                    imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    private void openKeyBoard() {//打开键盘
        clearEditText.requestFocus();
        // toggleSoftInput flips the keyboard state instead of forcing it open, so the search field
        // takes focus first to give input a target.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    ClearEditText clearEditText; //搜索框输入
    TextView tv_search; //取消搜索

    public void showSearch() {  //打开搜索框
        ll_search.setVisibility(View.VISIBLE);
        openKeyBoard();

    }
}
