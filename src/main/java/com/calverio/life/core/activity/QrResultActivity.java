package com.calverio.life.core.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.event.WelfareBean;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;

import org.greenrobot.eventbus.EventBus;

public class QrResultActivity extends BaseTitleActivity {

    @BindView(R.id.result_iv)
    ImageView resultIv;
    @BindView(R.id.result_tv)
    MyFzlthTextView resultTv;

    private int type = -1;
    private String message;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_result);
        initView();
    }

    public void initView() {
        // Binding must happen before the view fields below are used; it fills resultIv and
        // resultTv.
        ButterKnife.bind(this);
        setTopTxt("");
        type = getIntent().getIntExtra("type", -1);
        message = getIntent().getStringExtra("message");
        result = getIntent().getStringExtra("result");
        if (type == -1) {
            // Both extras must be non-blank, or the views keep their layout defaults. Any result
            // other than "success" shows the failure icon.
            if (StringUtils.isNotBlank(message) && StringUtils.isNotBlank(result)) {
                resultTv.setText(message);
                if (result.equals("success")) {
                    resultIv.setImageResource(R.drawable.rzcg2);
                } else {
                    resultIv.setImageResource(R.drawable.shibai);
                }
            }
        } else if (type == 10) {
            resultTv.setText("核销成功");
            resultIv.setImageResource(R.drawable.rzcg2);
            // Lets any EventBus subscriber to WelfareBean react to the finished verification; type
            // 20 posts the same event.
            EventBus.getDefault().post(new WelfareBean());
        } else if (type == 20) {
            resultTv.setText("核销失败");
            resultIv.setImageResource(R.drawable.shibai);
            EventBus.getDefault().post(new WelfareBean());
        } else
            finish();

    }

}
