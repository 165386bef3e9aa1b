/*
 * Runs the launch screen. It calls UserTask.startUpNum, fetches splash-ad data for returning
 * users, asks for location permission, fades in the loading page and then either shows an ad with
 * a skip countdown or moves straight on. A deep-link query of the form type?id[?flag] chooses a
 * detail screen. Without a link, first-run users go to the guide screen and everyone else goes to
 * MainActivity. Location, when started, stores one fix's city, province and coordinates through
 * UserDao. The redirected flag makes redirectTo act only once, whether it is reached from the skip
 * button, the end of the ad animation or a missing ad.
 */
package com.calverio.life;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.PushPageBean;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.ui.activity.BBSDetailHFActivity;
import com.calverio.life.ui.activity.HDActivity;
import com.calverio.life.ui.activity.HDNOPLActivity;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.YinDao3Activity;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.util.CheckPermissionUtils;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.SharedPrefUtil;
import com.calverio.life.util.ShortcutUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.TDevice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseNoTitleActivity {
    private Activity act;

    /**
     * Set true only inside getPageCover's success callback. toAd reads it once, when the loading
     * fade ends, so a response that arrives after that point is never shown.
     */
    boolean isgetAD = false;
    private String TAG;
    Intent intent;
    private Uri uri;

    //    updateUI
    ImageView startImage;
    TextView tv_skip;
    //    内部跳转标识
    private String[] split;
    private String typeOther;
    private String idOther;
    /**
     * Guards redirectTo so that the skip button, the ad animation end and the no-ad path cannot
     * each launch a screen.
     */
    private boolean redirected = false;

    //    定位
    public LocationClient mLocationClient = null;
    /**
     * Built during field initialisation with this activity, so the listener can stop this
     * activity's mLocationClient after its first callback.
     */
    public BDLocationListener myListener = new MyLocationListener(StartActivity.this);

    // 权限
    private final static int REQUEST_CODE_ASK_PERMISSIONS = 0;
    ImageView iv_first_publish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = StartActivity.class.getSimpleName();
        setContentView(R.layout.activity_start);
        act = this;
        // Automatic activity duration tracking is switched off; this screen is instead marked by
        // hand with onPageStart and onPageEnd in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);

        // Fired without waiting for a reply; nothing on this screen depends on its outcome.
        startUpNum();
    }

    /***
     * 获取系统定位权限，和开屏广告一同实现
     */
    private void locationGetPermission() {
        CheckPermissionUtils.checkPerMissionMore(this, REQUEST_CODE_ASK_PERMISSIONS, new CheckPermissionUtils() {
            @Override
            public void executeFuntion() {//执行具体操作
                initLocation();
                showAnimation();
            }
        }, AppConfig.PERMISSIONS_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Location starts only when exactly one result comes back and it is granted. Every
                // other outcome still calls showAnimation, so the splash continues without
                // location.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 获取定位权限
                    initLocation();
                    showAnimation();
                }else {
                    showAnimation();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart("展示页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd("展示页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks so they stop updating tv_skip once the screen is gone.
        handler.removeMessages(100);
    }

    @Override
    public void initView() {
        super.initView();
        // Only launches whose first-start counter is above zero request ad data. This check runs
        // before the version reset below, so on the first launch after an upgrade the ad is still
        // fetched even though redirectTo will then see 0.
        if (UserDao.getFirstStart() > 0) {
            getPageCover();
        }
        intent = getIntent();
        uri = intent.getData();
        if (uri != null && uri.getQuery() != null) {
            // Uri.getQuery returns the text after the first '?'. For example, "4?123?1" splits
            // into ["4","123","1"], giving type "4", id "123" and flag "1". A bare "5" leaves
            // idOther null.
            split = uri.getQuery().split("\\?");
            int length = split.length;
            if (length >= 1) {
                typeOther = split[0];
                if (length >= 2) {
                    idOther = split[1];
                }
            }
            Logger.e("typeOther:" + typeOther);
            Logger.e("idOther:" + idOther);
        }

        //主要是为了清除首次登录的相关标识
        int code = TDevice.getVersionCode();
        // When the installed version code is higher than the stored one, every first-run and guide
        // flag is reset to 0 and the new code is stored. For example, stored 10 and installed 11
        // resets the flags; on the next launch 11 is not greater than 11, so nothing resets.
        if (code > UserDao.getVersionCode()) {
            UserDao.setFirstStart(0);
            UserDao.setFirstInto(0);
            UserDao.setFirstIntoComm(0);
            UserDao.setFirstDetailGuide(0);
            UserDao.setHomeFirstGuide(0);
            UserDao.setPersonalFirstGuide(0);
            UserDao.setArticleFirstGuide(0);
            UserDao.setMainFirstGuide(0);
            UserDao.setPublishFirstGuide(0);
            UserDao.setFindFirstGuide(0);
            UserDao.setVersionCode(code);
        }
        startImage = (ImageView) findViewById(R.id.iv_star);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        iv_first_publish = (ImageView)findViewById(R.id.iv_first_publish);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping goes through redirectTo, so its redirected guard also blocks the later
                // animation-end call.
                redirectTo();
            }
        });

        //获取手机定位权限
        locationGetPermission();
        // Placeholder icon for loading, empty and failed images, with memory and disk caching.
        // RGB_565 uses two bytes per pixel instead of the four used by ARGB_8888.
        options =
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.default_simple_icon)
                        .showImageForEmptyUri(R.mipmap.default_simple_icon)
                        .showImageOnFail(R.mipmap.default_simple_icon).cacheInMemory(true).cacheOnDisc(true)
                        .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 开屏广告
     */
    final void showAnimation() {
        View loadingPage = findViewById(R.id.loadingPage);
        // Fades the loading page from 0.2 to full opacity over 1000 ms. When the fade ends, toAd
        // decides between the ad and an immediate redirect.
        AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
        aa.setDuration(1000);
        loadingPage.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                startImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                toAd();
                // The first-publish image is hidden only after the loading fade has finished.
                iv_first_publish.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 跳转主页
     */
    final void redirectTo() {
        if (redirected) {
            return;
        }
        redirected = true;
        // A deep link takes priority over the first-run check: type 1 opens an article, 2 looks up
        // an activity, 3 opens a post, 4 opens goods and 5 opens the main screen with JF 3. Any
        // other type opens the main screen and finishes this one.
        if (uri != null) {
            if ("1".equals(typeOther)) {
                intent = new Intent(StartActivity.this, HomeEditeDetailActivity.class);
                intent.putExtra("articleId", idOther);
                intent.putExtra("isUri", true);
                startActivity(intent);
            } else if ("2".equals(typeOther)) {
                // The target screen depends on the server record, so the choice is made in
                // getHdDetail's callback.
                getHdDetail(idOther);
            } else if ("3".equals(typeOther)) {
                intent = new Intent(StartActivity.this, BBSDetailHFActivity.class);
                intent.putExtra("communityId", idOther);
                intent.putExtra("isUri", true);
                startActivity(intent);
                Logger.e("帖子idOther:" + idOther);
            } else if ("4".equals(typeOther)) {
                // The third segment is optional. Only the exact value "1" adds the JF extra, here
                // as the string "1".
                String isPrestige = split.length >= 3 ? split[2] : null;
                intent = new Intent(StartActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("GOODID", idOther);
                intent.putExtra("isUri", true);
                if ("1".equals(isPrestige)) {
                    intent.putExtra("JF", "1");
                }
                startActivity(intent);
            } else if ("5".equals(typeOther)) {
                intent = new Intent(StartActivity.this, MainActivity.class);
                // JF is passed as the int 3 here, while the goods route passes it as a String.
                intent.putExtra("JF", 3);
                startActivity(intent);
            } else {
                intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            Logger.e(TAG, "UserDao.getFirstStart() :::" + UserDao.getFirstStart());
            // A counter at or below zero means the first run. It is set to 1 and the guide screen
            // is shown; later launches open MainActivity.
            if (UserDao.getFirstStart() <= 0) {
                UserDao.setFirstStart(1);
                intent = new Intent(StartActivity.this, YinDao3Activity.class);
                startActivity(intent);
                finish();
            } else {
                intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    public void getHdDetail(final String activityId) {
        CommunityTask.getHdDetail(activityId, new ApiCallBack2<SysActivityModel>() {
            @Override
            public void onMsgSuccess(SysActivityModel model) {
                super.onMsgSuccess(model);
                // hasComment equal to 1 selects HDActivity; any other value selects
                // HDNOPLActivity. Both receive the id and the activity name as TITLE.
                if (model.hasComment == 1) {
                    intent = new Intent(StartActivity.this, HDActivity.class);
                } else {
                    intent = new Intent(StartActivity.this, HDNOPLActivity.class);
                }
                intent.putExtra("isUri", true);
                intent.putExtra("ACTIVITYID", activityId);
                intent.putExtra("TITLE", model.activityName);
                startActivity(intent);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // On failure or error the user falls back to MainActivity, and this screen
                // finishes.
                intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError2(ReturnStatus status) {
                super.onError2(status);
                intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initShortcutAction() {

        // When launched through the shortcut-creation action, this returns the shortcut intent as
        // the result and closes without showing the splash.
        if ("android.intent.action.CREATE_SHORTCUT".equals(getIntent().getAction())) {
            Logger.i("Test", "create shortcut method one---------------- ");
            setResult(RESULT_OK, ShortcutUtils.getShortcutToDesktopIntent(this));
            finish();
        }
    }

    /**
     * 添加快捷方式到桌面
     */
    private void addShortcut2Desktop() {
        Log.i("Test", "创建快捷方式-----------------");
        // The stored marker is empty until the first broadcast and is then set to "1", so repeated
        // calls send the shortcut broadcast once.
        if (StringUtils.isEmpty(SharedPrefUtil.getCreateedShortcut(this))) {
            Log.i("Test", "create shortcut method two---------------- ");
            sendBroadcast(ShortcutUtils.getShortcutToDesktopIntent(this));
            SharedPrefUtil.setCreateedShortcut(this, "1");
        }
    }

    final void initLocation() {
        // Uses the application context, so the client does not keep its own reference to this
        // activity.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式为低功耗
        // bd09ll asks for latitude and longitude in Baidu's own coordinate system.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系

        option.setIsNeedAddress(true);//设置需要地址信息
        option.setLocationNotify(true);//设置GPS有效时输出GPS结果

        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        // Only one result is consumed, because the listener stops this client after its first
        // callback.
        mLocationClient.start();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    private void getPageCover() {
        UserTask.getPageCoverNew(new ApiCallBack2<List<PushPageBean>>() {
            @Override
            public void onMsgSuccess(List<PushPageBean> list) {
                super.onMsgSuccess(list);
                dealData(list);
                // Set after dealData, so once the flag is true both list and nextPushPageBean have
                // been filled.
                isgetAD = true;
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<PushPageBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    List<PushPageBean> list = new ArrayList<>();
    private PushPageBean nextPushPageBean;
    final void dealData(final List<PushPageBean> msg) {
        String lastday = SharePreUtil.getString("lastday");
        String today = DateUtil.getDate(System.currentTimeMillis() + "");
        // Today's date overwrites "lastday" on every successful fetch.
        SharePreUtil.put("lastday", today);
        if (today != null && today.equals(lastday)) {
        }
        Logger.d("封推：：：：" + msg.size());
        // The list is refilled rather than replaced, keeping the same object that toAd checks for
        // emptiness.
        if (list != null) {
            list.clear();
            list.addAll(msg);
        }
        // toAd shows this bean's image; if process returns null, toAd redirects instead.
        nextPushPageBean = new PushPage(this).process(msg);
    }

    ImageLoader imageLoader;
    DisplayImageOptions options;

    //开屏广告
    final void toAd() {
        // Three cases lead to an immediate redirect: no successful fetch, an empty list, or no
        // chosen bean. Otherwise the ad image is shown.
        if (isgetAD) {
            Logger.i("封推获取到了");
            if (list == null || list.size() == 0 || nextPushPageBean == null) {
                redirectTo();
            } else {

                imageLoader.displayImage(nextPushPageBean.fnImageUrl, startImage, options);

                AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
                // Fades the ad in over 3000 ms, which matches the three one-second countdown
                // ticks. The redirect happens when this fade ends.
                aa.setDuration(3000);
                startImage.startAnimation(aa);
                aa.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        tv_skip.setVisibility(View.VISIBLE);
                        tv_skip.setText("跳过" + count + "s");
                        // Starts the countdown chain. Each tick reschedules the next while count
                        // is still positive.
                        handler.sendEmptyMessageDelayed(100, 1000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        redirectTo();
                    }
                });
            }
        } else {
            Logger.i("封推没有");
            redirectTo();
        }

    }

    /**
     * Counts down from 3 and is never reset: the label shows 3s, then 2s after one second and 1s
     * after two seconds. The third tick drops count to 0 and stops rescheduling.
     */
    int count = 3;
    /**
     * Created during activity construction, so it is bound to the main looper and can update
     * tv_skip directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 100 is the only kind handled. onDestroy removes any pending ones.
                case 100:
                    count--;
                    if (count > 0) {
                        tv_skip.setText("跳过" + count + "s");
                        sendEmptyMessageDelayed(100, 1000);
                    }
                    break;
            }
        }
    };

    public void startUpNum() {
        UserTask.startUpNum(new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);

            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }
        });
    }

    public class MyLocationListener implements BDLocationListener {
        /**
         * Holds the activity so the callback can reach mLocationClient and stop it.
         */
        final StartActivity activity;

        public MyLocationListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append("province:" + location.getProvince());
            String city = location.getCity();
            sb.append("city:" + city);
            Logger.i("定位：" + sb.toString());
            int locType = location.getLocType();
            // Only GPS, network and offline fixes count as valid. Any other type, such as an error
            // code, leaves the stored location unchanged.
            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                    || locType == BDLocation.TypeOffLineLocation) {
                UserDao.setLocCity(NetUtil.getCityJian(city));
                UserDao.setLocProvince(location.getProvince());
                // Coordinates are narrowed from double to float before being stored.
                UserDao.setLatitude((float) location.getLatitude());
                UserDao.setLontitude((float) location.getLongitude());
            }

            // Stops after the first callback whether or not the fix was valid, so each
            // initLocation produces at most one stored location.
            activity.mLocationClient.stop();
        }
    }
}
