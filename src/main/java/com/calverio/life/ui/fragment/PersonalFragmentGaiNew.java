/*
 * Builds the signed-in user's personal page as a ListView. Its header shows profile details and
 * subscription counts, and its rows are ten menu entries that each open another screen.
 * onCreateView sets up the views, click handlers and first entries. onResume re-reads the cached
 * user, redraws the header and starts a chain of requests, each begun in the previous one's
 * onFinish: user info, then the server's entry list, then the cart count, then the coupon text,
 * and finally the adapter refresh. The callbacks share model, the entry list and the adapter, so
 * the adapter must exist before the chain reaches getYouCheck.
 */
package com.calverio.life.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.adapter.PersonalAdapterNew;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ImageList;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.GetMySubscribeListActivity;
import com.calverio.life.ui.activity.MessageSysListActivity;
import com.calverio.life.ui.activity.MyFavoriterListActivity;
import com.calverio.life.ui.activity.MyPublishListActivity;
import com.calverio.life.ui.activity.OtherActivity;
import com.calverio.life.ui.activity.PersonInfoActivity;
import com.calverio.life.ui.activity.SettingActivity;
import com.calverio.life.ui.activity.ShowHeadActivity;
import com.calverio.life.ui.personal.activity.ExchangeActivity;
import com.calverio.life.ui.personal.activity.MyActivityActivity;
import com.calverio.life.ui.personal.activity.MyFavoriteActivity;
import com.calverio.life.ui.personal.activity.MyPublishActivity;
import com.calverio.life.ui.shop.activity.GoodsCarListActivity;
import com.calverio.life.ui.shop.activity.MyOrderActivity;
import com.calverio.life.ui.shop.activity.PreferentialActivity;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.lib.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragmentGaiNew extends BaseFragment implements View.OnClickListener {
    DisplayImageOptions options;
    ImageLoader imageLoader;
    PersonalAdapterNew adapter;
    UserModel model;
    List<ImageList> imageLists;
    private Activity act;
    private ListView plv;
    ImageView iv_round_head;
    private TextView tv_name;
    private TextView tv_liuyan;
    private TextView tv_qianming;
    private TextView tv_dy_other;
    private LinearLayout ll_dy_other;
    private TextView tv_line_;
    private TextView tv_already_dy;
    private LinearLayout ll_already_dy;
    private ImageButton imgbut_right;
    /**
     * Shared by onClick, onItemClickList and onNetGetSub. Each branch overwrites it before
     * starting an activity, so it carries nothing from one click to the next.
     */
    private Intent intent;
    private TextView top_txt;
    /**
     * Titles for the menu rows, paired by index with ICON in initData. Both arrays must keep the
     * same length and order, because onItemClickList, getCartNet and getYouCheck address entries
     * by these indexes.
     */
    private static final String[] TV_TITLE = {"我的专栏", "我的发布", "我的消息", "我的收藏", "我的订单", "我的活动", "兑换", "优惠券", "购物车", "其他"};
    private static final int[] ICON = {R.drawable.icon_mycolumn, R.drawable.icon_mypublish_, R.drawable.icon_mymsg, R.drawable.icon_myfavorite, R.drawable.icon_myorder, R.drawable.icon_myactor, R.drawable.icon_myexchage, R.drawable.icon_coupon, R.drawable.icon_car, R.drawable.icon_other};
    private LinearLayout llSetBottom;
    /**
     * Points total copied from the cached user in getCartNet's onFinish and passed to the exchange
     * screen. It stays 0 until that request chain has finished once.
     */
    int integral;
    private RelativeLayout ll_above;
    private TextView tvPublishSelf;
    private LinearLayout llPublishSelf;
    private ImageView ll_bottom;
    private ImageView iv_da_v;
    private RelativeLayout frame_guide_personal;
    private ImageView iv_guide_person;
    private Typeface face;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();
        // Inflated with no parent, so the root's XML layout parameters are not resolved against
        // container. initView must run before initLisenter and initData, since both use the views
        // it finds.
        View view = View.inflate(getActivity(), R.layout.frag_personal, null);
        initView(view);
        initLisenter();
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Head images use one placeholder drawable while loading, for an empty URI and on failure.
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.iv_update_user_icon) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.iv_update_user_icon) // resource
                // or
                // drawable
                .showImageOnFail(R.drawable.iv_update_user_icon) // resource or
                // drawable
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        face = AppConfig.FACE_FANGZHENG;
        // The header layout is inflated on its own and added to the list as a header further down,
        // so each header lookup goes through ln rather than view.
        View ln = View.inflate(getActivity(), R.layout.include_per_head, null);
        llPublishSelf = (LinearLayout) ln.findViewById(R.id.ll_personal_self_publish);
        tvPublishSelf = (TextView) ln.findViewById(R.id.tv_personnal_self_publish);

        llPublishSelf.setVisibility(View.VISIBLE);

        tv_name = (TextView) ln.findViewById(R.id.tv_name);

        plv = (ListView) view.findViewById(R.id.plv);
        plv.setSelector(R.color.white);
        tv_name.setTypeface(face);
        tv_name.setOnClickListener(this);

        tv_liuyan = (TextView) ln.findViewById(R.id.tv_liuyan);
        tv_liuyan.setTypeface(face);
        tv_qianming = (TextView) ln.findViewById(R.id.tv_qianming);
        tv_qianming.setTypeface(face);
        tv_dy_other = (TextView) ln.findViewById(R.id.tv_dy_other);
        ll_dy_other = (LinearLayout) ln.findViewById(R.id.ll_dy_other);
        tv_line_ = (TextView) ln.findViewById(R.id.tv_line_);
        tv_already_dy = (TextView) ln.findViewById(R.id.tv_already_dy);
        ll_already_dy = (LinearLayout) ln.findViewById(R.id.ll_already_dy);
        top_txt = (TextView) view.findViewById(R.id.head_title);
        Typeface face = AppConfig.FACE_FANGZHENG;
        top_txt.setTypeface(face);
        imgbut_right = (ImageButton) view.findViewById(R.id.ib_right);

        llSetBottom = (LinearLayout) ln.findViewById(R.id.ll_set_buttom);
        // Sets a bottom padding of 20dp, converted to pixels for the screen density.
        llSetBottom.setPadding(0, 0, 0, DensityUtil.dp2px(getActivity(), 20));

        iv_da_v = (ImageView) ln.findViewById(R.id.iv_da_v);
        iv_round_head = (ImageView) ln.findViewById(R.id.iv_round_head);

        // Adding a header shifts list positions by one. Item clicks therefore go by id, which the
        // ListView reports as -1 for the header row.
        plv.addHeaderView(ln);

        frame_guide_personal = (RelativeLayout) view.findViewById(R.id.frame_guide_personal);
        ll_above = (RelativeLayout) view.findViewById(R.id.ll_above);
        iv_guide_person = (ImageView) view.findViewById(R.id.iv_guide_person);
        // Only marks the first-time guide as seen. The guide overlay's visibility is not changed
        // here; tapping the overlay hides it in onClick.
        if (UserDao.getPersonalFirstGuide() == 0) {
            UserDao.setPersonalFirstGuide(1);
        }
        frame_guide_personal.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With no user id, the menu entries and the adapter are not built. onResume calls initData
        // again once a user id exists and the adapter is still null.
        if (StringUtils.isEmpty(UserDao.getUserId())) {
            PopupUtil.toast("您尚未登录");
            showUserInfo(null);
        } else {
            model = UserDao.getLoginUserInfo();

            imageLists = new ArrayList<ImageList>();
            // Builds ten entries, where index i takes title i and icon i.
            for (int i = 0; i < TV_TITLE.length; i++) {
                ImageList imageList = new ImageList();
                imageList.name = TV_TITLE[i];
                imageList.setIcon(ICON[i]);
                imageLists.add(imageList);
            }
            // The same auth flag goes to the adapter and also picks the guide image offset in
            // changeImageView.
            adapter = new PersonalAdapterNew(act, imageLists, isAuth(model.getAuth()));
            plv.setAdapter(adapter);
            changeImageView(isAuth(model.getAuth()));
        }
    }

    /**
     * Authorization is judged only by whether the auth string is non-blank; its actual value is
     * never inspected.
     */
    final boolean isAuth(String type) {
        return StringUtils.isNotBlank(type);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_personal_self_publish:
                intent = new Intent(getActivity(), MyPublishListActivity.class);
                intent.setFlags(2);
                startActivity(intent);
                break;
            case R.id.ll_dy_other:
                onNetGetSub(1);
                break;
            case R.id.ll_already_dy:
                onNetGetSub(2);
                break;
            case R.id.ib_right:
                intent = new Intent(getActivity(),
                        SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_round_head:
                // The head image URL is read from the cached user at click time, not from the
                // field model.
                UserModel userModel = UserDao.getLoginUserInfo();
                Intent it = new Intent(getActivity(), ShowHeadActivity.class);
                it.putExtra("HEAD", userModel.getHeadImg());
                getActivity().startActivity(it);
                // Sets the enter animation for the head viewer; 0 means no exit animation for this
                // screen.
                getActivity().overridePendingTransition(R.anim.actionsheet_dialog_in, 0);
                break;
            case R.id.frame_guide_personal:
                frame_guide_personal.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initLisenter() {
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.e("条目position" + position + "被点击了");
                Logger.e("条目id" + id + "被点击了");
                // Navigation uses the row id, not the position. The position counts the header as
                // row 0, while the id is -1 for the header and the adapter's own id for each menu
                // row.
                onItemClickList((int) id);
            }
        });
        iv_round_head.setOnClickListener(this);
        ll_dy_other.setOnClickListener(this);
        ll_already_dy.setOnClickListener(this);
        imgbut_right.setOnClickListener(this);
        llPublishSelf.setOnClickListener(this);

    }

    /**
     * Cases 0 to 9 cover the index range of the ten entries built in initData, and -1 is the
     * header. Any other id does nothing.
     */
    final void onItemClickList(int position) {
        switch (position) {
            case -1:
                ActivityUtil.start(getActivity(),
                        PersonInfoActivity.class);
                break;
            case 0:
                intent = new Intent(getActivity(),
                        MyFavoriterListActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(getActivity(),
                        MyPublishActivity.class);
                intent.setFlags(2);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(getActivity(),
                        MessageSysListActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(getActivity(),
                        MyFavoriteActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(getActivity(),
                        MyOrderActivity.class);
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(getActivity(),
                        MyActivityActivity.class);
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(getActivity(),
                        ExchangeActivity.class);
                // Passes 0 unless getCartNet's onFinish has already run at least once.
                intent.putExtra("countDesc", integral);
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(getActivity(),
                        PreferentialActivity.class);
                startActivity(intent);
                break;
            case 8:
                intent = new Intent(getActivity(),
                        GoodsCarListActivity.class);
                startActivity(intent);
                break;
            case 9:
                intent = new Intent(getActivity(),
                        OtherActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A null model means logged out. In that case only tv_name, the identity line and tv_qianming
     * are reset, and the other header fields keep whatever they showed before.
     */
    final void showUserInfo(UserModel model) {
        if (model != null) {
            if (StringUtils.isNotBlank(model.getHeadImg())) {
                Logger.e("头像:" + model.getHeadImg());

                imageLoader.displayImage(
                        model.getHeadImg(),
                        iv_round_head, options);
            }


            // The points total is saved to shared preferences each time the header is drawn for a
            // signed-in user.
            SharePreUtil.put("integral", model.getIntegral());
            tv_dy_other.setText(model.mySubscibeNum + "");
            tv_already_dy.setText(model.getSubscibeNum() + "");
            tvPublishSelf.setText(model.bbsCount + "");
            // The title bar and the name field show the same name, with a fixed fallback when the
            // user name is blank.
            top_txt.setText(StringUtils.isNotBlank(model.getUserName()) ? model.getUserName() : "匿名用户");
            tv_name.setText(StringUtils.isNotBlank(model.getUserName()) ? model.getUserName() : "匿名用户");

            // The identity line and its separator are shown or hidden together.
            if (model != null && !TextUtils.isEmpty(model.getIdentity())) {
                tv_line_.setVisibility(View.VISIBLE);
                tv_liuyan.setVisibility(View.VISIBLE);
                tv_liuyan.setText(model.getIdentity().equals("") ? "" : model.getIdentity());
            } else {
                tv_line_.setVisibility(View.GONE);
                tv_liuyan.setVisibility(View.GONE);
            }

            String content = model.getContent();
            tv_qianming.setText(StringUtils.isNotBlank(content) ? content : "");


            // A newAuth of "2" or "3" shows the blue badge, "1" shows the light badge, and any
            // other value, null included, hides it. equals is called on the literal, so a null
            // value does not throw.
            if ("2".equals(model.getNewAuth()) || "3".equals(model.getNewAuth())) {
                //蓝色大V
                iv_da_v.setVisibility(View.VISIBLE);
                iv_da_v.setImageResource(R.drawable.icon_da_v_blue);
            } else {
                if ("1".equals(model.getNewAuth())) {
                    //橘色V
                    iv_da_v.setVisibility(View.VISIBLE);
                    iv_da_v.setImageResource(R.drawable.icon_light_v);
                } else {
                    //不显示V
                    iv_da_v.setVisibility(View.GONE);
                }
            }

        } else {
            tv_name.setText("尚未登录");
            tv_line_.setVisibility(View.GONE);
            tv_liuyan.setVisibility(View.GONE);
            tv_qianming.setText("这家伙真懒，什么都没留下");
        }
    }


    /**
     * Runs only for a signed-in user, so the list refresh chain never starts when no user id is
     * stored.
     */
    public void requestDataFromNet() {
        if (!StringUtils.isEmpty(UserDao.getUserId())) {
            UserTask.getUserInfo(UserDao.getUserId(),
                    new ApiCallBack2<UserModel>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // modificationList starts from onFinish, so the list refresh follows
                            // the user-info request instead of running alongside it.
                            modificationList();
                        }

                        @Override
                        public void onMsgSuccess(UserModel data) {
                            super.onMsgSuccess(data);
                            Logger.e("用户信息请求onMsgSuccess");
                            // 数据解析和缓存到本地
                            UserDao.setLoginUserInfo(data);
                            model = UserDao.getLoginUserInfo();
                            showUserInfo(data);

                        }

                    });
        }
    }


    /**
     * Fills count badges on the given entries, writing indexes 0, 1, 2, 6 and 8, so the list must
     * hold at least nine entries. A null list skips every write and ends the chain before
     * getYouCheck.
     */
    final void getCartNet(final List<ImageList> list) {
        UserTask.getCart(new ApiCallBack2<Msg<Double>>() {
            private int fnQuantity;

            @Override
            public void onMsgSuccess(Msg<Double> data) {
                super.onMsgSuccess(data);
                // The cart total arrives as a Double and is truncated toward zero, so 3.9 becomes
                // 3.
                fnQuantity = data.getData().intValue();
                Logger.e("购物车数量请求成功onMsgSuccess:" + fnQuantity);
                if (list != null) {
                    list.get(8).countDesc = fnQuantity;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // These counts come from the cached user, which requestDataFromNet has just
                // refreshed if its request succeeded.
                UserModel userInfo = UserDao.getLoginUserInfo();
                if (list != null) {
                    list.get(0).countDesc = userInfo.articleCount;
                    list.get(1).countDesc = userInfo.bbsCount;
                    list.get(2).countDesc = userInfo.messageCount;
                    list.get(6).countDesc = userInfo.getIntegral();
                    integral = userInfo.getIntegral();
                    // Next step of the chain, reached only with a non-null list.
                    getYouCheck(list);
                }
            }


        });
    }

    /**
     * Sets the coupon text on entry 7, then pushes the list to the adapter. Both adapter and model
     * must be non-null by the time onFinish runs.
     */
    final void getYouCheck(final List<ImageList> list) {
        MainPageTask.shopCheckYhy(new ApiCallBack2<String>() {
            @Override
            public void onMsgSuccess(String data) {
                super.onMsgSuccess(data);
                list.get(7).desc = data;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The refresh runs in onFinish, so the adapter gets the list whether or not the
                // coupon text was set. The list may be the server's entries rather than
                // imageLists, and it replaces what the adapter showed.
                adapter.updateListview(list, isAuth(model.getAuth()));
            }


        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is recorded before the login check, so it is sent for signed-out users
        // too.
        MobclickAgent.onPageStart("个人首页");
        PVTJUtil.pv("个人首页", UserDao.getLoginUserInfo().getUserName(), "Android");
        if (StringUtils.isEmpty(UserDao.getUserId())) {
            PopupUtil.toast("您尚未登录");
            showUserInfo(null);
        } else {
            model = UserDao.getLoginUserInfo();
            // The adapter is null when the view was created while signed out. Building it here
            // ensures that getYouCheck, at the end of the chain, has an adapter to update.
            if (adapter == null) {
                initData();
            }
            showUserInfo(model);
            requestDataFromNet();
            Logger.i("onResumep()");
        }
    }

    /**
     * Does nothing until model is loaded. The position is passed as the intent's flags and picks
     * which count goes out: position 1 sends mySubscibeNum as dy_count, and position 2 sends
     * getSubscibeNum().
     */
    private void onNetGetSub(int position) {
        if (model == null) {
            return;
        }
        // Built with the application context, but started from the fragment.
        intent = new Intent(AppContext.getInstance(),
                GetMySubscribeListActivity.class);
        intent.setFlags(position);//position==1我订阅的，==2订阅我的,
        intent.putExtra("userself", 5);//5_我的专栏页点击进入
        intent.putExtra("id", UserDao.getUserId());
        if (position == 1) {
            intent.putExtra("dy_count", model.mySubscibeNum);
        } else {
            intent.putExtra("dy_count", model.getSubscibeNum());
        }
        startActivity(intent);
    }

    /**
     * Chooses which entries receive the counts: the server's list on success, or the local
     * imageLists when the result is empty or the request fails.
     */
    final void modificationList() {
        UserTask.modificationList(new ApiCallBack2<List<ImageList>>() {

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ImageList>> result) {
                super.onResultNullOrEmptyList(result);
                getCartNet(imageLists);
            }

            @Override
            public void onMsgFailure(String desc) {
                super.onMsgFailure(desc);
                getCartNet(imageLists);
            }

            @Override
            public void onMsgSuccess(List<ImageList> data) {
                // getCartNet starts before the superclass handler runs.
                getCartNet(data);
                super.onMsgSuccess(data);
            }
        });
    }

    /**
     * Positions the guide image with a 23dp left margin, a 25dp bottom margin and a top margin of
     * 390dp when authorized or 332dp otherwise. An authorized user's guide therefore sits 58dp
     * lower. The Boolean is unboxed, so null would throw.
     */
    public void changeImageView(Boolean is) {
        Context context = this.getContext();
        if (is) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.setMargins(ImageUtils.dip2px(context, 23), ImageUtils.dip2px(context, 390), 0, ImageUtils.dip2px(context, 25));
            iv_guide_person.setLayoutParams(relativeParams);
        } else {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.setMargins(ImageUtils.dip2px(context, 23), ImageUtils.dip2px(context, 332), 0, ImageUtils.dip2px(context, 25));
            iv_guide_person.setLayoutParams(relativeParams);
        }
    }
}
