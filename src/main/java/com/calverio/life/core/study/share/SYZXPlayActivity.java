/*
 * Screen that loads an audio lesson's details by the "liveId" extra and plays the audio only after
 * a server check. The first logged-in tap on play asks readyPlay whether the user may listen. A
 * success code returns the audio URL, which playAudio hands to a Player bound to the seek bar,
 * play button and time labels; other codes open dialogs for exchange, membership purchase or
 * credit rules. Later taps reuse the cached URL and toggle pause and resume on the shared
 * mPlayModel. When playback completes, the view is reset and the listen is reported; if the server
 * then asks for a rating, a dialog collects a score and submits it.
 */
package com.calverio.life.core.study.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.AudioInfo;
import com.calverio.life.bean.CourseBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.PlayModel;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.event.PlayerFocusEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.Player;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class SYZXPlayActivity extends BaseNoTitleActivity{

    private Activity act;

    /**
     * Id taken from the launching intent and sent with the info, play-check, exchange, report and
     * courseware requests.
     */
    private String liveId;

    private TextView time_text_all;
    private ImageView background_image;
    //封面图片
    private TextView title_text;
    //直播标题
    private TextView content_text;
    //直播内容
    private ImageView play_img;
    //播放 暂停按钮
    private TextView time_text,tv_loading;
    //播放时间
    private SeekBar play_seekbar;
    //进度条
    private TextView name_text;
    //老师姓名
    private TextView desc_text;
    //老师描述

    private PlayModel mPlayModel;
    //播放实体的
    private String totaltimeStr;
    //总时长
    private Player player;
    //播放操作类
    private RelativeLayout top_rl;
    private TextView kj_tv;


    /**
     * Set only when getAudioInfo succeeds, so it is null until then; the membership dialog checks
     * it for null before reading the price.
     */
    private AudioInfo content;//课程信息

    private Dialog readyDialog,confirmDialog,exchangeDialog;

    /**
     * Becomes true only after readyPlay returns "000000". From then on the play button skips the
     * server check and calls playAudio directly with guestAudioUrl.
     */
    private Boolean isCanPlay=false;

    /**
     * Audio URL taken from the data of a successful readyPlay reply; null until then.
     */
    private String guestAudioUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // Registered here and unregistered in onDestroy, so onEventMainThread receives focus
        // events for the whole life of the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_sxzx_play);
    }

    @Override
    public void initView() {
        super.initView();

        liveId = getIntent().getStringExtra("liveId");
        if (liveId == null) finish();

        top_rl = (RelativeLayout) findViewById(R.id.top_rl);
        ImmersionBar.with(this).titleBar(top_rl, false).transparentStatusBar().init();
        findViewById(R.id.img_play_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        background_image = (ImageView) findViewById(R.id.background_image);

        tv_loading= (TextView) findViewById(R.id.tv_loading);

        title_text = (TextView) findViewById(R.id.title_text);
        content_text = (TextView) findViewById(R.id.content_text);
        name_text = (TextView) findViewById(R.id.name_text);
        desc_text = (TextView) findViewById(R.id.desc_text);
        tv_loading  = (TextView) findViewById(R.id.tv_loading);
        play_img = (ImageView) findViewById(R.id.play_img);
        play_seekbar = (SeekBar) findViewById(R.id.play_seekbar);
        time_text = (TextView) findViewById(R.id.time_text);
        time_text_all = (TextView) findViewById(R.id.time_text_all);
        kj_tv = (TextView) findViewById(R.id.kj_tv);

        // Hidden until playAudio builds a player, which shows it and passes it to Player along
        // with the other controls.
        tv_loading.setVisibility(View.INVISIBLE);

        time_text.setTypeface(AppConfig.FACE_FZLTH);
        time_text_all.setTypeface(AppConfig.FACE_FZLTH);

        title_text.setTypeface(AppConfig.FACE_FANG_BLACK);
        content_text.setTypeface(AppConfig.FACE_FANGZHENG);

        name_text.setTypeface(AppConfig.FACE_FZLTH);
        desc_text.setTypeface(AppConfig.FACE_FANGZHENG);

        //填充 界面书简
        getAudioInfo();
    }

    @Override
    public void initListeners() {

        // Login is checked first. Any logged-in tap enables the seek bar that fillData disabled.
        // The first tap goes through canPlay with the formatted total time. Later taps pass an
        // empty time, but playAudio stores the time only when it builds a new player, so the empty
        // value is not used.
        play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserDao.checkUserIsLogin()){
                    goToLogin();
                }else{
                    play_seekbar.setEnabled(true);
                    Log.d("SYZXPlay", "guestAudioUrl is " + guestAudioUrl);
                    if(!isCanPlay){
                        canPlay(liveId,totaltimeStr);
                    }else{
                        playAudio(guestAudioUrl,"");
                    }
                }

            }
        });
        // Opens the courseware screen for the same liveId; fillData shows this button only when
        // the lesson has attachments.
        kj_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(act,CourseWareActivity.class);
                intent.putExtra("liveId",liveId);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the lesson info asynchronously. Only the success path fills the screen; a failure
     * leaves the views unfilled and content null.
     */
    private void getAudioInfo() {
        MainPageTask.getAudioInfo(liveId, new ApiCallBack2<AudioInfo>() {
            @Override
            public void onMsgFailure(String code, String message) {
                super.onMsgFailure(code, message);
            }

            @Override
            public void onMsgSuccess(AudioInfo info) {
                super.onMsgSuccess(info);
                content = info;
                fillData();
            }
        });
    }

    /**
     * 填充界面赋值
     */
    private void fillData() {
        // Runs only after content is set. totaltimeStr is computed here and later passed to
        // canPlay, so before this runs the field is still null.
        LoadImageViewUtils.LoadImageView(act,content.getCoverImage(), R.drawable.transparent_bg, background_image);
        totaltimeStr = DateUtil.getTimeStr(content.getDuration());
        title_text.setText(StringUtils.getString(content.getTitle()));
        content_text.setText(StringUtils.getString(content.getContent()));
        name_text.setText(StringUtils.getString(content.getTeacherName()));
        desc_text.setText(StringUtils.getString(content.getTeacherHonor()));

        time_text_all.setText(totaltimeStr);
        // Kept disabled until a logged-in user taps play, so the bar cannot be dragged before a
        // player exists.
        play_seekbar.setEnabled(false);
        // This code only ever shows kj_tv and never hides it; when there is no attachment, the
        // layout's own visibility applies.
        if(content.isHasAttach()){
            kj_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 首先判断是否可以播放
     */
    private void canPlay(String id,final String totaltimeStr){
        // A final copy of the id, so the exchange callback below can capture it.
        final String liveId=id;
        MainPageTask.readyPlay(UserDao.getUserId(), UserDao.getUserToken() ,id, new ApiCallBack() {
            @Override
            public void onError(ReturnStatus returnStatus) {
                dissDialog(readyDialog);
                Toast.makeText(act,"数据错误",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                dissDialog(readyDialog);
            }

            @Override
            public void onStart() {
                // A new loading dialog is made for each request. dissDialog is called on success,
                // error and finish, and its isShowing check keeps the repeated dismiss harmless.
                readyDialog= DialogUtil.createLoadingDialog(act,null);
                readyDialog.setCanceledOnTouchOutside(false);
                readyDialog.show();
            }

            @Override
            public void onSuccess(ApiResult apiResult, String s) {
                dissDialog(readyDialog);
                Msg parse=(Msg) apiResult.getEntity();
                String code=parse.getCode();
                String text=parse.getText();

                // "000000" carries the audio URL: it is cached, played, and isCanPlay is set.
                // "000001" shows the server text. "110002" offers an exchange, which rechecks
                // afterwards. "110003" offers membership; when content is loaded the button shows
                // the yearly price, so a price of 199 gives "199/年 加入社员". "100000" sends the user
                // to log in. Any other code does nothing.
                if("000000".equals(code)){
                    // The reply's data is cast straight to String, so this branch expects the URL
                    // as a plain string.
                    guestAudioUrl = (String) parse.getData();
                    playAudio(guestAudioUrl,totaltimeStr);
                    isCanPlay=true;
                }else if("000001".equals(code)){
                    Toast.makeText(act,""+text,Toast.LENGTH_LONG).show();
                }else if("110002".equals(code)){
                    confirmDialog= DialogUtil.showConfirmDialog(act, text, "立即兑换",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    exchangeAudio(totaltimeStr,liveId);
                                }
                            });
                }else if("110003".equals(code)){
                    confirmDialog= DialogUtil.showConfirmDialog(act, text, (content != null ? content.getMemberPrice()+"/年 " : "")+"加入社员",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    Intent intent = new Intent(act, StudyCardPurchase.class);
                                    startActivity(intent);
                                }
                            });
                }else if("110004".equals(code)){//积分不够
                    confirmDialog= DialogUtil.showConfirmDialog(act, text, "查看学分获取规则",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    String url = "http://app.floral.example/servlet/SysContentServlet?action=getDetail&id=309356e8-6bde-40f4-98aa-6d745e804b1f";
                                    Logger.e("积分url:"+url);
                                    WebViewActivity.start(act,getString(R.string.jifenguize_web), url);
                                }
                            });
                }else if("100000".equals(code)){
                    goToLogin();
                }
            }
        });

    }

    /**
     * 兑换音频
     */
    private void exchangeAudio(final String totaltimeStr,final String liveId) {
        // Same request pattern as canPlay. On success, the confirm button reruns canPlay with the
        // activity's liveId, so playback starts only after that second check succeeds.
        MainPageTask.sharingExchange(UserDao.getUserId(), UserDao.getUserToken(),liveId, new ApiCallBack() {
            @Override
            public void onError(ReturnStatus returnStatus) {
                dissDialog(exchangeDialog);
            }

            @Override
            public void onFinish() {
                dissDialog(exchangeDialog);
            }

            @Override
            public void onStart() {
                exchangeDialog=DialogUtil.createLoadingDialog(act,null);
                exchangeDialog.setCanceledOnTouchOutside(false);
                exchangeDialog.show();
            }

            @Override
            public void onSuccess(ApiResult apiResult, String s) {
                dissDialog(exchangeDialog);
                Msg parse=(Msg) apiResult.getEntity();
                String code=parse.getCode();
                String text=parse.getText();

                if("000000".equals(code)){
                    confirmDialog=DialogUtil.showConfirmDialog(act,text,"知道了",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            canPlay(SYZXPlayActivity.this.liveId,totaltimeStr);
                        }
                    });
                    Toast.makeText(act,"兑换成功",Toast.LENGTH_LONG).show();
                }else if("000001".equals(code)){
                    Toast.makeText(act,""+text,Toast.LENGTH_LONG).show();
                }else if("110003".equals(code)){
                    confirmDialog=DialogUtil.showConfirmDialog(act, text, "立即加入",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    Intent intent = new Intent(act,
                                            StudyCardPurchase.class);
                                    act.startActivity(intent);
                                }
                            });
                }else if("110004".equals(code)){//积分不够
                    confirmDialog= DialogUtil.showConfirmDialog(act, text, "查看学分获取规则",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    String url = "http://app.floral.example/servlet/SysContentServlet?action=getDetail&id=309356e8-6bde-40f4-98aa-6d745e804b1f";
                                    Logger.e("积分url:"+url);
                                    WebViewActivity.start(act,getString(R.string.jifenguize_web), url);
                                }
                            });
                }
            }
        });
    }


    /**
     * Stops the player only if one was built; mPlayModel is null if the user never got past the
     * play check.
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPlayModel != null) {
            mPlayModel.player.stop();
            mPlayModel = null;
        }
    }

    /**
     * Called from the player's completion listener; returns the controls to the start state before
     * the report chain begins.
     */
    private void resetView() {
        play_img.setSelected(false);
        play_seekbar.setProgress(0);
        time_text.setText("00:00");
        MyToast.show(act, "播放结束");
    }

    /**
     * Null-safe dismiss, because a request callback can run before its dialog was created or after
     * it closed.
     */
    private void dissDialog(Dialog dialog){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 播放音频
     * @param url
     * @param time
     */
    private void playAudio(String url,String time) {
        // With an existing model, the call only toggles pause and resume and ignores url and time.
        // Resuming posts PlayerFocusEvent(2); other listeners pause, while this screen's own
        // handler ignores source 2.
        if (mPlayModel != null) {
            if (mPlayModel.player.isPlaying()) {
                mPlayModel.player.pause();
                mPlayModel.playImg.setSelected(false);
            } else {
                mPlayModel.player.play();
                mPlayModel.playImg.setSelected(true);
                EventBus.getDefault().post(new PlayerFocusEvent(2));
            }
        } else {
            Log.d("SYZXPlay", "guestAudioUrl is " + url);
            tv_loading.setVisibility(View.VISIBLE);
            mPlayModel = new PlayModel();
            // The completion listener resets the controls and starts the chain sharingReport, then
            // sharingCheck, then possibly the rating dialog.
            player = new Player(play_seekbar, play_img, time_text,tv_loading, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger.e("结束");
                    resetView();
                    sharingReport();
                }
            });
            player.playUrl(url);
            // mPlayModel was assigned above, so a later call takes the toggle branch and reads the
            // player and playImg set here.
            mPlayModel.player = player;
            mPlayModel.seekBar = play_seekbar;
            mPlayModel.time = time;
            mPlayModel.textView = time_text;
            mPlayModel.playImg = play_img;
        }
    }

    /**
     * 上报评价查询状态
     */
    private void sharingCheck() {

        // Only when the bean asks for an evaluation does this show the rating dialog, with the
        // bean's id and title. The dialog is stored in the dialog field, which subPj later
        // dismisses.
        MainPageTask.sharingCheck(new ApiCallBack2<CourseBean>() {
            @Override
            public void onMsgSuccess(CourseBean bean) {
                super.onMsgSuccess(bean);


                if(bean.isEvaluate()){
                    String id=bean.getId();
                    String tilte=bean.getTitle();
                    dialog=showPjDialog(id,tilte,"朕支持你一个！");
                }

            }
        });
    }

    private void sharingReport() {
        // liveId is concatenated into the string, so a null id is sent as "null". The evaluation
        // check runs only after this report succeeds.
        MainPageTask.reportRevolveLook(""+liveId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                Logger.e("播放完成 上报完成");
                sharingCheck();
            }
        });
    }

    /**
     * The rating dialog shared between sharingCheck and subPj; it is null until the first rating
     * dialog is shown.
     */
    private Dialog dialog;

    /**
     * The context parameter becomes the dialog's heading and title becomes the confirm button
     * label. show() runs before the window is sized and given the custom layout. The width is 4/5
     * of the screen, so 1080 px gives 864 px.
     */
    public AlertDialog showPjDialog(final String id, String context, String title){

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((SScreen.getInstance().widthPx * 4 / 5),
                ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽度

        View view = getLayoutInflater().inflate(R.layout.confirm_pj_dialog, null);

        window.setContentView(view);


        final RadioGroup radioGroup=view.findViewById(R.id.rg_1);


        // Preselects the ninth child of the group. The layout needs at least nine children here,
        // or getChildAt returns null.
        radioGroup.check(radioGroup.getChildAt(8).getId());


        final TextView title_text= (TextView) view.findViewById(R.id.title_text);
        title_text.setTypeface(AppConfig.FACE_FANGZHENG);

        ImageView  iv_close= (ImageView) view.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        title_text.setText("" + StringUtils.getString(context));
        TextView confirm_text = (TextView) view.findViewById(R.id.confirm_text);
        confirm_text.setText(""+title);
        confirm_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NetUtil.isFastDoubleClick drops rapid repeat taps. The checked button's tag
                // holds the score string sent to subPj.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                View rbId= view.findViewById(radioGroup.getCheckedRadioButtonId());
                String numm =rbId.getTag().toString();
                subPj(id, numm);
            }
        });


        return dialog;

    }

    /**
     * 提交上报的 评价
     */
    private void subPj(String id,String score){
        // Closes the rating dialog through the shared field before the wait dialog appears;
        // hideWaitDialog runs in onFinish.
        dialog.dismiss();
        showWaitDialog();
        MainPageTask.submitLivePj(id,score, new ApiCallBack2<Msg>() {
            @Override
            public void onFinish() {
                super.onFinish();

                hideWaitDialog();
            }

            @Override
            public void onSuccess(ApiResult<Msg> apiResult, String responseString) {
                super.onSuccess(apiResult, responseString);

                Msg parse=apiResult.getEntity();

                if(responseString.equals("000000")){
                    MyToast.show(act, StringUtils.getString(parse.getText()));
                }else if(responseString.equals("000001")){

                }
            }
        });

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerFocusEvent event) {
        // Events from source 2 come from this screen's own resume, so they are ignored; any other
        // source pauses playback that is running.
        if (event.getFrom() != 2) {
            Logger.e("分享会 音频 收到音频抢焦通知");
            if (mPlayModel != null && mPlayModel.player.isPlaying()) {
                mPlayModel.player.pause();
                mPlayModel.playImg.setSelected(false);
            }
        }
    }
}
