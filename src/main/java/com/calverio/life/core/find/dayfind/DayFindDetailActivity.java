/*
 * Shows one daily recommendation: a header with cover, title, intro and category, a WebView for
 * the article page, view and like counts, and share, like and video-play actions. It opens with
 * either a serialized list item under "dayFindBean" or only a "findId" extra. With the item,
 * setData fills the header at once and the detail request only adds counts. With an id alone, the
 * header waits for the detail response, which is copied into a new dayFindBean before setData
 * runs. Like and play read dayFindDetailBean and do nothing until that response has arrived, while
 * share reads dayFindBean.
 */
package com.calverio.life.core.find.dayfind;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.DayFindBean;
import com.calverio.life.bean.DayFindDetailBean;
import com.calverio.life.bean.LikeReturn;
import com.calverio.life.bean.ShareModelBean;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.AnimationNestedScrollView;

import retrofit2.Response;

/**
 * 每日推荐 详情
 */
public class DayFindDetailActivity extends BaseActivity {
    RelativeLayout topview;
    WebView wv;
    ImageView close_iv;
    ImageView image;
    ImageView play;
    TextView title;
    TextView content;
    TextView look;
    AnimationNestedScrollView scroll;
    TextView liulan_tv;
    TextView zan_tv;
    ImageView zan_iv;
    LinearLayout zan_ll;
    ImageView share_iv;
    ImageView image_mc;

    Context context;

