/*
 * Lets the user compose a discussion post with a title, body text, one or more pictures and one
 * category, then upload it. On start the activity binds its views, wires the click listeners, and
 * fetches the category list, which fills the shared strs and ids lists behind the category grid.
 * Pictures come from a multi-select picker or from the camera through onActivityResult and are
 * appended to the picture adapter. A category button click stores its id in the type field, and
 * publishing is allowed only once the title, at least one picture and that type are all present.
 */
package com.calverio.life.ui.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.adapter.AddPictureAdapter;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.util.CheckPermissionUtils;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 讨论页面
 */
public class DiscussActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    /**
     * Request codes that onActivityResult switches on to tell the picker's result from the
     * camera's.
     */
    private static final int   REQUEST_PICK_PHOTO        = 1;
    private static final int   REQUEST_PICK_CAMAPTER = 2;
    private static final int CANCLE_PUBLISH_ACTIVITY = 200;
    EditText edt_content;
    EditText         et_discuss_title;
    private ImageView        img_back;
    private MyTextView       top_txt;
    private MyTextView       tv_img_count;      //显示选中个数
    private GridView         gv_picture;
    Activity         act;
    private Intent           intent;
    AddPictureAdapter adapter;
    private final static int REQUEST_CODE_ASK_PERMISSIONS = 0;
    /**
     * When set, the next onResume clears it and finishes the activity.
     */
    public boolean isClose;
    MyAdapter typeAdapter;
    GridView mGv;
    /**
     * Category labels and ids are kept as parallel lists, so index i of strs and index i of ids
     * describe the same category.
     */
    List<String> strs;
    List<String> ids;
    /**
     * Id of the selected category, set by TypeBtnListener; it stays null until a category is
     * tapped, which blocks publishing.
     */
    String type;
    /**
     * Path of the file the camera was asked to write, set in addCreame and read back when the
     * camera result arrives.
     */
    String theLargeImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        act = this;
        // Views must be bound first because both the listeners and the adapters below use them.
        initView();
        initLisenter();
        initData();
    }

    public void initView() {
        Typeface typeface = AppConfig.FACE_FANGZHENG;
        img_back = (ImageView) findViewById(R.id.img_back);
        top_txt = (MyTextView) findViewById(R.id.top_txt);
        et_discuss_title = (EditText) findViewById(R.id.et_discuss_title);
        et_discuss_title.setTypeface(typeface);
        edt_content = (EditText) findViewById(R.id.edt_content);
        edt_content.setTypeface(typeface);
        tv_img_count = (MyTextView) findViewById(R.id.tv_img_count);
        gv_picture = (GridView) findViewById(R.id.gv_picture);
        mGv = (GridView) findViewById(R.id.gv_type);
    }

    public void initData() {
        adapter = new AddPictureAdapter(act, null, true, tv_img_count);
        gv_picture.setAdapter(adapter);
        strs = new ArrayList<>();
        ids = new ArrayList<>();
        // The adapter gets the same list objects that getType later appends to, so the fetched
        // categories reach the grid through these shared references.
        typeAdapter = new MyAdapter(this, strs, ids, act);
        mGv.setAdapter(typeAdapter);
        getType();
    }

    public void initLisenter() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        });
        top_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布点击
                if(!StringUtils.isNotBlank(et_discuss_title.getText().toString())){
                    PopupUtil.toast("请输入讨论标题");
                }else if(adapter.getItemsize() == 0){
                    PopupUtil.toast("请选择上传图片");
                }else if(TextUtils.isEmpty(type)){
                    PopupUtil.toast("请选择帖子分类");
                }else{
                    publishArtical(type);
                }
            }
        });

        //图片选择监听
        gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //最多选择9张
                if (id >= 0) {
                    // Only a tap at or past the last picked picture opens the chooser, and the
                    // remaining allowance is passed on; for example, with 3 pictures picked the
                    // limit is 9 - 3 = 6.
                    if (position >= adapter.getItemsize()) {
                        showPictureActionSheet(9 - adapter.getItemsize());
                    }
                }
            }
        });
    }

    /**
     * 底部弹出选择图片窗口
     */
    int    photolimit=0;
    /**
     * Stores the allowance for the gallery intent, then shows the chooser only through the
     * permission helper's callback.
     */
    public void showPictureActionSheet(int limit) {
        photolimit=limit;
        CheckPermissionUtils.checkPerMissionMore(act, 0, new CheckPermissionUtils() {
            @Override
            public void executeFuntion() {
                showPopw();
            }
        }, AppConfig.PERMISSIONS1);
    }

    public void showPopw (){
        ActionSheet.createBuilder(act, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选择")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index follows the order of setOtherButtonTitles in showPopw: 0 is the camera button and
        // 1 is the album button.
        switch (index) {
            case 0://拍照
                addCreame();
                break;
            case 1:////从相册中选择
                insertDummyContact();
                break;
            default:
                break;
        }
    }
    /**
     * 启动相册，多选图片
     */
    private void insertDummyContact() {
        intent=new Intent("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS");
        // The remaining allowance from photolimit caps how many photos the picker may return.
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", photolimit);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**打开相机*/
    private void addCreame(){
        String state = Environment.getExternalStorageState();
        // Stays empty unless external storage is mounted, and the empty value is what triggers the
        // warning toast below.
        String uploadPath="";
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Logger.i("sd卡挂载");
            uploadPath= Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.SDFILE_IMAGE_PATH;
            File uploadPathFile = new File(uploadPath);
            if (!uploadPathFile.exists()) {
                uploadPathFile.mkdirs();
            }
        }
        if(StringUtils.isEmpty(uploadPath)){
            PopupUtil.toast( "无法保存照片，请检查SD卡是否挂载");
        }else{
            //定义图片保存名称
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // The timestamp makes the name unique per second, in the form "c_" followed by 14
            // digits and ".jpg".
            String fileName = "c_" + timeStamp + ".jpg";

            Uri  cameraUri = Uri.fromFile(new File(uploadPath, fileName));
            // Kept in a field because the camera result does not carry the path back to
            // onActivityResult.
            theLargeImagePath = uploadPath+fileName;
            intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_PICK_CAMAPTER);
        }
    }

    public void requestDataFromNet() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if(isClose){
            isClose=false;
            finish();
        }
        MobclickAgent.onPageStart("发布");
    }

    /**增加gridView数据源*/
    public void addGridViewData(List<String> urlList) {
        if (urlList != null) {
            adapter.addList(urlList);
        }
    }


    /**添加照片后回调方法*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so nothing is added to the grid.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    List<String> urlList = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");      //获取本地选择的图片
                    addGridViewData(urlList);                                              //展示到GridView
                    break;
                case REQUEST_PICK_CAMAPTER:
                    if (StringUtils.isNotBlank(theLargeImagePath)) {
                        try {
                            File largeFile = new File(theLargeImagePath);
                            if (largeFile.exists()) {
                                File appDir = new File(AppConfig.SDFILE_IMAGE_PATH);
                                if (!appDir.exists()) {
                                    appDir.mkdirs();
                                }
                                // The compressed copy keeps the captured file's name but is
                                // written under AppConfig.SDFILE_IMAGE_PATH.
                                String compressFileUrl = AppConfig.SDFILE_IMAGE_PATH + largeFile.getName();
                                File   compressFile    = new File(compressFileUrl);                     //要创建的压缩文件
                                int sampleSize = 150;
                                // The picture is added only when compression reports success; on a
                                // false result the photo is silently dropped.
                                if (ImageUtils.compressImageAndSaveToFile(theLargeImagePath, compressFile, sampleSize)) {
                                    List<String> newList = new ArrayList<String>();
                                    newList.add(compressFileUrl);
                                    addGridViewData(newList);
                                }
                            }
                        } catch (Exception e) {
                            Logger.e("compress camera photo error: " + e);
                            PopupUtil.toast("照片处理失败，请重试");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /***获取帖子分类**/
    public void getType(){
        // Runs once from initData, and each success appends to strs and ids, so the lists grow
        // with every call.
        CommunityTask.getPublishType(1, "0", new ApiCallBack2<List<HomeClassifyBean>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(List<HomeClassifyBean> homeCommunityBean) {
                super.onMsgSuccess(homeCommunityBean);
                for(int i = 0 ; i < homeCommunityBean.size() ; i++) {
                    // Name and id are appended together, which keeps the two lists index-aligned
                    // for TypeBtnListener.
                    strs.add(homeCommunityBean.get(i).name);
                    ids.add(homeCommunityBean.get(i).id);
                }
                if (typeAdapter != null) {
                    typeAdapter.setStrs(strs, ids);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<HomeClassifyBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
            }
        });
    }
    /**发布讨论*/
    final void publishArtical(String type){
        String content    = edt_content.getText().toString();
        String title = et_discuss_title.getText().toString();
        // The picture list goes to the upload call separately from the text fields in params.
        ArrayList<String> list = adapter.getAllItem();
        String uid = UserDao.getUserId();
        Map<String,String> params = new HashMap<>();
        params.put("userId", uid);
        params.put("title", title);
        params.put("content", content);
        params.put("circleType",type);
        CommunityTask.publish
                (1, params, list, new ApiCallBack2<Msg>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog("正在上传");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<Msg> apiResult) {
                        super.onResultNullOrEmptyList(apiResult);
                    }

                    @Override
                    public void onMsgSuccess(Msg msg) {
                        super.onMsgSuccess(msg);
                        edt_content.setText("");
                        // Each category button is found by its integer position tag (set in
                        // MyAdapter.getView) and reset to the unselected look; buttons not
                        // currently in the grid return null and are skipped.
                        for(int i = 0 ; i < strs.size() ; i++) {
                            TextView btn = (TextView) mGv.findViewWithTag(i);
                            if (btn == null) {
                                continue;
                            }
                            btn.setTextColor(act.getResources().getColor(R.color.gray_one_r_normal));
                            btn.setBackgroundResource(R.drawable.bg_community_bruta);
                        }
                        adapter.clear();
                        PopupUtil.toast("发布成功");
                        // Stores a flag under "publish_success" in shared preferences before the
                        // activity finishes.
                        SharePreUtil.put("publish_success", 1);
                        finish();
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
                        super.onMsgFailure(msg);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture list and drops both adapter references when the activity is
        // destroyed.
        if(adapter != null){
            adapter.clear();
            adapter = null;
        }
        if(typeAdapter != null){
            typeAdapter = null;
        }
    }

    /**
     * Category grid adapter with one text button per label.
     */
    public class MyAdapter extends BaseAdapter {
        final DiscussActivity activity;
        private Context       context;
        private List<String>  strs;
        private List<String> ids;
        public MyAdapter(DiscussActivity activity, List strs,List ids, Context context) {
            this.activity = activity;
            this.strs = strs == null ? new ArrayList<String>() : strs;
            this.ids = ids;
            this.context = context;

        }

        @Override
        public int getCount() {
            // Returns 0 both when the list is null and when it is empty.
            return null != getStrs() && getStrs().size() > 0 ? getStrs().size() : 0;
        }

        public List<String> getStrs() {
            return strs;
        }

        /**增加或减少item调用*/
        public void setStrs(List<String> mstrs, List<String> mIds) {
            // Replaces both list references together so labels and ids stay paired, then redraws
            // the grid.
            this.strs = mstrs;
            this.ids = mIds;
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return strs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Recycled rows reuse the holder stored in the row's tag, so each row is inflated only
            // once.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_disscuss_type, null);
                viewHolder = new ViewHolder();
                viewHolder.mTv = (MyTextView) convertView.findViewById(R.id.btn);
                viewHolder.mTv.setTypeface(AppConfig.FACE_FANGZHENG);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mTv.setText(strs.get(i));
            // Without ids, the button shows its label but does nothing when tapped.
            if(ids != null){
                TypeBtnListener btnLinster = new TypeBtnListener(activity, ids , i);
                viewHolder.mTv.setOnClickListener(btnLinster);
            }
            // The Integer position tag is what findViewWithTag(i) matches when the selection is
            // reset.
            viewHolder.mTv.setTag(i);
            return convertView;
        }

        public class ViewHolder {
            MyTextView mTv;

        }
    }

    /**
     * Handles a tap on one category button so that only one category looks selected at a time.
     */
    public class TypeBtnListener implements View.OnClickListener {
        final DiscussActivity activity;
        private int        position;
        private List<String>   ids;
        public TypeBtnListener(DiscussActivity activity, List<String> ids, int position) {
            this.activity = activity;
            this.position = position;
            this.ids = ids;
        }

        @Override
        public void onClick(View view) {

            TextView btn = (TextView) view;

            // First resets every visible category button to the unselected colours, then marks
            // only the tapped one.
            for(int i = 0 ; i < activity.strs.size() ; i++) {
                TextView typeBtn = (TextView) mGv.findViewWithTag(i);
                if (typeBtn == null) {
                    continue;
                }
                typeBtn.setTextColor(act.getResources().getColor(R.color.gray_one_r_normal));
                typeBtn.setBackgroundResource(R.drawable.bg_community_bruta);
            }
            // Reads the id at the captured position, so a later change to the ids list can shift
            // which id this yields.
            type = ids.get(position);
            Logger.e("type:"+type);
            btn.setBackgroundResource(R.drawable.bg_community_apla);
            btn.setTextColor(act.getResources().getColor(R.color.white));
        }
    }
}
