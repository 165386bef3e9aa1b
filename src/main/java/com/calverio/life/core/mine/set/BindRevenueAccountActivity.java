/*
 * Loads the revenue-account text from the server and lets the user bind or change the linked
 * Alipay account. getReq fetches the data and fillData builds one row per content line,
 * highlighting any part marked with "##", then sets title, button text and name row by the "bind"
 * extra. Tapping the button starts a chain: getAliPaySign fetches a sign, authV2 runs the SDK
 * authorisation on a worker thread, mHandler takes the user id from the result, getJudgeBindReq
 * asks the server about the account, and getAliPayAccreditReq completes the binding, either
 * directly or after the user confirms in ChangeBindDialog. authResult and alipayUserId, set in the
 * handler, carry the authorisation into that last request.
 */
package com.calverio.life.core.mine.set;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.ResearchInviteBean;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.dialog.ChangeBindDialog;
import com.calverio.life.event.ALiPayBindEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.AuthResult;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.view.MyTextView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 绑定收益账户
 */
public class BindRevenueAccountActivity extends BaseTitleActivity {

    private Activity act;
    /**
     * Value of the "type" extra, -1 when it is absent; any value other than 0 opens the earnings
     * web page after a successful bind.
     */
    private int type;

    private ChangeBindDialog changeBindDialog;

    private LinearLayout ll_content;
    private View view_divide;
    private TextView tv_name;
    private MyTextView tv_bind;

    /**
     * Set only by mHandler when an SDK_AUTH_FLAG message arrives; getAliPayAccreditReq reads its
     * auth code and does nothing while this is null.
     */
    private AuthResult authResult;
    /**
     * User id taken from the authorisation result; sent to both the judge and the accredit
     * requests.
     */
    private String alipayUserId;

    /**
     * The "bind" extra; true switches fillData to the changing-account layout with the name row
     * shown.
     */
    private Boolean bind;
    private int accentColor;

    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created on the main thread, so messages sent from the authorisation thread are handled on
     * the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    // 支付宝返回此次授权操作的结果（同步）
                            AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    BindRevenueAccountActivity.this.authResult = authResult;
                    // 判断resultStatus为“9000”且result_code为“200”则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        String result = authResult.getResult();
                        // Traced: a result "a=1&user_id=42" becomes "a=1user_id=42", splits into
                        // "a", "1user_id", "42", and the last piece "42" is taken as the user id.
                        result = result.replace("&", "");
                        String[] strings = result.split("=");
                        String userId = strings[strings.length - 1];
                        alipayUserId = userId;
                        // Only the success pair shown above moves on; any other outcome ends the
                        // flow without a message.
                        getJudgeBindReq();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act must be set before initView, because the dialog is built with it there.
        act = this;
        accentColor = getResources().getColor(R.color.d9b765);
        bind = getIntent().getBooleanExtra("bind", false);
        type = getIntent().getIntExtra("type", -1);

