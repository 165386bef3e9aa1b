/*
 * Shows a confirmation screen after a successful real-name submission; return_tv closes it.
 */
package com.calverio.life.core.mine.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;

public class RealNameSucceedActivity extends BaseTitleActivity {


    TextView return_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_succeed);
        return_tv = (TextView) findViewById(R.id.return_tv);
        setTopTxt("认证成功");
        // The back image becomes a transparent drawable with a click listener that does nothing,
        // so return_tv is the visible way out.
        setBackImg(R.drawable.transparent_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
