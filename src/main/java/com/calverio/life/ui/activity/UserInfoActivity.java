/*
 * Shows another user's profile page. initView reads the author from the launching intent and asks
 * the server whether the signed-in user follows that author. It then builds a list whose header
 * holds the profile, whose single adapter row holds a tab bar and whose footer hosts three
 * fragments, and requests the profile with onNet. When the profile arrives, onMsgSuccess stores it
 * in userModel before showUserInfo fills the header, installs the adapter and picks a tab through
 * initBottomBar. The field index is shared by the two tab listeners, the adapter and the scroll
 * listener, and it names the fragment in view: 0 favorites, 1 writer, 2 publish. Subscribing or
 * unsubscribing updates the button and reloads the profile so the counters refresh.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calverio.life.MyListView;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.fragment.MyFavoriteFragment;
import com.calverio.life.ui.fragment.WriterJSFragment;
import com.calverio.life.ui.personal.fragment.MyPublishFragment;
import com.calverio.life.util.FragmentUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class UserInfoActivity extends BaseTitleActivity {
    /**
     * Typeface taken from AppConfig in initView and applied to the header texts, the subscribe
     * button and every tab label.
     */
    Typeface face;
    View tabBar1;
    View tabBar2;
    View tabBar3;

    /**
     * Position in fragments of the tab in view, from 0 to 2. The radio listeners, initBottomBar
     * and getView write it, and the scroll listener reads it to pick which fragment's flag to
     * check.
     */
    int index;
    /**
     * Counts onScroll calls made while the header is scrolled off. Only the first such call clears
     * the current fragment's flag, and the count goes back to 0 whenever that fragment's getFlag()
     * is true.
     */
    int scrollCount;
    /**
     * Tab bar outside the list. It is made visible once the list header has scrolled away so the
     * tabs stay on screen, and it is hidden again otherwise.
     */
    LinearLayout invis;
    MyListView listView;

    private FrameLayout fl_content;

    FragmentUtil fragmentUtil;
    /**
     * The order matters because FragmentUtil switches by position in this array: 0 is
     * favoriteFragment, 1 is writerFragment and 2 is publishFragment.
     */
    Fragment[] fragments;
    WriterJSFragment writerFragment;
    MyFavoriteFragment favoriteFragment;
    MyPublishFragment publishFragment;
    /**
     * Set by initBottomBar and passed to switchTo there; a blank auth value forces it to 2.
     */
    int selectedindex = 0;//默认选中项

    private Intent intent;

    RadioGroup radioGroup;
    RadioButton rb_diyuezhe;
    RadioButton rb_shoucang;
    RadioButton rb_fabu;

    private ImageView iv_round_head;
    private TextView tv_name;
    private TextView tv_line_;//个性签名和我的留言之间的竖线
    private TextView tv_liuyan;//我的留言
    private TextView tv_qianming;//个性签名
    private TextView tv_location;//显示位置



    private LinearLayout llDyOther;//谁订阅了我

    private LinearLayout llAlreadyDy;//订阅谁了


    private TextView tv_dy_other;//显示谁订阅了我
    private TextView tv_already_dy;//显示已订阅了谁

    ImageLoader imageLoader;
    DisplayImageOptions options;

    String authorId;
    /**
     * Count from getSubscibeNum, shown in tv_already_dy and passed on when the type-2 list is
     * opened.
     */
    private int dy_me;
    /**
     * Count from mySubscibeNum, shown in tv_dy_other and passed on when the type-1 list is opened.
     */
    private int dy_other;

    ImageView iv_da_v;
    /**
     * Last profile delivered by onNet. It is null until the first request succeeds, and onClick,
     * the adapter and the radio listener read it.
     */
    UserModel userModel;
    private String[] strs;
    TextView tv_already_btn;
    String userName;
    /**
     * Decides in onClick whether the button cancels or creates a subscription. It is set from the
     * isDingYue reply and again after each successful change.
     */
    boolean subscriber;//是否被订阅 true已订阅 false 表示没订阅


    private int flags;
    /**
     * Only sets the layout. Every view lookup happens in initView, and findViewById there can
     * resolve ids only once this layout is in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void initView() {
        // Reads the author sent under the USERMODEL key. If none was sent, authorId and userName
        // stay null and the calls below receive a null authorId. A blank name from the entity is
        // replaced with an empty string before it goes into the subscribe button text.
        intent = getIntent();
        AuthorEntity entity = (AuthorEntity) intent.getSerializableExtra("USERMODEL");
        if (entity != null) {
            authorId = entity.getId();
            userName = entity.userName;
            if (!StringUtils.isNotBlank(userName)) {
                userName = "";
            }
        }
        //判断是否订阅
        getIsDingYue(UserDao.getUserId(), authorId);


        writerFragment = new WriterJSFragment(authorId);//文章
        favoriteFragment = new MyFavoriteFragment(authorId);//收藏
        publishFragment = new MyPublishFragment(authorId);//发布


        fragments = new Fragment[]{favoriteFragment,writerFragment,publishFragment};
        face = AppConfig.FACE_FANGZHENG;


        listView = (MyListView) findViewById(R.id.list_view);

        setLayoutBackground(R.color.backgroud);
        imageLoader = ImageLoader.getInstance();
        // The same placeholder is used while loading, for an empty URL and on failure. RGB_565
        // drops alpha to halve bitmap memory, and images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_list)
                .showImageForEmptyUri(R.drawable.bg_default_list)
                .showImageOnFail(R.drawable.bg_default_list)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        tabBar1 = findViewById(R.id.tabbar1);
        tabBar2 = findViewById(R.id.tabbar2);
        tabBar3 = findViewById(R.id.tabbar3);
        invis = (LinearLayout) findViewById(R.id.ll_invis);
        strs = new String[]{""};
        // The footer inflated here owns fl_content, the container FragmentUtil places fragments
        // into, so it must be attached before any switchTo call.
        View view = View.inflate(this, R.layout.fragm_content_lay, null);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
        listView.addFooterView(view);
        // The header holds the avatar, name, location, badge, signature and the two subscription
        // counters. It becomes list position 0, the adapter's single tab row is position 1, and
        // the footer comes after it.
        View headerView = View.inflate(this, R.layout.item_user_info_list_view_header, null);
        //上面的头像相关的
        iv_round_head = (ImageView) headerView.findViewById(R.id.iv_round_head);

        tv_location = (TextView) headerView.findViewById(R.id.tv_location);

        llDyOther = (LinearLayout) headerView.findViewById(R.id.ll_dy_other);//谁订阅了我

        llAlreadyDy = (LinearLayout) headerView.findViewById(R.id.ll_already_dy);//已订阅
        tv_location.setTypeface(face);
        iv_round_head.setOnClickListener(this);

        iv_da_v = (ImageView) headerView.findViewById(R.id.iv_da_v);//大v

        tv_name = (TextView) headerView.findViewById(R.id.tv_name);

        tv_line_ = (TextView) headerView.findViewById(R.id.tv_line_);

        // Unlike the header views, the subscribe button and the radio group below are looked up in
        // the activity layout.
        tv_already_btn = (TextView) findViewById(R.id.tv_already_btn);
        tv_already_btn.setTypeface(face);
        tv_name.setTypeface(face);
        tv_liuyan = (TextView) headerView.findViewById(R.id.tv_liuyan);//我的留言
        tv_liuyan.setTypeface(face);// 设置风格

        tv_qianming = (TextView) headerView.findViewById(R.id.tv_qianming);//个性签名
        tv_qianming.setTypeface(face);// 设置风格

        tv_already_dy = (TextView) headerView.findViewById(R.id.tv_already_dy);//已订阅谁了

        tv_dy_other = (TextView) headerView.findViewById(R.id.tv_dy_other);//谁订阅了我
        listView.addHeaderView(headerView);

        radioGroup = (RadioGroup) findViewById(R.id.rg_main_radio_group);
        rb_diyuezhe = (RadioButton) findViewById(R.id.rb_main_diyuezhe);
        rb_fabu = (RadioButton) findViewById(R.id.rb_main_fabu);
        rb_shoucang = (RadioButton) findViewById(R.id.rb_main_shoucang);
        rb_diyuezhe.setTypeface(face);
        rb_fabu.setTypeface(face);
        rb_shoucang.setTypeface(face);
        // Created once the fragments and the footer exist. Nothing is shown until initBottomBar
        // calls switchTo after the profile loads.
        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(),
                R.id.fl_content);
        onNet(authorId);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given to onPageStart must match the one given to onPageEnd in onPause so
        // the analytics can pair the two calls.
        MobclickAgent.onPageStart("个人信息");
        MobclickAgent.onResume(this);
    }

    /**
     * An empty or null auth leaves only index 2 selectable and sets index to match. With an auth
     * value, index is not touched and the fragment at index is shown.
     */
    private void initBottomBar(String auth) {
        // For a non-blank auth value the tab last chosen stays selected. index starts at 0, so the
        // first load shows the favorites fragment.
        if(showPrifesser(auth)){
            selectedindex = index;
        }else {
            tabBar1.setBackgroundResource(R.color.backgroud);
            tabBar2.setBackgroundResource(R.color.backgroud);
            tabBar3.setBackgroundResource(R.color.backgroud);
            // INVISIBLE rather than GONE keeps the hidden buttons' space, so the remaining tab
            // keeps its place.
            rb_shoucang.setVisibility(View.INVISIBLE);
            rb_fabu.setVisibility(View.INVISIBLE);
            selectedindex = 2;
            index = 2;
        }

        fragmentUtil.switchTo(selectedindex);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人信息");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // initView already set this same listener on iv_round_head; setting it again replaces it
        // with the same activity.
        tv_already_btn.setOnClickListener(this);
        iv_round_head.setOnClickListener(this);
        llDyOther.setOnClickListener(this);
        llAlreadyDy.setOnClickListener(this);
        //radiogroup标签
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_main_diyuezhe: {//文章
                        tabBar1.setBackgroundResource(R.color.backgroud);
                        tabBar2.setBackgroundResource(R.color.backgroud);
                        // Reads the loaded profile's auth value; the third bar is highlighted only
                        // when that value is non-blank.
                        if(showPrifesser(userModel.getAuth())){
                            tabBar3.setBackgroundResource(R.color.main_color);
                        }else {
                            tabBar3.setBackgroundResource(R.color.backgroud);
                        }
                        index =2;
                        fragmentUtil.switchTo(2);
                        break;
                    }
                    case R.id.rb_main_shoucang: {//收藏
                        tabBar2.setBackgroundResource(R.color.backgroud);
                        tabBar3.setBackgroundResource(R.color.backgroud);
                        tabBar1.setBackgroundResource(R.color.main_color);
                        index = 0;
                        fragmentUtil.switchTo(0);
                        break;
                    }
                    case R.id.rb_main_fabu: {//发布
                        tabBar1.setBackgroundResource(R.color.backgroud);
                        tabBar3.setBackgroundResource(R.color.backgroud);
                        tabBar2.setBackgroundResource(R.color.main_color);
                        index = 1;
                        fragmentUtil.switchTo(1);
                        break;
                    }
                }
            }
        });
        //listView滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Whenever the favorites fragment reports its flag, each change of scroll state
                // passes 1 to listView.setPosition, whichever tab is shown.
                if (favoriteFragment.getFlag()) {
                    listView.setPosition(1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem 0 is the header, so 1 or more means the header has scrolled
                // off. For example, with the tab row at the top, firstVisibleItem is 1.
                if (firstVisibleItem >= 1) {
                    scrollCount++;
                    switch (index) {
                        case 0: {
                            // If the button was not already checked, checking it fires the
                            // activity radio listener, which sets the same index again and calls
                            // switchTo for it.
                            rb_shoucang.setChecked(true);
                            break;
                        }
                        case 1: {
                            rb_fabu.setChecked(true);
                            break;
                        }
                        case 2: {
                            rb_diyuezhe.setChecked(true);
                            break;
                        }
                    }
                    invis.setVisibility(View.VISIBLE);
                    // Only the first such call since the last reset clears the current fragment's
                    // flag: case 0 clears flag, while cases 1 and 2 clear flag1 on their
                    // fragments.
                    if (scrollCount == 1) {
                        switch (index) {
                            case 0: {
                                favoriteFragment.flag = false;
                                break;
                            }
                            case 1: {
                                writerFragment.flag1 = false;
                                break;
                            }
                            case 2: {
                                publishFragment.flag1 = false;
                                break;
                            }
                        }
                    }
                    listView.setPosition(1);
                } else {
                    invis.setVisibility(View.GONE);
                    listView.setPosition(0);
                }
                // These checks run after the branch above, so a fragment reporting true from
                // getFlag() overrides it. The pinned bar is hidden, position 0 is set and the
                // counter restarts, which lets the next scroll past the header clear the flag
                // again.
                if (index == 0 && favoriteFragment.getFlag()) {
                    invis.setVisibility(View.GONE);
                    listView.setPosition(0);
                    scrollCount = 0;
                }
                if (index == 1 && writerFragment.getFlag()) {
                    invis.setVisibility(View.GONE);
                    listView.setPosition(0);
                    scrollCount = 0;
                }
                if (index == 2 && publishFragment.getFlag()) {
                    invis.setVisibility(View.GONE);
                    listView.setPosition(0);
                    scrollCount = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens ShowHeadActivity with the loaded profile's head image URL under the HEAD key.
            case R.id.iv_round_head: {//头像
                Intent intent = new Intent(this, ShowHeadActivity.class);
                intent.putExtra("HEAD", userModel.getHeadImg());
                startActivity(intent);
                break;
            }
            case R.id.tv_already_btn: {//订阅按钮
                if(!UserDao.isUserLogin()){//判断是否登录
                    PopupUtil.toast("请先登录！");
                }else {
                    // subscriber picks the direction. Each callback changes it only on success, so
                    // a failed request leaves both the flag and the button text as they were.
                    if (subscriber) {
                        //已经订阅 取消订阅的方法cancleDingYue()
                        cancleDingYue(UserDao.getUserId(), authorId);
                    } else {
                        //订阅别人的方法
                        dingYue(UserDao.getUserId(), authorId);
                    }
                }
                break;
            }
            case R.id.ll_dy_other: { //1 表示谁订阅了我
                if(!UserDao.isUserLogin()){//判断是否登录
                    PopupUtil.toast("请先登录！");
                }else {
                    onNetGetSub(1);
                }
                break;
            }
            case R.id.ll_already_dy: {//2 表示我订阅了谁
                if (!UserDao.isUserLogin()) {//判断是否登录
                    PopupUtil.toast("请先登录！");
                } else {
                    onNetGetSub(2);
                }
                break;
            }

        }
    }

    /**
     * The type is sent as the intent's flags value and also chooses the count: 1 sends dy_other,
     * and any other value sends dy_me, along with the author's id. The intent field is overwritten
     * here, so it no longer holds the launching intent read in initView.
     */
    private void onNetGetSub(int type) {
        intent = new Intent(AppContext.getInstance(), GetMySubscribeListActivity.class);
        intent.setFlags(type);
        intent.putExtra("id", authorId);
        if (type == 1) {
            intent.putExtra("dy_count", dy_other);
        } else {
            intent.putExtra("dy_count", dy_me);
        }
        startActivity(intent);

    }

    //显示用户信息
    final void showUserInfo(UserModel userModel) {
        if (userModel != null) {
            // A fresh adapter is set on every load, so the tab row is rebuilt from the new
            // profile, including after the reload that follows a subscribe or a cancel.
            listView.setAdapter(new MyAdapter());

            final String userName = userModel.getUserName();
            setTopTxt(StringUtils.isNotBlank(userName) ? userName : "匿名用户");
            String url = userModel.getHeadImg();
            if (StringUtils.isNotBlank(url)) {
                imageLoader.displayImage(url, iv_round_head, options);
            }
            // tv_already_dy and dy_me take getSubscibeNum, while tv_dy_other and dy_other take
            // mySubscibeNum; onNetGetSub depends on this pairing.
            tv_already_dy.setText(showCount(userModel.getSubscibeNum()));
            dy_me = userModel.getSubscibeNum();
            tv_dy_other.setText(showCount(userModel.mySubscibeNum));
            dy_other = userModel.mySubscibeNum;
            // The location is shown only when isAddress is 1 and the city is non-blank; if either
            // check fails, the view is hidden.
            if(isShowLocation(userModel.isAddress)){
                String city = userModel.getCity();
                if (StringUtils.isNotBlank(city)) {
                    tv_location.setVisibility(View.VISIBLE);
                    tv_location.setText(city);
                    Logger.e("城市:" + city);
                } else {
                    tv_location.setVisibility(View.GONE);
                }
            }else {
                tv_location.setVisibility(View.GONE);
            }

            tv_name.setText(StringUtils.isNotBlank(userName) ? userName : "匿名用户");

            // Reads the field rather than the parameter; onMsgSuccess assigns the field first, so
            // both refer to the same profile.
            if (TextUtils.isEmpty(this.userModel.getIdentity())) {
                //如果个性留言为空
                tv_line_.setVisibility(View.GONE);
                tv_liuyan.setVisibility(View.GONE);
            } else {
                tv_line_.setVisibility(View.VISIBLE);
                tv_liuyan.setVisibility(View.VISIBLE);
                tv_liuyan.setText(this.userModel.getIdentity());
            }
            String content = userModel.getContent();
            // Shows a fixed default line when the profile text is blank.
            tv_qianming.setText(!StringUtils.isNotBlank(content) ? "这家伙真懒，什么也没有留下" : content);
            // Picks the badge from getNewAuth: "1" shows one icon, "2" or "3" show another, and
            // any other value or null hides it. Calling equals on the literal keeps a null value
            // from being dereferenced.
            if("2".equals(userModel.getNewAuth()) || "3".equals(userModel.getNewAuth())){
                iv_da_v.setVisibility(View.VISIBLE);
                iv_da_v.setImageResource(R.drawable.icon_kaohe);
            }else if("1".equals(userModel.getNewAuth())){
                iv_da_v.setVisibility(View.VISIBLE);
                iv_da_v.setImageResource(R.drawable.icon_gaoguanv);
            }else {
                iv_da_v.setVisibility(View.GONE);
            }
            // Runs last, after the adapter is set, so the first fragment switch happens only once
            // the profile is known.
            initBottomBar(userModel.getAuth());
        } else {
            // A null profile only resets these two texts; the adapter and the tabs stay unset.
            tv_name.setText("尚未登录");
            tv_liuyan.setText("这家伙真懒，什么都没留下");
        }
    }

    public void onNet(String id) {
        // onFinish and onResultNullOrEmptyList only defer to ApiCallBack2, so the page changes
        // only on success.
        UserTask.getOtherUserInfo(id, new ApiCallBack2<UserModel>(){

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<UserModel> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onMsgSuccess(UserModel userModel) {
                super.onMsgSuccess(userModel);
                // Stored before showUserInfo runs, because showUserInfo and the adapter read this
                // field rather than their argument.
                UserInfoActivity.this.userModel = userModel;
                showUserInfo(userModel);
            }
        });
    }
    //订阅别人的方法
    public void dingYue(String userId,String authorId) {
        // On success the button switches to the subscribed text and the profile is reloaded so the
        // counters show the new numbers. On failure only the base callback runs.
        UserTask.getDingYue(userId, authorId, new ApiCallBack2<Msg>(){

            @Override
            public void onMsgFailure(String message) {
                super.onMsgFailure(message);
            }
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                subscriber = true;
                tv_already_btn.setText("已订阅");
                onNet(UserInfoActivity.this.authorId);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }
    //获取是否关注了作者
    public void getIsDingYue(String userId,String authorId) {
        // A blank user id is sent as an empty string. The status in the reply sets subscriber and
        // the button text, and a failure shows the subscribe text with userName.
        UserTask.isDingYue(!StringUtils.isNotBlank(userId)?"":userId, authorId, new ApiCallBack2<Msg>(){

            @Override
            public void onMsgFailure(String message) {
                super.onMsgFailure(message);
                tv_already_btn.setText("+ 订阅 "+userName);
                Logger.i("获取订阅失败");
            }
            @Override
            public void onMsgSuccess(Msg msg) {//true 表示订阅  false
                super.onMsgSuccess(msg);
                subscriber = msg.isStatus();
                if (msg.isStatus()) {
                    tv_already_btn.setText("已订阅");
                } else {
                    tv_already_btn.setText("+ 订阅 "+userName);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }
    //取消订阅
    public void cancleDingYue(String userId,String authorId) {
        // Mirrors dingYue. On success subscriber is cleared, a toast is shown, the button returns
        // to the subscribe text with userName, and the profile is reloaded.
        UserTask.cancleDingYue(userId, authorId, new ApiCallBack2<Msg>(){

            @Override
            public void onMsgFailure(String message) {
                super.onMsgFailure(message);
            }
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                subscriber = false;
                PopupUtil.toast("取消订阅成功");
                tv_already_btn.setText("+ 订阅 "+userName);
                onNet(UserInfoActivity.this.authorId);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    /**
     * Only 1 shows the location; 0 and every other value hide it.
     */
    private boolean isShowLocation(int isAddress) {
        return isAddress == 1;
    }
    //显示数量并处理
    private String showCount(int count) {
        // Counts above 99999 are shown in ten-thousands with integer division. For example, 123456
        // becomes 12 followed by the unit sign, while 99999 prints as is.
        return count > 99999 ? ((count / 10000) + "万") : ("" + count);
    }


    /**
     * True for any non-blank value, as judged by StringUtils.isNotBlank. It decides whether the
     * favorites and writer tabs are shown and whether the third bar is highlighted.
     */
    final boolean showPrifesser(String str){//判断是否有职称 是：显示信息
        if(StringUtils.isNotBlank(str)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Supplies exactly one row, the in-list tab bar, between the header and the footer; getItem
     * and getItemId carry no data.
     */
    public class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row is inflated once and its views are cached in a ViewHolder on the tag; every
            // later call reuses them but still reapplies fonts, visibility and the checked tab.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(UserInfoActivity.this, R.layout.item_tablayout, null);
                vh = new ViewHolder(this);
                vh.radioGroup = (RadioGroup) convertView.findViewById(R.id.rg_main_radio_group);
                vh.rb_diyuezhe = (RadioButton) convertView.findViewById(R.id.rb_main_diyuezhe);
                vh.rb_fabu = (RadioButton) convertView.findViewById(R.id.rb_main_fabu);
                vh.rb_shoucang = (RadioButton) convertView.findViewById(R.id.rb_main_shoucang);
                vh.tabBar1 = convertView.findViewById(R.id.tabbar1);
                vh.tabBar2 = convertView.findViewById(R.id.tabbar2);
                vh.tabBar3 = convertView.findViewById(R.id.tabbar3);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.rb_diyuezhe.setTypeface(face);
            vh.rb_fabu.setTypeface(face);
            vh.rb_shoucang.setTypeface(face);

            // Reads the activity's userModel, which onMsgSuccess sets before the adapter is
            // installed. Without an auth value the row shows only the third tab and index is
            // forced to 2, matching initBottomBar.
            if (showPrifesser(userModel.getAuth())) {
                vh.rb_fabu.setVisibility(View.VISIBLE);
                vh.rb_shoucang.setVisibility(View.VISIBLE);

            } else {//否则隐藏
                vh.rb_fabu.setVisibility(View.INVISIBLE);
                vh.rb_shoucang.setVisibility(View.INVISIBLE);
                vh.tabBar1.setBackgroundResource(R.color.backgroud);
                vh.tabBar2.setBackgroundResource(R.color.backgroud);
                vh.tabBar3.setBackgroundResource(R.color.backgroud);
                index = 2;
            }
            // Syncs the row to index so the in-list bar and the pinned bar show the same tab. On a
            // rebind, checking a button here can fire the listener left from the previous bind,
            // which calls switchTo again.
            switch (index) {
                case 0: {
                    vh.tabBar1.setBackgroundResource(R.color.main_color);
                    vh.tabBar2.setBackgroundResource(R.color.backgroud);
                    vh.tabBar3.setBackgroundResource(R.color.backgroud);
                    vh.rb_shoucang.setChecked(true);
                    break;
                }
                case 1: {
                    vh.tabBar1.setBackgroundResource(R.color.backgroud);
                    vh.tabBar2.setBackgroundResource(R.color.main_color);
                    vh.tabBar3.setBackgroundResource(R.color.backgroud);
                    vh.rb_fabu.setChecked(true);
                    break;
                }
                case 2: {
                    vh.tabBar1.setBackgroundResource(R.color.backgroud);
                    vh.tabBar2.setBackgroundResource(R.color.backgroud);
                    if(showPrifesser(userModel.getAuth())){
                        vh.tabBar3.setBackgroundResource(R.color.main_color);
                    }else {
                        vh.tabBar3.setBackgroundResource(R.color.backgroud);
                    }

                    vh.rb_diyuezhe.setChecked(true);
                    break;
                }
            }
            // Local references so the listener below changes this row's bars. Unlike the activity
            // listener, its first case always highlights the third bar.
            View tb1 = vh.tabBar1;
            View tb2 = vh.tabBar2;
            View tb3 = vh.tabBar3;
            // Replaced on every bind, so each row has one active listener and it points at the
            // current holder's bars.
            vh.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_main_diyuezhe: {//文章
                            tb1.setBackgroundResource(R.color.backgroud);
                            tb2.setBackgroundResource(R.color.backgroud);
                            tb3.setBackgroundResource(R.color.main_color);
                            index = 2;
                            fragmentUtil.switchTo(2);
                            break;
                        }
                        case R.id.rb_main_shoucang: {//收藏
                            tb1.setBackgroundResource(R.color.main_color);
                            tb2.setBackgroundResource(R.color.backgroud);
                            tb3.setBackgroundResource(R.color.backgroud);
                            index = 0;
                            fragmentUtil.switchTo(0);
                            break;
                        }
                        case R.id.rb_main_fabu: {//发布
                            tb1.setBackgroundResource(R.color.backgroud);
                            tb2.setBackgroundResource(R.color.main_color);
                            tb3.setBackgroundResource(R.color.backgroud);
                            index = 1;
                            fragmentUtil.switchTo(1);
                            break;
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the row's looked-up views so a rebind skips findViewById.
         */
        public class ViewHolder {
            final MyAdapter adapter;
            RadioGroup radioGroup;
            RadioButton rb_diyuezhe;
            RadioButton rb_shoucang;
            RadioButton rb_fabu;
            View tabBar1;
            View tabBar2;
            View tabBar3;
            public ViewHolder(MyAdapter adapter) {

                this.adapter = adapter;
            }
        }
    }

}
