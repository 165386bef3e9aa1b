/*
 * Shows one homework item, looked up by the int "id" extra. It shows the author, avatar, subject,
 * text, date, like count, three image slots and an optional web page. A detail response stores the
 * bean and starts MyThread, which fetches each image's size info off the main thread. The handler
 * then applies the sizes through dealData, but only if no newer response has replaced the bean in
 * the meantime. Sharing fetches share data once and caches it, liking sends at most one request at
 * a time, and a login event makes the next onResume reload the detail.
 */
package com.calverio.life.core.study.video.homework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.HomeworkBean;
import com.calverio.life.bean.ImageBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.OkHttpUtil;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.GuideView;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyWebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeworkDetailActivity extends BaseTitleActivity {

    private Activity act;
    private ShareBean shareBean;
    private ImageView rightImg;

    private ImageView iv_header;
    private TextView tv_name,tv_title;
    private MyTextView tv_content;
    private ImageView imageView_f,imageView_s,imageView_t;
    private MyTextView tv_date,tv_number;
    private ImageView iv_praise;

    private MyWebView webview;

    private int id;
    private GuideView shareGuideView;


    /**
     * Runs on the main thread and only records whether the login succeeded, so the reload waits
     * until onResume, when the screen is back in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        login_again = event.loginSuccess();
    }
    private boolean login_again;
    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before the request, so one login event causes exactly one reload.
        if(login_again){
            login_again = false;
            getDetailReq();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // Defaults to 0 when the extra is absent; the value goes unchanged to both the detail
        // request and the share request.
        id = getIntent().getIntExtra("id",0);
        // Registered here and unregistered in onDestroy; without this the login subscriber above
        // is never called.
        EventBus.getDefault().register(act);
        setContentView(R.layout.activity_homework_detail);
        initView();
        initData();
        initListeners();
    }



    public void initView() {
        rightImg = getRightImg();
        iv_header = (ImageView) findViewById(R.id.iv_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content  = (MyTextView) findViewById(R.id.tv_content);

        imageView_f = (ImageView) findViewById(R.id.imageView_f);
        imageView_s = (ImageView) findViewById(R.id.imageView_s);
        imageView_t = (ImageView) findViewById(R.id.imageView_t);

        tv_date = (MyTextView) findViewById(R.id.tv_date);
        tv_number = (MyTextView) findViewById(R.id.tv_number);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);

        webview = (MyWebView) findViewById(R.id.webview);



        tv_name.setTypeface(AppConfig.FACE_FZLTH);
        tv_title.setTypeface(AppConfig.FACE_FZLTH);

        // The order must follow imageUrl's order, because dealData picks the view by position:
        // index 0 fills imageView_f, 1 fills imageView_s and 2 fills imageView_t.
        imageViewList = new ArrayList<>();
        imageViewList.add(imageView_f);
        imageViewList.add(imageView_s);
        imageViewList.add(imageView_t);

    }

    public void initListeners() {


        iv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点赞
                // bean stays null until the first detail response arrives, and praising is true
                // while a like request is in flight, so early taps and repeated taps do nothing.
                if(bean==null || praising) return;

                Boolean likeStatus = bean.likeStatus;
                // A null status counts as not liked; an item already liked sends no request, since
                // the code has no unlike path.
                if(likeStatus==null || !likeStatus){
                    getHomeWorkPraiseReq();
                }
            }
        });



    }
    /**
     * Holds the size-info strings from MyThread, one per entry of bean.imageUrl and in the same
     * order; the handler swaps in a new list instead of filling this one.
     */
    private List<String> stringList;
    public void initData() {
        // This margin is counted on both sides of an image in dealData when working out the width
        // available to it.
        base_new15dp = UIHelper.dp2px(act,R.dimen.base_new15dp);
        stringList = new ArrayList<>();
        setTopTxt("作业详情");
        setRightImg(R.drawable.share_homework, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap requests share data and opens the share sheet from the callback;
                // later taps reuse the cached shareBean with no request.
                if(shareBean==null){
                    getShareReq();
                }else{
                    dealShareData();
                }
            }
        });
        getDetailReq();
    }

    private void dealShareData() {
        String caption = shareBean.caption;
        String details = shareBean.details;
        String icon = shareBean.icon;
        String link = shareBean.link;
        // The constructor takes its arguments as caption, link, details, icon, which is a
        // different order from the reads above.
        ShareUtil shareUtil = new ShareUtil(act,caption,link,details,icon,4);
        shareUtil.showQuickOption();
    }

    /**
     * Fetches size info for every image on a background thread, one blocking request at a time, so
     * stringList.get(i) matches imageUrl.get(i). A request that fails leaves null in its place, and
     * dealData shows that image at the layout's size.
     */
    class MyThread extends Thread{
        /**
         * Captured when the thread object is built on the main thread, so this thread keeps
         * working on its own bean even if a later response replaces the field; the handler
         * compares it against the current bean.
         */
        final HomeworkBean data = bean;
        final List<String> sizes = new ArrayList<>();
        @Override
        public void run() {
            try {
                List<String> imageUrl = data.imageUrl;
                int length = imageUrl.size();
                for(int i=0;i< length;i++){
                    String s = null;
                    try {
                        // Appends the OSS image-info query to the image URL; dealData parses the
                        // response as an ImageBean holding ImageWidth and ImageHeight.
                        s = OkHttpUtil.getSync(imageUrl.get(i) + "?x-oss-process=image/info",i);
                    }catch(Exception e){
                        Logger.e(Log.getStackTraceString(e));
                    }
                    // Added even when null, so sizes.get(i) still lines up with imageUrl.get(i).
                    sizes.add(s);
                }
                // Sends the thread itself as msg.obj, so the handler gets both the bean snapshot
                // and its sizes.
                handler.obtainMessage(100, this).sendToTarget();
            }catch(Exception e){
                Logger.e(Log.getStackTraceString(e));
            }
        }
    }

    private HomeworkBean bean;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what== 100){
                MyThread t = (MyThread) msg.obj;
                // Drops stale results: if getDetailReq ran twice, the first thread's data is no
                // longer the current bean and its result is ignored.
                if(t.data != bean) return;
                stringList = t.sizes;
                dealData(bean);
            }
        }
    };
    /**
     * Called once from initData and again from onResume after a login; each successful response
     * starts a new MyThread.
     */
    private void getDetailReq() {
        MainPageTask.getHomeworkDetail(id,new ApiCallBack2<HomeworkBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(HomeworkBean bean) {
                super.onMsgSuccess(bean);
                try{
                    HomeworkDetailActivity.this.bean = bean;
                    // The like button stays hidden until a bean exists to like.
                    iv_praise.setVisibility(View.VISIBLE);
                    stringList.clear();
                    new MyThread().start();

                    // The guide appears only when a detail page exists and the stored flag is 0;
                    // setting the flag to 1 right after makes it a one-time prompt.
                    if(StringUtils.isNotBlank(HomeworkDetailActivity.this.bean.detailUrl)){//若详情链接不为空 且 第一次进来时 就弹出分享提示框
                        int flag = UserDao.getWorkShareFirstGuide();
                        if(flag==0){
                            showGuideView();
                            UserDao.setWorkShareFirstGuide(1);
                        }
                    }
                }catch (Exception e){
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });


    }

    private int base_new15dp;

    private List<ImageView> imageViewList;

    private void dealData(HomeworkBean bean) {
        try {
            String customerName = bean.customerName;
            String headImgUrl = bean.headImgUrl;

            String subjectName = bean.subjectName;
            String content = bean.content;
            int like = bean.like;
            Boolean likeStatus = bean.likeStatus;
            List<String> imageUrl = bean.imageUrl;
            String pubTimestamp = bean.pubTimestamp;
            String detailUrl = bean.detailUrl;

            // Setting a WebViewClient makes links open inside this WebView instead of handing them
            // to another app.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });




            if(StringUtils.isNotBlank(detailUrl)){
                // "&" is appended directly, so the detail URL is treated as one that already
                // carries a query string.
                webview.loadUrl(detailUrl+"&width="+ SScreen.getInstance().widthDp);
            }


            tv_name.setText(StringUtils.isNotBlank(customerName) ? customerName : "");
            LoadImageViewUtils.LoadCircleImageView(act,headImgUrl,0,iv_header);
            tv_title.setText( StringUtils.getString(subjectName) );
            tv_content.setText(StringUtils.getString(content));
            tv_date.setText(StringUtils.getString(pubTimestamp));
            iv_praise.setImageResource( (likeStatus!=null && likeStatus) ? R.drawable.praised_homework :R.drawable.praise_homework);
            // A count of zero or less shows an empty label instead of "0".
            tv_number.setText( like>0 ? "" + like : "");//点赞数量


            int length = imageUrl.size();

            for(int i=0;i<length;i++){
                ImageView imageView = imageViewList.get(i);
                imageView.setVisibility(View.VISIBLE);
                String url = imageUrl.get(i);
                // When no size info could be parsed, the view keeps the height set in its layout.
                String json = stringList.get(i);
                ImageBean fromJson = GsonUtil.fromJson(json, ImageBean.class);
                if(fromJson != null){
                    // The available width divided by the original width gives a scale factor.
                    // Example: a 1080px screen with a 45px margin leaves 990px; an image 1980 wide
                    // gives a ratio of 0.5, so an image 1200 high gets a view 600px high.
                    float ratio = (SScreen.getInstance().widthPx-base_new15dp*2)/Float.parseFloat(fromJson.ImageWidth.value);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = (int) (ratio*Integer.parseInt(fromJson.ImageHeight.value));
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageView.setLayoutParams(layoutParams);
                }
                // The image loads whether or not its view was resized above.
                LoadImageViewUtils.LoadImageView(act,url,0,imageView);
            }



        }catch (Exception e){
            Logger.e(Log.getStackTraceString(e));
        }
    }

    private void getShareReq() {
        MainPageTask.getHomeworkShare(id, new ApiCallBack2<ShareBean>() {

            @Override
            public void onMsgSuccess(ShareBean bean) {
                super.onMsgSuccess(bean);
                try{
                    shareBean = bean;
                    dealShareData();
                }catch (Exception e){
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }



    private boolean praising;

    private void getHomeWorkPraiseReq() {
        // Set before the call and cleared in onFinish, so the click guard blocks repeats until the
        // request ends, whether it succeeds or fails.
        praising = true;
        MainPageTask.getHomeworkPraise(bean.assignmentId, new ApiCallBack2<Msg>() {

            @Override
            public void onFinish() {
                super.onFinish();
                praising = false;
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                try{
                    // The like is recorded locally with no new detail fetch. Example: a like count
                    // of 4 becomes 5, and "5" is shown with the liked icon.
                    int like = bean.like;

                    bean.setLikeStatus(true);
                    bean.setLike(++like);

                    iv_praise.setImageResource(R.drawable.praised_homework);
                    tv_number.setText(like>0 ? String.valueOf(like) : "");
                }catch (Exception e){
                    Logger.e(Log.getStackTraceString(e));
                }

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(act);
        iv_header = null;
        tv_name = null;
        tv_title = null;
        tv_content = null;
        imageView_f = null;imageView_s = null;imageView_t = null;
        tv_date = null;
        tv_number = null;
        iv_praise = null;
        if(imageViewList!=null){
            imageViewList.clear();
            imageViewList = null;
        }
        if(handler!=null){
            // Drops any pending message 100, so a MyThread result arriving after this point never
            // reaches dealData, whose views have just been nulled.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Anchors a custom image to the share icon in rightImg, pointing left, with a rounded
     * rectangle cutout over a shadow background.
     */
    public void showGuideView() {
        int radius = act.getResources().getDimensionPixelOffset(R.dimen.base2dp);
        int dp = UIHelper.dp2px(act,R.dimen.base_new20dp);

        ImageView imageView = new ImageView(act);
        imageView.setImageResource(R.drawable.guide_work_share);
        imageView.setPadding(0,dp,0,dp);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dp, 0, dp);
        imageView.setLayoutParams(layoutParams);


        int color = getResources().getColor(R.color.shadow);
        shareGuideView = GuideView.Builder.newInstance(act).setTargetView(rightImg).setCustomGuideView(imageView)
                .setDirction(GuideView.Direction.LEFT)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setRadius(radius)
                .setBgColor(color)
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // shareGuideView is already assigned when this runs, because build()
                        // returns before show() is called and the guide can only be tapped after
                        // that.
                        shareGuideView.hide();
                    }
                }).build();
        shareGuideView.show();
    }
}