        setContentView(R.layout.activity_bind_revenue_account);
        // initView creates the views and the dialog that initListeners needs; initData only starts
        // the request, and its callback fills the views later.
        initView();
        initData();
        initListeners();
    }

    @Override
    public void initData() {
        getReq();
    }

    @Override
    public void initListeners() {
        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAliPaySign();
            }
        });

        // Only the continue button binds the account and closes the dialog; other ids are ignored.
        changeBindDialog.setOnQuickOptionformClickListener(new ChangeBindDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                switch (id) {
                    case R.id.tv_bind_continue:
                        getAliPayAccreditReq();
                        changeBindDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initView() {
        TextView tv_promotional_statement = findViewById(R.id.tv_promotional_statement);
        ll_content = findViewById(R.id.ll_content);
        view_divide = findViewById(R.id.view_divide);
        tv_name = findViewById(R.id.tv_name);
        tv_bind = findViewById(R.id.tv_bind);

        // Divider and name row stay hidden until fillData sees that the account is bound.
        view_divide.setVisibility(View.GONE);
        tv_name.setVisibility(View.GONE);

        tv_promotional_statement.setTypeface(AppConfig.FACE_FZLTH);
        tv_name.setTypeface(AppConfig.FACE_FZLTH);

        changeBindDialog = new ChangeBindDialog(act);
    }

    private void fillData(ResearchInviteBean bean) {
        List<String> contents = bean.contents;
        List<String> bindInfo = bean.bindInfo;

        // Old rows are removed first so a repeated fill does not duplicate them.
        ll_content.removeAllViews();
        for (String str : contents) {
            View view = LayoutInflater.from(act).inflate(R.layout.item_bind_revenue_account, null);
            TextView tv_item = view.findViewById(R.id.tv_item);

            tv_item.setTypeface(AppConfig.FACE_FANGZHENG);
            // Traced: "abc##def##ghi" splits into "abc", "def", "ghi"; index 3 and len 3 colour
            // characters 3 to 6 of "abcdefghi", which is "def". Only the first marked part is
            // coloured.
            if (str.contains("##")) {
                String[] split = str.split("##");
                int index = split[0].length();
                int len = split[1].length();
                SpannableString spannableString = new SpannableString(str.replace("##", ""));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(accentColor);
                spannableString.setSpan(foregroundColorSpan, index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_item.setText(spannableString);

            } else {
                tv_item.setText(str);
            }
            ll_content.addView(view);
        }

        // A missing "bind" value falls through to the unbound layout.
        if (this.bind != null && this.bind) {//已绑定，界面有变化
            view_divide.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            setTopTxt(getResources().getString(R.string.change_account));
            tv_bind.setText(getResources().getString(R.string.change_alipay_account));

            // Only the first bindInfo entry is shown, with its "##" part highlighted the same way
            // as the content rows.
            String s = bindInfo.get(0);
            String[] split = s.split("##");

            int index = split[0].length();
            int len = split[1].length();
            SpannableString spannableString = new SpannableString(s.replace("##", ""));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(accentColor);
            spannableString.setSpan(foregroundColorSpan, index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_name.setText(spannableString);
        } else {//未绑定
            setTopTxt(getResources().getString(R.string.bind_account));
            tv_bind.setText(getResources().getString(R.string.bind_alipay_account));

            view_divide.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getAliPayAccreditReq() {
        // Returns when no authorisation result has arrived yet.
        if (authResult == null) return;
        String authCode = authResult.getAuthCode();
        Call<ApiResponse<ResearchInviteBean>> call = HtxqApiFactory.getApi().getAliPayAccredit(alipayUserId, authCode);
        call.enqueue(new CallBackAsCode<ApiResponse<ResearchInviteBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<ResearchInviteBean>> response) {
                try {
                    // Other subscribers learn of the new binding before the local flag is stored
                    // and the screen closes.
                    EventBus.getDefault().post(new ALiPayBindEvent(true));

                    UserDao.setAccountBindStatus(true);

                    MyToast.show(act, "绑定成功");
                    if (type != 0) {
                        String url = "https://api.example/h5/institute/html/income.html?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                        WebViewActivity.start(act, "我的收益", url);
                    }
                    finish();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    private void getAliPaySign() {
        Call<ApiResponse> call = HtxqApiFactory.getApi().getALiPaySign();
        call.enqueue(new CallBackAsCode<ApiResponse>() {
            @Override
            public void onSuc(Response<ApiResponse> response) {
                // The response data is cast to a String and passed on as the authorisation info.
                String sign = (String) response.body().getData();
                //得到用于支付宝授权的sign
                authV2(sign);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    private void getJudgeBindReq() {
        Call<ApiResponse<ResearchInviteBean>> call = HtxqApiFactory.getApi().getJudgeBind(alipayUserId);
        call.enqueue(new CallBackAsCode<ApiResponse<ResearchInviteBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<ResearchInviteBean>> response) {
                ResearchInviteBean bean = response.body().getData();
                // An empty body ends the flow with nothing shown.
                if (bean == null) return;
                try {
                    Boolean status = bean.status;
                    String message = bean.message;

                    // The dialog text is set before the decision so that, if shown, it carries the
                    // server's message.
                    changeBindDialog.setContent(message);

                    // A true status asks for confirmation through the dialog; false or null binds
                    // straight away.
                    if (status != null && status) {
                        changeBindDialog.show();
                    } else {
                        getAliPayAccreditReq();
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    private void getReq() {
        Call<ApiResponse<ResearchInviteBean>> call = HtxqApiFactory.getApi().getBindRevenueAccount();
        call.enqueue(new CallBackAsCode<ApiResponse<ResearchInviteBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<ResearchInviteBean>> response) {
                ResearchInviteBean bean = response.body().getData();
                if (bean == null) {
                    return;
                }
                try {
                    // Any exception while filling the views is logged, and the screen keeps
                    // whatever was already shown.
                    fillData(bean);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    /**
     * Builds a PayTask only to read the SDK version and show it in a short toast.
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * The SDK call blocks until the user finishes, so it runs on a new thread, and its result map
     * reaches mHandler as an SDK_AUTH_FLAG message.
     */
    public void authV2(final String authInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(act);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中执行授权
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

}
