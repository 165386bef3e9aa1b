/*
 * Builds a post from text, up to nine pictures and a category, then uploads it. onCreateView runs
 * initView, initLisenter, initData and requestDataFromNet in that order, so views are bound before
 * listeners and adapters use them. initData starts getType, which fills the category lists shared
 * with MyAdapter. Tapping a category stores its id in type through TypeBtnListener, and pictures
 * arrive from the camera or a gallery chooser through onActivityResult. The send button checks for
 * pictures and a category before publishArtical uploads. The static isClose flag lets other code
 * close the host activity on the next resume.
 */
package com.calverio.life.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.adapter.AddPictureAdapter;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.PublishTypeActivity;
import com.calverio.life.util.CheckPermissionUtils;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A constructor takes the subject alongside the default one used on recreation, so the lint
 * rule about fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class HomePublishFragent extends BaseFragment implements ActionSheet.ActionSheetListener {

    /**
     * Request codes that tell results apart in onActivityResult; CANCLE_PUBLISH_ACTIVITY is used
     * by onPublish but has no case there, so that result is ignored here.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_PICK_CAMAPTER = 2;
    private static final int CANCLE_PUBLISH_ACTIVITY = 200;

    /**
     * 为 true 时在 onResume 中关闭页面
     */
    public static boolean isClose = false;
    /**
     * Host activity captured in onCreateView; listeners use it to finish the page and to read
     * colour resources.
     */
    Activity act;

    private ImageView img_back;
    private TextView tv_title;


    /**
     * 分类标题
     */
    private TextView tv_type_title;
    private TextView top_txt;
    EditText edt_content;
    TextView tv_img_count;
    GridView gv_picture;
    RelativeLayout rl_content;
    AddPictureAdapter adapter;
    TextView tv_add_bigmap;
    private Intent intent;
    /**
     * Path of the file the camera is told to write, set in addCreame before launch and read back
     * when the camera result arrives, since that result carries no path.
     */
    String theLargeImagePath;
    /**
     * 帖子分类
     */
    GridView mGv;
    /**
     * Overlay that hides itself when tapped.
     */
    RelativeLayout frame_type_tishi;
    MyAdapter myAdapter;
    /**
     * strs and ids are parallel: the same index holds a category's name and its id, and MyAdapter
     * holds these same list objects.
     */
    List<String> strs;
    List<String> ids;
    /**
     * Id of the chosen category; it stays unset until a category cell is tapped, and the send
     * button refuses to upload while it is empty.
     */
    String type;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 0;
    /**
     * Remaining picture slots, passed to the gallery chooser as its selection limit.
     */
    int photolimit = 0;
    InputMethodManager imm;

    /**
     * Text prefilled into the editor; initView calls length() on it, so it must not be null.
     */
    private String bbsSubject;

    /**
     * Used when the fragment is created without a subject; the editor then starts empty.
     */
    public HomePublishFragent() {
        this("");
    }

    public HomePublishFragent(String subject) {
        this.bbsSubject = subject;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup contain, Bundle savedInstanceState) {
        // Returns null without running any init step when getLayoutId gives 0.
        View view = null;
        act = getActivity();
        this.mInflater = mInflater;
        if (getLayoutId() != 0) {
            view = mInflater.inflate(getLayoutId(), null, false);
            initView(view);
            initLisenter();
            initData();
            requestDataFromNet();
        }
        return view;
    }

    /**
     * 发布
     */
    public void onPublish() {
        if (adapter.getItemsize() == 0) {
            PopupUtil.toast("请选择上传图片");
        } else {
            intent = new Intent(getActivity(), PublishTypeActivity.class);
            intent.putExtra("CONTENT", edt_content.getText().toString());
            intent.putStringArrayListExtra("SIZE", adapter.getAllItem());
            startActivityForResult(intent, CANCLE_PUBLISH_ACTIVITY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //在onPause方法结束时调用
        MobclickAgent.onPageEnd("发布");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Kept for scollTouchListener, which hides the keyboard.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        Typeface typeface = AppConfig.FACE_FANGZHENG;
        // 设置标题
        img_back = (ImageView) view.findViewById(R.id.img_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setTypeface(typeface);
        top_txt = (TextView) view.findViewById(R.id.top_txt);
        top_txt.setTypeface(typeface);
        edt_content = (EditText) view.findViewById(R.id.edt_content);
        edt_content.setTypeface(AppConfig.FACE_FANGZHENG);
        tv_add_bigmap = (TextView) view.findViewById(R.id.tv_add_bigmap);
        tv_add_bigmap.setTypeface(AppConfig.FACE_FANGZHENG);
        tv_img_count = (TextView) view.findViewById(R.id.tv_img_count);
        gv_picture = (GridView) view.findViewById(R.id.gv_picture);
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        mGv = (GridView) view.findViewById(R.id.mgv);
        frame_type_tishi = (RelativeLayout) view.findViewById(R.id.frame_type_tishi);
        tv_type_title = (TextView) view.findViewById(R.id.tv_type_title);
        tv_type_title.setTypeface(AppConfig.FACE_FANGZHENG);

        // Prefills the subject and puts the cursor at its end, e.g. a 5-character subject gives
        // selection 5.
        edt_content.setText(bbsSubject);
        edt_content.setSelection(bbsSubject.length());
    }

    @Override
    public void initData() {
        super.initData();
        // The picture adapter gets tv_img_count so it can show the picture count itself.
        adapter = new AddPictureAdapter(getActivity(), null, true, tv_img_count);
        gv_picture.setAdapter(adapter);

        // Marks that the publish page has been entered; the stored value is only raised to 1 when
        // it is not yet positive.
        if (UserDao.getFirstIntoPublish() <= 0) {
            UserDao.setFirstIntoPublish(1);
        }

        frame_type_tishi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                frame_type_tishi.setVisibility(View.GONE);
            }
        });
        // The lists exist before MyAdapter is built, so getType's callback appends into the same
        // instances the adapter shows.
        strs = new ArrayList<String>();
        ids = new ArrayList<String>();
        myAdapter = new MyAdapter(strs, ids, act);
        mGv.setAdapter(myAdapter);

        // getType is asynchronous; the category grid stays empty until its callback runs.
        getType();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void initLisenter() {
        super.initLisenter();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity.
                act.finish();
            }
        });
        top_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上传到服务器
                if (adapter.getItemsize() == 0) {
                    PopupUtil.toast("请选择上传图片");
                } else if (TextUtils.isEmpty(type)) {
                    PopupUtil.toast("请选择帖子分类");
                } else {
                    // Pictures are checked first, then the category; the upload starts only when
                    // both are present, using the chosen category id.
                    publishArtical(type);
                }
            }
        });

        rl_content.setOnTouchListener(scollTouchListener);
        gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative ids are ignored.
                if (id < 0)
                    return;
                // Positions below the picture count are existing pictures and do nothing here; a
                // position at or past it is the add cell, and the limit is 9 minus the count, e.g.
                // 4 pictures gives 5.
                if (position >= adapter.getItemsize()) {
                    showPictureActionSheet(9 - adapter.getItemsize());
                }
            }
        });
    }

    /**
     * 屏幕滚动焦点处理
     **/
    private View.OnTouchListener scollTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On touch down with a focused view that has a window token, the keyboard is hidden
            // and the event consumed; any other touch returns false and is handled normally.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getActivity().getCurrentFocus() != null
                        && getActivity().getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
            }
            return false;
        }
    };

    public void showPictureActionSheet(int limit) {
        // The limit is stored before the permission check because the gallery intent reads it
        // later, after the sheet is shown from the permission callback.
        photolimit = limit;
        CheckPermissionUtils.checkPerMissionMore(getActivity(), REQUEST_CODE_ASK_PERMISSIONS, new CheckPermissionUtils() {
            public void executeFuntion() {
                showPopw();
            }
        }, AppConfig.PERMISSIONS1);

    }

    public void showPopw() {
        // This fragment is the sheet listener; the order of the two titles fixes the indexes
        // handled in onOtherButtonClick.
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选择").setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the first title (camera), 1 the second (gallery); other indexes do nothing.
        switch (index) {
            case 0:
                addCreame();
                break;
            case 1:
                insertDummyContact();
                break;
            default:
                break;
        }
    }

    /**
     * 获得所有相册
     */
    private void insertDummyContact() {
        // Launches an external multi-photo chooser by action string; the limit extra caps the
        // selection, and the chosen paths return under the PHOTO_PATHS key with
        // REQUEST_PICK_PHOTO.
        intent = new Intent("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS");
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", photolimit);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * 照相
     */
    private void addCreame() {
        String path = "";
        // path stays empty unless external storage is mounted, and the check below then shows a
        // toast instead of opening the camera.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.i("sd卡挂载");
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.SDFILE_IMAGE_PATH;
            File dirFile = new File(path);
            if (!dirFile.exists()) {// 判断文件是否存在
                dirFile.mkdirs();
            }
        }
        if (StringUtils.isEmpty(path)) {
            PopupUtil.toast("无法保存照片，请检查SD卡是否挂载");
        } else {
            // The name is a timestamp to the second, e.g. c_ followed by 14 digits and .jpg.
            String name = "c_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            final Uri imageUri = Uri.fromFile(new File(path, name));
            theLargeImagePath = path + name;

            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to imageUri, which is why the
            // camera result reads the file rather than the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_PICK_CAMAPTER);
        }
    }

    /**
     * Empty hook, called last in onCreateView.
     */
    public void requestDataFromNet() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isClose) {
            // The flag is cleared before finishing, so it closes the page only once.
            isClose = false;
            getActivity().finish();
        }

        // Pairs with the page-end call in onPause.
        MobclickAgent.onPageStart("发布"); //统计页面
    }

    public void addGridViewData(List<String> list) {
        // A null list, e.g. a result without the paths extra, adds nothing.
        if (list != null) {
            adapter.addList(list);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick or photo leaves the picture grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    addGridViewData(data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS"));
                    break;
                case REQUEST_PICK_CAMAPTER:
                    // The captured file is compressed into a copy with the same name under
                    // SDFILE_IMAGE_PATH, and only the copy's path is added; if compression returns
                    // false nothing is added, and any exception is logged and shown as a toast.
                    if (StringUtils.isNotBlank(theLargeImagePath)) {
                        try {
                            File temp = new File(theLargeImagePath);
                            if (temp.exists()) {
                                List<String> list;
                                File fileDire = new File(AppConfig.SDFILE_IMAGE_PATH);
                                if (!fileDire.exists()) {
                                    fileDire.mkdirs();
                                }
                                String imgpath = AppConfig.SDFILE_IMAGE_PATH + temp.getName();
                                File file = new File(imgpath);
                                boolean bitmapb = ImageUtils.compressImageAndSaveToFile(theLargeImagePath, file, 150);
                                if (bitmapb) {
                                    list = new ArrayList<String>();
                                    list.add(imgpath);
                                    addGridViewData(list);
                                }
                            }
                        } catch (Exception e) {
                            Logger.e("camera image: " + e.getMessage());
                            PopupUtil.toast("照片保存失败");
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Adapter for the category grid; each cell is a TextView tagged with its position, which
     * TypeBtnListener and publishArtical use to find cells through findViewWithTag.
     */
    public class MyAdapter extends BaseAdapter {
        private List<String> strs;

        public List<String> getStrs() {
            return strs;
        }

        private List<String> ids;
        Context ctx;

        public MyAdapter(List strs, List ids, Context context) {
            // A null name list becomes an empty one, while ids may stay null, and then cells get
            // no click listener.
            this.strs = strs == null ? new ArrayList<String>() : strs;
            this.ids = ids;
            this.ctx = context;
        }

        @Override
        public int getCount() {
            if (getStrs() != null && getStrs().size() > 0) {
                return getStrs().size();
            }
            return 0;
        }

        /**
         * Replaces both lists and redraws; getType passes the lists it just appended to, so here
         * it mostly triggers the redraw.
         */
        public void setStrs(List<String> strs, List<String> ids) {
            this.strs = strs;
            this.ids = ids;
            notifyDataSetChanged();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views reuse the holder stored in their tag, so the cell's TextView is
            // looked up and styled only once.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.item_pulish, null);
                holder = new ViewHolder();
                holder.mTv = (TextView) convertView.findViewById(R.id.tv_type);
                holder.mTv.setTypeface(AppConfig.FACE_FANGZHENG);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTv.setText(strs.get(position));
            if (ids != null) {
                // A new listener is set on each bind so a recycled cell reports its current
                // position.
                holder.mTv.setOnClickListener(new TypeBtnListener(ids, position));
            }
            // The text view's tag is updated to the current position, keeping findViewWithTag
            // lookups in step after recycling.
            holder.mTv.setTag(position);
            return convertView;
        }

        public class ViewHolder {
            TextView mTv;
        }
    }

    /**
     * Single-choice handler: clears the highlight from every category cell, then marks the tapped
     * one and records its id.
     */
    public class TypeBtnListener implements View.OnClickListener {
        private int position;
        private List<String> ids;

        public TypeBtnListener(List ids, int position) {
            this.position = position;
            this.ids = ids;
        }

        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            // Every type cell is reset by looking it up through the position tag set in getView,
            // so tags must stay 0 to size-1; a position with no laid-out view is skipped.
            for (int i = 0; i < strs.size(); i++) {
                TextView t = (TextView) mGv.findViewWithTag(i);
                if (t == null) {
                    continue;
                }
                t.setTextColor(act.getResources().getColor(R.color.grey));
                t.setBackgroundResource(R.drawable.btn_type_beijing);
            }
            // The id comes from the position captured at bind time, e.g. tapping the third cell
            // sets type to ids.get(2).
            type = ids.get(position);
            Logger.e("type:" + type);
            // Highlighting comes after the reset loop, so the tapped cell ends up the only one
            // marked.
            tv.setBackgroundResource(R.drawable.btn_type_beijing_checked);
            tv.setTextColor(act.getResources().getColor(R.color.green));
        }
    }

    public void getType() {
        // The callback appends each bean's name and id at matching indexes; the failure and
        // empty-result overrides only call super, leaving the grid empty and type unset.
        CommunityTask.getPublishType(0, "0", new ApiCallBack2<List<HomeClassifyBean>>() {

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
            public void onMsgSuccess(List<HomeClassifyBean> t) {
                super.onMsgSuccess(t);
                // Appends without clearing, so each successful call adds its categories after any
                // already listed.
                for (int i = 0; i < t.size(); i++) {
                    strs.add(t.get(i).name);
                    ids.add(t.get(i).id);
                }
                myAdapter.setStrs(strs, ids);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<HomeClassifyBean>> result) {
                super.onResultNullOrEmptyList(result);
            }
        });
    }

    /**
     * 上传数据
     */

    final void publishArtical(String circleType) {
        // Text, user id and category go in the form map, while picture paths are passed to the
        // upload separately.
        String content = edt_content.getText().toString();
        ArrayList<String> list = adapter.getAllItem();
        String userId = UserDao.getUserId();


        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("content", content);
        params.put("circleType", circleType);

        CommunityTask.publish(0, params, list, new ApiCallBack2<Msg>() {
            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog spans onStart to onFinish.
                showWaitDialog("正在上传");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Msg t) {
                super.onMsgSuccess(t);

                // On success the message in the reply data is shown as a String, then the editor,
                // category highlights and pictures are reset, the publish_success flag is stored
                // as 1 and the host activity closes.
                PopupUtil.toast((String) t.getData());
                edt_content.setText("");
                for (int i = 0; i < strs.size(); i++) {
                    TextView typeView = (TextView) mGv.findViewWithTag(i);
                    typeView.setTextColor(act.getResources().getColor(R.color.grey));
                    typeView.setBackgroundResource(R.drawable.btn_type_beijing);
                }
                adapter.clear();

                SharePreUtil.put("publish_success", 1);
                getActivity().finish();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // On failure the message is shown and every input is kept for another attempt.
                PopupUtil.toast(msg);
            }
        });
    }
}
