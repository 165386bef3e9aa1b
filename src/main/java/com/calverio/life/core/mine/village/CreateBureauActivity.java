/*
 * Shows the introduction page for creating a village and gates entry to the confirmation screen.
 * onCreate registers with EventBus and builds the views, then getReq loads a BureauBean from the
 * server. dealData fills the header image, titles, two lists of explanation rows and the agreement
 * line. The agreement name becomes an underlined link that opens a web page, and the create button
 * passes the loaded bean to ConfirmCreateBureauActivity only when the agreement box is ticked. A
 * payment-success event closes the page, and an Alipay-bind event reloads its data.
 */
package com.calverio.life.core.mine.village;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.BureauBean;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.event.ALiPayBindEvent;
import com.calverio.life.event.PaySuccessEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class CreateBureauActivity extends BaseTitleActivity{

    private Activity act;
    private Intent intent;
    private MyFzlthTextView tv_title,tv_create;
    private MyTextView tv_introduce;
    private LinearLayout ll_content;
    private MyTextView tv_about,tv_purchase_statement;
    private CheckBox iv_check;
    /**
     * Mirrors the agreement checkbox; starts true to match the box being ticked in initListeners.
     */
    private boolean check = true;
    private LinearLayout ll_content_about;
    private ImageView imageView;
    /**
     * The loaded page data. It is null until getReq returns, and again while a reload after an
     * Alipay bind is pending; during those times the create button and agreement link do nothing.
     */
    private BureauBean bureauBean;

    /**
     * Fills every view from the loaded data. The header image takes the full screen width at
     * roughly 16:9, with the integer division done first, so a 1080-pixel width gives 1080/16 =
     * 67, times 9 = 603 pixels high. Each explanation list is cleared before rows are added, so a
     * reload does not duplicate them, and a null list leaves its section empty. The agreement span
     * is applied last because it reads the text just set.
     */
    private void dealData(BureauBean bureauBean) {

        String pageHeaderImgUrl = bureauBean.pageHeaderImgUrl;
        String explainDesc = bureauBean.explainDesc;
        String explainFirstTitle = bureauBean.explainFirstTitle;
        List<String>firstExplains = bureauBean.firstExplains;
        String explainSecondTitle = bureauBean.explainSecondTitle;
        List<String>secondExplains = bureauBean.secondExplains;
        String agreementName = bureauBean.agreementName;
        int width = SScreen.getInstance().widthPx;
        int height = width/16*9;
        Logger.d("图片宽高","width::;"+width+",,height::"+height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
        imageView.setLayoutParams(params);


        LoadImageViewUtils.LoadImageView(act,pageHeaderImgUrl,R.drawable.transparent_bg,imageView);
        tv_title.setText(StringUtils.getString(explainDesc));
        tv_introduce.setText(StringUtils.getString(explainFirstTitle));
        ll_content.removeAllViews();
        if(firstExplains != null){
            for(int i = 0;i < firstExplains.size();i ++){
                View view = LayoutInflater.from(act).inflate(R.layout.item_create_bureau,null);
                TextView tv_title = view.findViewById(R.id.tv_title);
                ll_content.addView(view);
                String content = firstExplains.get(i);
                tv_title.setText(StringUtils.getString(content));

            }
        }
        tv_about.setText(StringUtils.getString(explainSecondTitle));

        ll_content_about.removeAllViews();
        if(secondExplains != null){
            for(int i = 0;i < secondExplains.size();i ++){
                View view = LayoutInflater.from(act).inflate(R.layout.item_create_bureau,null);
                TextView tv_title = view.findViewById(R.id.tv_title);
                ll_content_about.addView(view);
                String content = secondExplains.get(i);
                tv_title.setText(StringUtils.getString(content));
            }
        }

        tv_purchase_statement.setText("我同意"+agreementName);
        setSubTextViewListener();
    }

    /**
     * Fetches the page data, stores it in bureauBean and renders it; errors while rendering are
     * caught and only logged.
     */
    private void getReq(){
        MainPageTask.getBureauBasicData(new ApiCallBack2<BureauBean>() {
            @Override
            public void onMsgSuccess(BureauBean bureau) {
                try {
                    bureauBean = bureau;
                    dealData(bureau);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }


    /**
     * 协议名称加下划线并可点击查看
     */
    private void setSubTextViewListener() {
        String buyText = tv_purchase_statement.getText().toString().trim();
        SpannableString builder = new SpannableString(buyText);
        // Spans start at index 3 to skip the three-character prefix set in dealData, so only the
        // agreement name is underlined and clickable.
        builder.setSpan(new UnderlineSpan(), 3, buyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int bgPress = getResources().getColor(R.color.translucent_background);
        tv_purchase_statement.setHighlightColor(bgPress);
        ClickableSpan delSpan = new Clickable(clickListener);
        builder.setSpan(delSpan, 3, buyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_purchase_statement.setText(builder);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        tv_purchase_statement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored until the page data has loaded, since the title comes from it.
            if(bureauBean == null){
                return;
            }
            String agreementName = bureauBean.agreementName;
            //跳转到h5
            Intent intent = new Intent();
            intent.setClass(act, WebViewActivity.class);
            intent.putExtra("title",agreementName);
            // The URL is a path only and is handed to WebViewActivity as given, with the agreement
            // name as the page title.
            intent.putExtra("url", "/h5/WXactivity/branchSociety/agreement.html");
            startActivity(intent);
        }
    };

    /**
     * Forwards span taps to a View.OnClickListener. updateDrawState only sets the text colour and
     * skips the base class, so the link gets no default underline; the underline comes from the
     * separate UnderlineSpan.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.discount_price));
        }

    }


    public void initData() {
        setTopTxt(getString(R.string.create_bureau));
        getReq();

    }

    public void initListeners() {
        // Ticked before the listener is attached, so the listener does not fire for it and check
        // keeps its initial true.
        iv_check.setChecked(true);
        iv_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                check = isChecked;
            }
        });

        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the page data has loaded, because the bean is what the next
                // screen needs.
                if(bureauBean == null){
                    return;
                }
                String agreementName = bureauBean.agreementName;
                if(UserDao.checkUserIsLogin()){
                    if (check) {
                        intent = new Intent(act, ConfirmCreateBureauActivity.class);
                        // Passed as a Serializable extra under "bean", the key
                        // ConfirmCreateBureauActivity reads. This page then finishes, so going
                        // back does not return to it.
                        intent.putExtra("bean",bureauBean);
                        startActivity(intent);
                        finish();
                    } else {
                        MyToast.show(act, "是否同意《" + agreementName + "》");
                    }
                }else {
                    goToLogin();
                }
            }
        });
    }


    public void initView() {
        tv_create = findViewById(R.id.tv_create);
        tv_purchase_statement = findViewById(R.id.tv_purchase_statement);
        iv_check = findViewById(R.id.iv_check);
        ll_content_about = findViewById(R.id.ll_content_about);
        tv_about = findViewById(R.id.tv_about);
        ll_content = findViewById(R.id.ll_content);
        tv_introduce = findViewById(R.id.tv_introduce);
        tv_title = findViewById(R.id.tv_title);
        imageView = findViewById(R.id.imageView);

        tv_introduce.setTypeface(Typeface.DEFAULT_BOLD);
        tv_about.setTypeface(Typeface.DEFAULT_BOLD);
        tv_create.setTypeface(Typeface.DEFAULT_BOLD);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built, so events can arrive while the data loads;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        act = this;
        setContentView(R.layout.activity_create_bureau);
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    /**
     * Closes the page when a payment is reported successful.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event){
        if(event.paySuccess()){
            finish();
        }
    }


    /**
     * After an Alipay bind, drops the current data and fetches it again. Until the reply arrives,
     * the create button and agreement link are inactive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ALiPayBindEvent event){
       if(event.aLiPayBind()){
           bureauBean = null;
           getReq();
       }
    }




}
