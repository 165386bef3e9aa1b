/*
 * Shows a screen from the activity_year_guanjing_get layout and, while its views are set up, sends
 * a delete request for the red-packet id passed in the launching intent's "ID" extra. The back
 * button returns result code 101 to the caller and closes the screen. A failed request shows its
 * error text in a short toast; start, finish and success are passed to the base callback only.
 */
package com.calverio.life.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;

public class YearGJActivity extends BaseNoTitleActivity{
    private ImageButton mKnow;
    /**
     * Result code handed to the caller through setResult when the back button is pressed.
     */
    private static final int REG_SUCCESS = 101;
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_guanjing_get);
    }

    @Override
    public void initView() {
        super.initView();
        mKnow = (ImageButton)findViewById(R.id.back);
        mKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(REG_SUCCESS);
                finish();
            }
        });
         // getStringExtra returns null when the intent carries no "ID" extra, and that null is
         // passed on to the request unchanged.
         id = getIntent().getStringExtra("ID");
        regSuccess(id);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 提交红包删除请求，失败时提示错误信息
     */
    public void regSuccess(final String id) {
        // The request runs through the callback, so regSuccess returns before any result arrives.
        MessageTask.deleHongBao(id, new ApiCallBack2<Msg>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onMsgSuccess(Msg response) {
                super.onMsgSuccess(response);
            }

            @Override
            public void onMsgFailure(String errorMsg) {
                super.onMsgFailure(errorMsg);
                // Toasts use the activity as context, so the message is tied to this screen's
                // lifetime.
                Toast.makeText(YearGJActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
