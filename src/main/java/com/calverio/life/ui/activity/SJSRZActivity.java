/*
 * Shows a title-less screen that sends the "ID" intent extra to MessageTask.deleHongBao while its
 * view is set up and closes when the ib_know button is tapped. Closing sets result code 101, so
 * the calling activity can tell this exit apart from other ways of leaving. Server failures appear
 * as a short toast. The start, finish and success callbacks do nothing beyond their super calls.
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

public class SJSRZActivity extends BaseNoTitleActivity {

    private String id;
    private ImageButton mKnow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjsrz);
    }

    @Override
    public void initView() {
        super.initView();
        mKnow = (ImageButton) findViewById(R.id.ib_know);
        mKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult has to come before finish, or the caller would not receive code 101.
                setResult(REG_SUCCESS);
                finish();
            }
        });
        id = getIntent().getStringExtra("ID");
        // The request does not wait for the button. It goes out during view setup, so it is sent
        // even if the user leaves another way.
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


    private static final int REG_SUCCESS = 101;

    public void regSuccess(String id) {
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
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);

            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // The failure text from the callback is shown exactly as received, with this
                // activity as the toast's context.
                Toast.makeText(SJSRZActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }
}
