/*
 * Title-less screen built from activity_week_gj that follows the same flow as SJSRZActivity: the
 * "ID" extra goes to MessageTask.deleHongBao during view setup, and tapping btn_week closes the
 * screen with result code 101. Only the layout and button id differ. Failure text appears as a
 * short toast, and the start, finish and success callbacks do nothing beyond their super calls.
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

public class WeekGJActivity extends BaseNoTitleActivity {

    private String id;
    private ImageButton mKnow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_gj);
    }

    @Override
    public void initView() {
        super.initView();
        mKnow = (ImageButton) findViewById(R.id.btn_week);
        mKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult comes before finish so the caller receives 101 rather than the default
                // result.
                setResult(REG_SUCCESS);
                finish();
            }
        });
        id = getIntent().getStringExtra("ID");
        // A missing "ID" extra sends null. The request goes out during setup, whether or not the
        // button is ever tapped.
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
     * The constant is private, so a caller checking the result must match the value 101 itself.
     */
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
                // The server's failure text is shown unchanged, with this activity as the toast's
                // context.
                Toast.makeText(WeekGJActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }
}
