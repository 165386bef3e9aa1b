/*
 * Lets the user file an infringement report with a type, a WeChat id, a reason and up to two
 * photos. Tapping the add slot in the photo strip calls showPictureActionSheet, which saves the
 * slot limit and asks for storage and camera permission. Once granted, insertDummyContact opens an
 * external multi-photo picker, and onActivityResult passes the chosen paths to the adapter.
 * Submitting checks both text fields and then sends them with the imageId from the launching
 * intent. submitReport uploads only if at least one photo is attached, and on success shows the
 * server's text and closes the screen.
 */
package com.calverio.life.core.study.source;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.core.activity.PhotoViewActivity;
import com.calverio.life.core.myactivity.AppraisePicAdapter;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyEditTextView;
import com.calverio.life.view.MyFzlthTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报
 */
public class ReportActivity extends BaseTitleActivity {
    /**
     * Set in initView to this activity and used wherever a context is needed inside listeners and
     * callbacks.
     */
    ReportActivity act;//上下文
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 0;  //系统权限管理页面的参数
    private static final int REQUEST_PICK_PHOTO = 1;  //选择相册的参数

    /**
     * Not assigned or read by any of this class's methods.
     */
    private String  theLargeImagePath;  //多选图片的路径
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.et_wechat)
    MyEditTextView etWechat;
    @BindView(R.id.et_content)
    MyEditTextView etContent;
    @BindView(R.id.tv_submit)
    MyFzlthTextView tvSubmit;
    @BindView(R.id.rb_one)
    RadioButton rbOne;
    @BindView(R.id.rb_two)
    RadioButton rbTwo;

    private String imageId;

    private AppraisePicAdapter adapter;
    private Intent intent;
    /**
     * Written by showPictureActionSheet just before permissions are requested, then read by
     * insertDummyContact when the picker starts.
     */
    private int photolimit = 0;  //照片数量限制
    /**
     * Sent as "type"; only the two rows in onViewClicked change it, and it defaults to 1.
     */
    private int type=1;   //举报类型 1 或 2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_layout);
        ButterKnife.bind(this);
        initView();
        initListeners();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    /**
     * view的初始化
     */
    public void initView() {
        // May be null if the caller gave no extra; it is put into the request map as-is.
        imageId = getIntent().getStringExtra("imageId");
        ButterKnife.bind(this);
        act = this;
        setTopTxt("侵权举报");

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The trailing 2 matches the 2 used in initListeners to work out how many photo slots are
        // left.
        adapter = new AppraisePicAdapter(act, true, null, 2);
        recyclerView.setAdapter(adapter);

    }

    public void initListeners() {
        adapter.setOnItemListener(new AppraisePicAdapter.OnItemListener() {
            @Override
            public void OnItemListener(int position, View view) {
                // Positions at or past the photo count are the add button; the picker limit is 2
                // minus the photos already chosen, so with one photo it allows 1 more.
                if (position >= adapter.getItemsize()) {    // 点击添加按钮
                    showPictureActionSheet(2 - adapter.getItemsize());
                } else {
                    PhotoViewActivity.start(act, view, position, adapter.getAllItem(), false, false);
                }
            }
        });
    }


    private void insertDummyContact() {
        //调用多图选取器
        intent = new Intent("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS");
        // The picker receives the remaining slot count saved by showPictureActionSheet.
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", photolimit);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; on RESULT_OK the result intent is assumed to be
        // non-null.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_PHOTO:    //获取多图选择结果
                //获取多选图片的路径
                ArrayList<String> paths = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                addGridViewData(paths);
                break;
            default:
                break;
        }
    }

    /**
     * 添加图片数据的方法
     * @param paths 新加图片的路径
     */
    public void addGridViewData(List<String> paths) {
        // A result with no path list is ignored and the adapter stays unchanged.
        if (paths != null) {
            adapter.setData(paths);
        }
    }

    /**
     * 打开多选图片页面
     */
    public void showPictureActionSheet(final int photolimit) {
        this.photolimit = photolimit;
        RxPermissions rxPermissions = new RxPermissions(this);
        // Both permissions are requested together; the consumer gets true only when every
        // requested permission is granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {    //权限申请成功
                            insertDummyContact();
                        } else {
                            MyToast.show("请打开相机与存储权限");
                        }
                    }
                });
    }

    /**
     * 清除Activity缓存
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the photo list and drops the adapter when the screen is destroyed.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    @OnClick({R.id.ll_one, R.id.ll_two, R.id.tv_submit})
    public void onViewClicked(View v) {
        // The two rows act as radio buttons: each click checks its own button, unchecks the other,
        // and sets type to 1 or 2.
        switch (v.getId()) {
            case R.id.ll_one:
                rbOne.setChecked(true);
                rbTwo.setChecked(false);
                type=1;
                break;
            case R.id.ll_two:
                rbOne.setChecked(false);
                rbTwo.setChecked(true);
                type=2;
                break;
            case R.id.tv_submit:
                if (NetUtil.isFastDoubleClick()) return;
                String wechatStr=etWechat.getText().toString().trim();
                String contentStr=etContent.getText().toString().trim();
                // Both fields are trimmed and checked in order, WeChat id first and then the
                // reason; only the first blank one is reported.
                if(!StringUtils.isNotBlank(wechatStr)){
                    MyToast.show(act,"请输入您的微信");
                    return;
                }
                if(!StringUtils.isNotBlank(contentStr)){
                    MyToast.show(act,"请输入申诉理由");
                    return;
                }
                // Map keys are the request field names; the photo paths are passed separately to
                // submitReport.
                Map<String,Object> opt=new HashMap<>();
                opt.put("imageId",imageId);
                opt.put("type",type);
                opt.put("weixin",wechatStr);
                opt.put("reason",contentStr);
                submitReport(opt);
                break;
        }
    }

    /**
     * 提交维权
     */
    public void submitReport(Map<String,Object> opt) {
        // At least one photo is required; otherwise nothing is sent and a toast asks for the
        // original image.
        ArrayList<String> strings = adapter.getAllItem();
        if (strings.size() > 0) {
            MainPageTask.submitReport(opt,
                    strings,
                    new ApiCallBack2<Msg>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The wait dialog spans the request, from onStart until onFinish.
                            showWaitDialog("正在提交");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }

                        @Override
                        public void onMsgFailure(String msg) {
                            super.onMsgFailure(msg);
                        }

                        @Override
                        public void onMsgSuccess(Msg msg) {
                            super.onMsgSuccess(msg);
                            // On success the server message is shown and the screen closes;
                            // failures are left to the base callback.
                            MyToast.show(act, StringUtils.getString(msg.getText()));
                            finish();
                        }

                        @Override
                        public void onResultNullOrEmptyList(ApiResult<Msg> result) {
                            super.onResultNullOrEmptyList(result);
                        }
                    });
        }else{
            MyToast.show(act,"请上传高清原图进行申诉");
        }
    }
}
