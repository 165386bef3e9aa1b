/*
 * Shows the message center: three unread-count badges fetched again on each resume, a section
 * whose visibility follows the user's auth fields, and entry points to the praise, comment and
 * subscription message screens. The UserModel from the "MODEL" extra drives the auth check in
 * initView, and initData requests the first page of system messages. The praise and comment
 * entries check login first and send anonymous users to the login screen instead. On destroy the
 * activity posts a ReflashNoReadMessageEvent on the default EventBus so its subscribers can reload
 * their own unread counts.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.SysMessageModel;
import com.calverio.life.bean.SysNoReadMessage;
import com.calverio.life.model.UserModel;
import com.calverio.life.eventbus.ReflashNoReadMessageEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.personal.activity.PraiseMessageActivity;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 消息中心
 */
public class MsgListCenterActivity extends BaseTitleActivity {
    /**
     * Badge views assigned in initView and filled by reflashNoReadMessage; each badge is visible
     * only while its count is above zero.
     */
    TextView tv_pinglun_num,tv_zan_me_num,tv_guanzhu_me_num;
    private RelativeLayout rela;
    /**
     * Read from the "MODEL" extra and used in initView without a null check, so the starting
     * intent has to carry it.
     */
    private UserModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one, so the badges are fetched again after the
        // user returns from any screen opened here.
        reflashNoReadMessage();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new ReflashNoReadMessageEvent("刷新未读消息"));
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("消息中心");
        model = (UserModel) getIntent().getSerializableExtra("MODEL");
        tv_pinglun_num = (TextView) findViewById(R.id.tv_pinglun_num);
        tv_zan_me_num = (TextView) findViewById(R.id.tv_zan_me_num);
        tv_guanzhu_me_num = (TextView) findViewById(R.id.tv_guanzhu_me_num);
        rela = (RelativeLayout) findViewById(R.id.rela);

        // A blank auth hides the section whatever newAuth holds; newAuth only counts when auth has
        // text. Branches are tried in order and the first match wins: auth "达人" with newAuth "2"
        // passes the first test through newAuth and hides the section, though "达人" alone would
        // show it. The third branch leaves rela's visibility as it already is.
        if (StringUtils.isNotBlank(model.getAuth())) {
            if ("官方企业".equals(model.getAuth()) | "明星".equals(model.getAuth())
                    | "2".equals(model.getNewAuth())) {
                rela.setVisibility(View.GONE);
            } else if ("官方个人".equals(model.getAuth()) | "达人".equals(model.getAuth())
                    | "1".equals(model.getNewAuth())) {
                rela.setVisibility(View.VISIBLE);
            } else if ("官方特殊身份".equals(model.getAuth()) | "设计师".equals(model.getAuth())
                    | "3".equals(model.getNewAuth())) {
                // 保持当前可见状态
            } else {
                // 普通用户
                rela.setVisibility(View.GONE);
            }
        } else {
            // 普通用户
            rela.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        getSysMessage();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    // 重新获取最新未读消息
    public void reflashNoReadMessage() {
        MessageTask.getUnReadCount(new ApiCallBack2<SysNoReadMessage>() {
            @Override
            public void onMsgSuccess(SysNoReadMessage param) {
                super.onMsgSuccess(param);
                // Hiding all three first makes a count that fell to zero disappear; each badge is
                // then shown only if its count is above zero. E.g. 3 unread comments and none of
                // the others leaves only tv_pinglun_num visible, showing "3". tv_zan_me_num shows
                // the appoint count.
                tv_pinglun_num.setVisibility(View.GONE);
                tv_zan_me_num.setVisibility(View.GONE);
                tv_guanzhu_me_num.setVisibility(View.GONE);
                if(param.getUnReadComment()>0){
                    tv_pinglun_num.setVisibility(View.VISIBLE);
                    tv_pinglun_num.setText(String.valueOf(param.getUnReadComment()));
                }
                if(param.getUnReadAppoint()>0){
                    tv_zan_me_num.setVisibility(View.VISIBLE);
                    tv_zan_me_num.setText(String.valueOf(param.getUnReadAppoint()));
                }
                if(param.getUnReadAttention()>0){
                    tv_guanzhu_me_num.setVisibility(View.VISIBLE);
                    tv_guanzhu_me_num.setText(String.valueOf(param.getUnReadAttention()));
                }
            }
        });
    }

    public void onToZan(View view) {
        // Anonymous users get a toast and the login screen with toMain set to false; the praise
        // screen opens only for a logged-in user, with their id under "USERID".
        if (!UserDao.checkUserIsLogin()) {
            PopupUtil.toast("您尚未登录，请先登录");
            Intent intent = new Intent(this, LoginMainActivity.class);
            intent.putExtra("toMain", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PraiseMessageActivity.class);
            intent.putExtra("USERID", UserDao.getUserId());
            startActivity(intent);
        }
    }

    public void onToGuanZhu(View view) {
        // This entry opens without a login check.
        Intent intent = new Intent(this, DingYueSystemMsgActivity.class);
        startActivity(intent);
    }

    public void onToPingLun(View view) {
        if (!UserDao.checkUserIsLogin()) {
            PopupUtil.toast("您尚未登录，请先登录");
            Intent intent = new Intent(this, LoginMainActivity.class);
            intent.putExtra("toMain", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MessageCommentActivity.class);
            intent.putExtra("USERID", UserDao.getUserId());
            startActivity(intent);
        }
    }

    /**
     * 消息列表
     */
    private void getSysMessage() {
        // Asks for page 0, with 20 items, of the "系统" type for the logged-in user id.
        MessageTask.getMessageList(UserDao.getUserId(), 0, 20, "系统", new ApiCallBack2<List<SysMessageModel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<SysMessageModel> param) {
                super.onMsgSuccess(param);
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<SysMessageModel>> result) {
                super.onResultNullOrEmptyList(result);
            }
        });
    }

}
