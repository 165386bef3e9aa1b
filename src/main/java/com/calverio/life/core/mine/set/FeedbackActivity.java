/*
 * Collects feedback text of at most 200 characters and posts it with the user id. onCreate builds
 * a header whose middle part, split out by DialogUtil.getNewStr, is coloured, and wires the submit
 * button through a double-click guard to sendFeedBack. sendFeedBack checks the text and sends the
 * request through RetrofitClient2 instead of HtxqApiFactory; success shows a toast and closes,
 * failure shows a toast and keeps the text. onResume and onPause report page start and end to the
 * analytics agent.
 */
package com.calverio.life.core.mine.set;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApi;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.network.init.RetrofitClient2;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseTitleActivity {
    EditText et_content;
    ProgressDialog dialog;
    TextView title_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTopTxt("问题反馈");
        LinearLayout btn_tijiao = (LinearLayout) findViewById(R.id.btn_tijiao);
        title_tv = (TextView) findViewById(R.id.title_tv);

        // The three pieces are appended in order, and only the second is coloured: with lengths
        // 10, 5 and 7 the span covers characters 10 to 15.
        String[] newStr = DialogUtil.getNewStr("您可以添加管理员微信：##example_admin##得到火速解决！");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(newStr[0]);
        builder.append(newStr[1]);
        builder.append(newStr[2]);

        // INCLUSIVE_EXCLUSIVE makes text inserted at the span's start take the colour, while text
        // at its end does not.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#c19d49")), newStr[0].length(), newStr[0].length() + newStr[1].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title_tv.setText(builder);

        et_content = (EditText) findViewById(R.id.et_content);
        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a tap that NetUtil reports as following the last one too quickly, so one
                // press sends at most one request.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                sendFeedBack();
            }
        });
    }

    /**
     * 界面暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // Page end is reported before the session pause, the reverse of the order in onResume.
        MobclickAgent.onPageEnd("FeedbackActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 界面恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedbackActivity");
        MobclickAgent.onResume(this);
    }

    public void sendFeedBack() {
        // Empty text is checked first, then a length over 200 UTF-16 characters; either case shows
        // a toast and sends nothing.
        if (StringUtils.isEmpty(et_content.getText().toString())) {
            Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
        } else if (et_content.getText().toString().length() > 200) {
            Toast.makeText(this, "内容不能超过200个字！", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // The request carries a fixed action name, the stored user id and the text exactly as
            // typed.
            params.put("action", "feedBack");
            params.put("userId", UserDao.getUserId());
            params.put("content", et_content.getText().toString());
            RetrofitClient2.INSTANCE.getRetrofit().create(HtxqApi.class).feedBack(params)
                    .enqueue(new CallBackAsCode<ApiResponse>() {
                        @Override
                        public void onSuc(Response<ApiResponse> response) {
                            Toast.makeText(FeedbackActivity.this, "发送成功，感谢您的意见，谢谢", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFail(String status, String msg) {
                            // The activity stays open with the typed text, so the user can send
                            // again.
                            Toast.makeText(FeedbackActivity.this, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();

                        }
                    });
        }
    }
}