    /**
     * Summary that feeds the header, WebView and share button; either passed in the intent or
     * built from the detail response.
     */
    DayFindBean dayFindBean;
    /**
     * Stays null until the detail request succeeds; the like and play handlers check it before
     * acting.
     */
    DayFindDetailBean dayFindDetailBean;
    ShareUtil shareUtil;
    private String findId;
    @Override
    protected void initImmersionBar(){
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().init();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        dayFindBean = (DayFindBean) getIntent().getSerializableExtra("dayFindBean");
        findId=getIntent().getStringExtra("findId");
        topview=findViewById(R.id.topview);
        wv=findViewById(R.id.webview);
        close_iv=findViewById(R.id.close_iv);
        image= findViewById(R.id.image);
        play= findViewById(R.id.play_iv);
        title= findViewById(R.id.title);
        content= findViewById(R.id.content);
        look= findViewById(R.id.look);
        scroll=findViewById(R.id.scroll);
        liulan_tv=findViewById(R.id.liulan_tv);
        zan_tv    = findViewById(R.id.zan_tv);
        zan_iv= findViewById(R.id.zan_iv);
        zan_ll= findViewById(R.id.zan_ll);
        share_iv=findViewById(R.id.share_iv);
        image_mc=findViewById(R.id.image_mc);
        // The id for the detail request comes from the passed item when there is one, otherwise
        // from the findId extra through StringUtils.getString.
        if(dayFindBean!=null){
            setData();//先设置一遍标题和图片
            getDayFindDetail(dayFindBean.getId());
        }else{
            getDayFindDetail(StringUtils.getString(findId));
        }
        // The header spans the screen width at a 5:6 ratio, and the division happens before the
        // multiply: a 1080 px width gives 1080 / 5 * 6 = 1296 px, and a 1084 px width also gives
        // 216 * 6 = 1296.
        ViewGroup.LayoutParams params = topview.getLayoutParams();
        params.width = SScreen.getInstance().widthPx;// 宽
        params.height = params.width / 5 * 6;//高
        topview.setLayoutParams(params);
        // The overlay image spans the full width and one third of the header height, 1296 / 3 =
        // 432 px in that example.
        ViewGroup.LayoutParams params1 = image_mc.getLayoutParams();
        params1.width = SScreen.getInstance().widthPx;// 宽
        params1.height = params.height / 3;//高
        image_mc.setLayoutParams(params1);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareReq();
            }
        });
        zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a logged-in user, otherwise goToLogin is called. A like is only
                // posted while isLiked is false, and this screen has no path to remove a like.
                if(StringUtils.isNotBlank(UserDao.getUserId())){
                    if(dayFindDetailBean==null)return;
                    //判断是否点赞过
                    if (!dayFindDetailBean.isLiked()) {
                        postLike(dayFindDetailBean.getId());
                    }
                }else{
                    goToLogin();
                }
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens StudyVideoDetailActivity with the detail's video URL, cover image and title
               // as extras; nothing happens before the detail loads or when the video URL is
               // empty.
               if(dayFindDetailBean==null)return;
               String video_url=dayFindDetailBean.getVideoUrl();
               String image_url=dayFindDetailBean.getCoverImage();
               String title=dayFindDetailBean.getTitle();
               if (StringUtils.isEmpty(video_url)) {
                    return;
               }
               Intent intent = new Intent();
               intent.setClass(context, StudyVideoDetailActivity.class);
               intent.putExtra("videoUrl", video_url);
               intent.putExtra("imgUrl", image_url);
               intent.putExtra("title", title);
               startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dayfind_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key goes through closeActivity, so it leaves the screen the same way as the
        // close button and skips the default back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void closeActivity() {
        // The WebView is moved to a software layer before the transition-aware finish starts.
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//显示软件层
        ActivityCompat.finishAfterTransition(this);
    }
    //获取详情
    private void getDayFindDetail(String id){
        // Counts become text by string concatenation, and the like icon comes from isLiked:
        // yidianzan when liked, dianzan otherwise. onFail and onFinish are empty, so a failed
        // request leaves the header, counts and like state as they were.
        HtxqApiFactory.getApi().getDayFindDetail(id).enqueue(new CallBackAsCode<ApiResponse<DayFindDetailBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<DayFindDetailBean>> response) {
                dayFindDetailBean= response.body().getData();
                if(dayFindDetailBean!=null){
                    String look= "" + dayFindDetailBean.getSeenVal();
                    String zan= "" + dayFindDetailBean.getLikeVal();
                    boolean isZan=dayFindDetailBean.isLiked();
                    liulan_tv.setText(look);
                    zan_tv.setText(zan);
                    if (isZan) {
                        zan_iv.setImageResource(R.drawable.yidianzan);
                    } else {
                        zan_iv.setImageResource(R.drawable.dianzan);
                    }
                    // This runs only when the screen was opened by id. The fields setData reads
                    // are copied from the detail, so the header and WebView are filled once, from
                    // server data.
                    if(dayFindBean==null){
                        dayFindBean=new DayFindBean();
                        dayFindBean.setCoverImage(dayFindDetailBean.getCoverImage());
                        dayFindBean.setTitle(dayFindDetailBean.getTitle());
                        dayFindBean.setCategory(dayFindDetailBean.getCategory());
                        dayFindBean.setPageUrl(dayFindDetailBean.getPageUrl());
                        dayFindBean.setIntro(dayFindDetailBean.getIntro());
                        dayFindBean.setIsVideo(dayFindDetailBean.isVideo());
                        setData();
                    }
                }
            }
            @Override
            public void onFail(String errcode, String errmsg) {

            }
            @Override
            public void onFinish() {

            }
        });
    }
    //点赞
   private void postLike(String id){
       HtxqApiFactory.getApi().likeDayFind(id).enqueue(new CallBackAsCode<ApiResponse<LikeReturn>>() {
           @Override
           public void onSuc(Response<ApiResponse<LikeReturn>> response) {
               // The count shown comes from the server's reply instead of being incremented
               // locally. Marking the detail as liked stops the like handler from posting again. A
               // null data payload changes nothing.
               LikeReturn likeReturn= response.body().getData();
               if(likeReturn!=null){
                   dayFindDetailBean.setLiked(true);
                   zan_tv.setText(String.valueOf(likeReturn.getLikeCount()));
                   zan_iv.setImageResource(R.drawable.yidianzan);
               }
           }
           @Override
           public void onFail(String errcode, String errmsg) {

           }
           @Override
           public void onFinish() {

           }
       });
   }

    private void getShareReq() {
        // NetUtil.isFastDoubleClick drops rapid repeat taps. A share type of 2 is passed to
        // ShareUtil as 2, and any other type as 4. Without a share model on dayFindBean, the tap
        // does nothing.
        if (NetUtil.isFastDoubleClick()) {
            return;
        }
        if(dayFindBean==null)return;
        ShareModelBean shareModel=dayFindBean.getShareModel();
        if(shareModel!=null){
            ShareUtil shareUtil;
            if(shareModel.getType()==2){
                shareUtil= new ShareUtil(this, shareModel.getCaption(), shareModel.getLink(),  shareModel.getDetails(),  shareModel.getImage(), 2);
            }else{
                shareUtil= new ShareUtil(this, shareModel.getCaption(), shareModel.getLink(),  shareModel.getDetails(),  shareModel.getImage(), 4);
            }
            shareUtil.showQuickOption();
        }
    }
    /**
     * 设置数据，包括封面，标题，内容
     */
    private void setData() {
        // Reads only dayFindBean, so callers must set it first. Title, category and page URL go
        // through StringUtils.getString, while cover and intro reach the views unchanged. The play
        // button is visible only for video items.
        String cover_image = dayFindBean.getCoverImage();
        String title_txt = StringUtils.getString(dayFindBean.getTitle());
        String category = StringUtils.getString(dayFindBean.getCategory());
        String pageurl = StringUtils.getString(dayFindBean.getPageUrl());
        String intro = dayFindBean.getIntro();
        boolean isVideo = dayFindBean.isIsVideo();
        LoadImageViewUtils.LoadImageView(this, cover_image, R.drawable.default_image_fang, image);
        title.setText(title_txt);
        content.setText(intro);
        look.setText(category);
        if(isVideo){
            play.setVisibility(View.VISIBLE);
        }else{
            play.setVisibility(View.GONE);
        }
        // WebView settings are applied before loading. The page URL loads only when it is not
        // blank and the network is reachable, so the article area stays empty offline.
        initWebView();
        if (StringUtils.isNotBlank(pageurl)&&NetUtil.isNetworkAvailable()) {
            wv.loadUrl(pageurl);
        }
    }

    private void initWebView() {
        // JavaScript and DOM storage are on, caching is off, and from Lollipop on, mixed
        // HTTP/HTTPS content is allowed. The client loads clicked links inside this WebView and
        // returns true, so they open here rather than in another app.
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//启用DOM存储
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setAppCacheEnabled(false);//不使用缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
