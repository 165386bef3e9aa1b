/*
 * Builds the introduction tab of a video or album detail screen hosted by
 * StudyVideoDetailActivity: a header with title, view count, free or member badges, teacher info
 * and description, above either an album's episode list (type 2) or a three-column grid of related
 * videos. initView reads the arguments, takes the detail bean from the host activity and then, in
 * a fixed order, inflates the header, builds the list with that header, fills it from the bean and
 * wires the click handlers. Membership, read from UserDao on each header refresh, decides which
 * badges show and whether the download icon opens a purchase prompt, the download manager or a new
 * download. VideoInfoEvent posts arriving through EventBus can replace the bean and start
 * continued or next-episode playback through checkNet, which may ask about mobile data before
 * playVideo marks the episode and tells the activity to play it.
 */
package com.calverio.life.core.study.video.introduce;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.aliutil.AsyncHandler;
import com.calverio.life.aliutil.Storage;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.VedioPalyDataBean;
import com.calverio.life.bean.VideoAlbumBean;
import com.calverio.life.bean.VideoDetailBean;
import com.calverio.life.bean.VideoPlayLocalStateBean;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.study.recommend.TeacherDetailActivity;
import com.calverio.life.core.study.video.StudyMoreAdapter;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.core.study.video.download.AlbumDownLoadActivity;
import com.calverio.life.core.study.video.download.VideoDownLoadActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.dialog.WifilDialog;
import com.calverio.life.download.DownloadSaveInfoUtil;
import com.calverio.life.event.VideoInfoEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.itemDecoration.SpaceItemDecoration3;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Fragment state is shared by the click handlers, the network callbacks and the EventBus handler,
 * all of which read bean, type, id and lists.
 */
public class VideoInfoFragment extends BaseFragment {


    private Dialog buyDialog;
    //相关推荐视频
    StudyMoreAdapter relevantAdapter;
    /**
     * Set in updateDownLoadStatus when a completed download record matches id; together with
     * isExtends it makes the download icon open the download manager instead of starting a new
     * download.
     */
    private boolean isDown = false;
    /**
     * Set when a matching download record exists but is not complete.
     */
    private boolean isExtends = false;
    /**
     * Index in the stored download list of the last record matching id, passed to
     * VideoDownLoadActivity as "downPosition".
     */
    private int videoPosition;
    RecyclerView recyclerView;
    private String id;
    private String head_title;
    private List<VideoAlbumBean> lists;
    private int type;//2代表专辑，其他代表视频
    private boolean isVip = false;//是否是VIP会员
    //播放数据
    private VedioPalyDataBean vedioPalyDataBean;
    View headView;
    //数据存储
    DownloadSaveInfoUtil downloadSaveInfoUtil;
    private boolean isGoToDownLoadAct = false;//是否跳转下载界面
    //本地播放记录
    private VideoPlayLocalStateBean videoPlayLocalStateBean;
    private Dialog downLoadWifiDialog;
    private Dialog downLoadFullDialog;
    private WifilDialog wifilDialog;//Wifi dialog
    /**
     * Filled from the stored download list in updateDownLoadStatus and compared against the limit
     * of 10 when a single video is downloaded.
     */
    private int videoCount;//下载视频个数。
    VideoDetailBean bean;
    private int teacherId;
    private String subjectId;

    @Override
    public int getLayoutResId() {
        return R.layout.content_recyle_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView, so events reach this
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        type = getArguments().getInt("type");
        id = getArguments().getString("id");
        subjectId = getArguments().getString("subjectId");//进来时的指定id
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        // Requires the host to be StudyVideoDetailActivity; bean can still be null, which is why
        // every click handler checks it first.
        bean = ((StudyVideoDetailActivity) activity).bean;
        downloadSaveInfoUtil = new DownloadSaveInfoUtil(Storage.getVideoDir(activity).toString());
        wifilDialog = new WifilDialog(activity, R.style.video_detail_dialog);

        // Order matters: the header must exist before initRecyclerView attaches it to an adapter,
        // and videoListadapter must exist before initHeadData fills it for albums.
        initHeadView();
        initRecyclerView();
        initHeadData();
        initListener();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * The argument keys set here are the ones initView reads back; subjectId may be blank, in
     * which case a saved play record picks the highlighted episode.
     */
    public static VideoInfoFragment newInstance(String id, int type,String subjectId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("id", id);
        args.putString("subjectId", subjectId);
        VideoInfoFragment fragment = new VideoInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Header views, bound in initHeadView and null until it runs.
     */
    TextView tvTitle;
    ImageView downloadIv;
    TextView freeTv;
    TextView memberFreeTv;
    TextView tvJoinMember;
    TextView lookNumTv;
    LinearLayout llJoinMember;
    //老师
    ImageView teacherPhotoIv;
    TextView teacherNameTv;
    TextView teacherDesTv;
    LinearLayout llTeacher;
    LinearLayout content_ll;
    TextView tvDesc;
    TextView update_info_tv;
    RecyclerView teachers_rv;
    TextView bottom_tv;
    LinearLayout xuanji_ll;

    private void initHeadView() {
        // Inflated without a parent because the adapter adds it as a header row of the list.
        headView = getLayoutInflater().inflate(R.layout.fragment_video_info_head, null);
        content_ll = headView.findViewById(R.id.content_ll);
        tvTitle = headView.findViewById(R.id.tv_title);
        downloadIv = headView.findViewById(R.id.download_iv);
        freeTv = headView.findViewById(R.id.free_tv);
        memberFreeTv = headView.findViewById(R.id.member_free_tv);
        tvJoinMember = headView.findViewById(R.id.tv_join_member);
        lookNumTv = headView.findViewById(R.id.look_num_tv);
        llJoinMember = headView.findViewById(R.id.ll_join_member);
        //老师
        teacherPhotoIv = headView.findViewById(R.id.teacher_photo_iv);
        teacherNameTv = headView.findViewById(R.id.teacher_name_tv);
        teacherDesTv = headView.findViewById(R.id.teacher_des_tv);
        llTeacher = headView.findViewById(R.id.ll_teacher);
        tvDesc = headView.findViewById(R.id.tv_desc);
        teachers_rv = headView.findViewById(R.id.teachers_rv);
        xuanji_ll = headView.findViewById(R.id.xuanji_ll);
        update_info_tv = headView.findViewById(R.id.update_info_tv);
        bottom_tv = headView.findViewById(R.id.bottom_tv);
    }

    private void initListener() {
        downloadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeated taps are dropped so one tap cannot open two dialogs or two
                // screens.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (bean == null){
                    return;
                }
                // 非会员提示购买
                if (!isVip) {

                    showDownLoadBuyDialog();

                    return;
                }
                // An existing download record for this id, complete or not, sends the user to the
                // download manager at that record's position instead of downloading again.
                if (isDown || isExtends) {
                    Intent intent = new Intent(activity, VideoDownLoadActivity.class);
                    intent.putExtra("downPosition", videoPosition);
                    startActivity(intent);
                    isGoToDownLoadAct = true;
                } else {

                    //下载动作
                    if (type != 2) {
                        //下载限制：缓存个数上限，且只在wifi下允许下载
                        if (videoCount >= 10) {
                            //缓存列表已满
                            downLoadFullDialog = DialogUtil.showTowBtnDialog(activity, "您的缓存列表已满，请清理后下载。是否前往清理？", "是", "否", 1,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startActivity(new Intent(activity, VideoDownLoadActivity.class));
                                            isGoToDownLoadAct = true;
                                            downLoadFullDialog.dismiss();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            downLoadFullDialog.dismiss();
                                        }
                                    });
                            return;
                        }
                        if (!NetUtil.checkNetWifi(activity)) {
                            //如果没有wifi 提示开启wifi下载
                            downLoadWifiDialog = DialogUtil.showConfirmDialog(activity, "视频下载仅可以在Wi- Fi下使用，请检查网络状态。", "关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    downLoadWifiDialog.dismiss();
                                }
                            });
                            return;
                        }

                    }
                    // Write permission is requested before any file is copied or the download
                    // screen opens; a denial only shows a toast.
                    new RxPermissions(activity)
                            .request(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            ).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // copyEncryptedFile posts its work to a background handler, so
                                // getVedioReq runs at once without waiting for the copy to finish.
                                copyEncryptedFile();
                                getVedioReq();
                            } else {
                                MyToast.show("请先打开APP存储权限！");
                            }
                        }
                    });

                }
            }
        });
        tvJoinMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null){
                    return;
                }
                // login is a boxed Boolean; null is treated the same as false and leads to the
                // login screen.
                Boolean login = bean.login;
                if (login != null && login) {

                    ((StudyVideoDetailActivity) activity).startStudyCardPurchase();

                } else {

                    startLoginActivity();
                }
            }
        });
        llTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(activity, TeacherDetailActivity.class);
                intent.putExtra("teacher_id", String.valueOf(teacherId));
                startActivity(intent);
            }
        });
    }

    private void initRecyclerView() {

        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        // Albums get a vertical episode list with 50dp bottom padding; clipToPadding false lets
        // rows scroll into that padding instead of being cut off at it.
        if (type == 2) {
            recyclerView.setPadding(0, 0, 0, SScreen.getInstance().dpToPx(50));
            recyclerView.setClipToPadding(false);
            videoListadapter = new VideoInfoAdapter(activity);
            videoListadapter.addHeaderView(headView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(videoListadapter);
            videoListadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // lists is the adapter's data, so position picks the tapped episode from it.
                    VideoAlbumBean bean = lists.get(position);
                    // Taps on an episode that is waiting or already playing are ignored.
                    if (!bean.isWait() && !bean.isPlaying()) {
                        checkNet(position);
                    }
                }
            });
        } else {
            relevantAdapter = new StudyMoreAdapter(activity);
            relevantAdapter.addHeaderView(headView);
            // Single videos show related videos three per row with 15 spacing between items.
            GridLayoutManager manager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new SpaceItemDecoration3(15));
            recyclerView.setAdapter(relevantAdapter);
        }
    }

    /**
     * Without Wi-Fi the dialog shows the episode's size and plays only after the user taps
     * continue; the listener is set anew on each call so it captures the current position; on
     * Wi-Fi playback starts directly.
     */
    private void checkNet(int position) {
        if (!NetUtil.checkNetWifi(activity)) {
           wifilDialog.setVideoSize(lists.get(position).getLdSize());
           wifilDialog.setOnQuickOptionformClickListener(new WifilDialog.OnQuickOptionformClick() {
               @Override
               public void onQuickOptionClick(int resId) {
                   switch (resId) {
                       case R.id.tv_continue:
                           {
                               playVideo(position);
                               break;
                           }
                       case R.id.tv_cancel:
                           {
                               wifilDialog.dismiss();
                               break;
                           }
                   }
               }
           });
           wifilDialog.show();

        } else {
            playVideo(position);
        }
    }

    /**
     * Returns true when the saved local play record's video id equals the video id of any episode
     * in lists; the loop checks every entry, so the result is the same as stopping at the first
     * match.
     */
    private boolean isInList() {
        boolean isPlaying = false;
        for (int i = 0; i < lists.size(); i++) {
            if (videoPlayLocalStateBean.getVideoId().equals(lists.get(i).getVideoId())) {
                isPlaying = true;
            }
        }
        return isPlaying;
    }

    /**
     * Runs from initView and again whenever an event brings a new bean; the call with null
     * refreshes title, view count and join text from the bean before any episode-specific data.
     */
    private void initHeadData() {
        updateMemberState(null);
        if (bean != null) {
            if (type == 2) {
                String albumIntro = bean.getAlbumIntro();
                lists = bean.getSubjectList();
                bottom_tv.setText("选集");
                update_info_tv.setText(StringUtils.getString(albumIntro));

                // More than one teacher shows a horizontal teacher list; otherwise the first
                // teacher fills the single row, so the album must list at least one teacher.
                if (bean.getTeacherList().size() > 1) {
                    llTeacher.setVisibility(View.GONE);
                    teachers_rv.setVisibility(View.VISIBLE);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    teachers_rv.setLayoutManager(linearLayoutManager);
                    AlbumTeacherAdapter albumTeacherAdapter = new AlbumTeacherAdapter(activity);
                    teachers_rv.setAdapter(albumTeacherAdapter);
                    albumTeacherAdapter.setNewData(bean.getTeacherList());
                    albumTeacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            VideoDetailBean.TeacherListBean teacherListBean = bean.getTeacherList().get(position);
                            Intent intent = new Intent();
                            intent.setClass(activity, TeacherDetailActivity.class);
                            intent.putExtra("teacher_id", String.valueOf(teacherListBean.getTeacherId()));
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    llTeacher.setVisibility(View.VISIBLE);
                    teachers_rv.setVisibility(View.GONE);

                    VideoDetailBean.TeacherListBean teacherListBean = bean.getTeacherList().get(0);
                    teacherId = teacherListBean.getTeacherId();
                    teacherNameTv.setText(StringUtils.getString(teacherListBean.getTeacherTitle()));
                    teacherDesTv.setText(StringUtils.getString(teacherListBean.getTeacherHonor()));
                    LoadImageViewUtils.LoadCircleImageView(activity, StringUtils.getString(teacherListBean.getTeacherIcon()), 0, teacherPhotoIv);
                }

                // Reloads the episode list; the playing flags set below are then redrawn through
                // notifyDataSetChanged.
                videoListadapter.setNewData(lists);
                if (lists != null && lists.size() > 0) {
                    // The first episode's badge and description are shown by default and replaced
                    // if a specific episode is selected below.
                    updateMemberState(lists.get(0));
                    // A subjectId from the arguments takes precedence over the saved record; every
                    // episode whose video id matches it is marked playing.
                    if (StringUtils.isNotBlank(subjectId)) {
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i).getVideoId().equals(subjectId)) {
                                lists.get(i).setPlaying(true);
                                updateMemberState(lists.get(i));
                                videoListadapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Without a subjectId the saved play record for this album id decides the
                        // highlight.
                        videoPlayLocalStateBean = UserDao.getVideoPlay(id);
                        if (videoPlayLocalStateBean != null) {
                            int playIndex = videoPlayLocalStateBean.getPlayIndex();
                            // Keeps the index inside the list, e.g. with 5 episodes playIndex 4
                            // passes and 5 is skipped; the episode is marked only if the saved
                            // video id occurs in the list.
                            if ((playIndex + 1) <= lists.size()) {
                                if (isInList()) {
                                    lists.get(playIndex).setPlaying(true);
                                    updateMemberState(lists.get(playIndex));
                                    videoListadapter.notifyDataSetChanged();
                                }

                            }
                        }
                    }
                }

            } else {

                // A single video always shows one teacher row from the bean's own fields and loads
                // related videos for the grid.
                llTeacher.setVisibility(View.VISIBLE);
                teachers_rv.setVisibility(View.GONE);

                bottom_tv.setText("相关内容");
                update_info_tv.setText("");
                String teacherIcon = bean.teacherIcon;
                String teacherTitle = bean.teacherTitle;
                String teacherHonor = bean.teacherHonor;
                teacherId = bean.teacherId;
                teacherNameTv.setText(StringUtils.getString(teacherTitle));
                teacherDesTv.setText(StringUtils.getString(teacherHonor));
                LoadImageViewUtils.LoadCircleImageView(activity, StringUtils.getString(teacherIcon), 0, teacherPhotoIv);

                getRelevantVideo();
            }

        }

    }

    /**
     * Fetches related videos for id; the grid is replaced only with a non-empty result, and
     * failures leave it unchanged.
     */
    private void getRelevantVideo() {
        HtxqApiFactory.getApi().getRelevantVideo(id)
                .enqueue(new CallBackAsCode<ApiResponse<List<VideoDetailBean>>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<List<VideoDetailBean>>> response) {
                        ApiResponse<List<VideoDetailBean>> body = response.body();
                        List<VideoDetailBean> videoDetailBeans = body.getData();
                        if (videoDetailBeans != null && videoDetailBeans.size() > 0) {
                            relevantAdapter.setNewData(videoDetailBeans);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * The parameter is an album episode and shadows the bean field, so this.bean is the detail
     * data; the shared text always comes from the detail, while badge and description come from
     * the episode for albums.
     */
    private void updateMemberState(VideoAlbumBean bean) {
        if (this.bean == null) return;
        Boolean someTimesFree = this.bean.someTimesFree;
        String title = this.bean.title;
        String tipTextSell = this.bean.tipTextSell;
        String varReadCount = this.bean.varReadCount;
        String teacherIntro = this.bean.teacherIntro;

        tvJoinMember.setText(StringUtils.getString(tipTextSell));
        tvTitle.setText(StringUtils.getString(title));
        lookNumTv.setText(varReadCount);

        if (type == 2) {
            // For albums a null episode leaves badges and description untouched.
            if (bean != null) {
                updateMemberBtn(bean.isFree());
                tvDesc.setText(StringUtils.getString(bean.getVideoIntro()));
            }
        } else {
            // A null someTimesFree counts as not free, showing member badges.
            if (someTimesFree == null) {
                updateMemberBtn(false);
            } else {
                updateMemberBtn(someTimesFree);
            }

            tvDesc.setText(StringUtils.getString(teacherIntro));
        }
        // isVip is refreshed from UserDao on every call; for single videos a member then requests
        // read and write permission and, when granted, checks existing downloads.
        if (UserDao.getVip()) {
            isVip = true;
            if (type != 2){
                new RxPermissions(getActivity())
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    updateDownLoadStatus();
                                }
                            }
                        });
            }

        } else {
            isVip = false;
        }

    }

    /**
     * Free content shows only the free tag; otherwise the member-free tag always shows and the
     * join button appears only for non-members.
     */
    private void updateMemberBtn(boolean free) {
        if (free) {
            freeTv.setVisibility(View.VISIBLE);
            memberFreeTv.setVisibility(View.GONE);
            tvJoinMember.setVisibility(View.GONE);
        } else {
            freeTv.setVisibility(View.GONE);
            if (UserDao.getVip()) {
                memberFreeTv.setVisibility(View.VISIBLE);
                tvJoinMember.setVisibility(View.GONE);
            } else {
                memberFreeTv.setVisibility(View.VISIBLE);
                tvJoinMember.setVisibility(View.VISIBLE);
            }
        }
    }

    //判断Id是否下载过视频。
    private void updateDownLoadStatus() {
        // Download titles hold "###"-separated parts; the second part is compared with id to find
        // records for this video.
        if (isVip) {
            List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos = downloadSaveInfoUtil.getAlivcDownloadeds();
            if (aliyunDownloadMediaInfos != null) {
                videoCount = aliyunDownloadMediaInfos.size();
                for (int i = 0; i < videoCount; i++) {
                    AliyunDownloadMediaInfo aliyunDownloadMediaInfo = aliyunDownloadMediaInfos.get(i);
                    if (aliyunDownloadMediaInfo.getTitle().split("###")[1].equals("" + id)) {
                        if (aliyunDownloadMediaInfo.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                            isDown = true;
                        } else {
                            isExtends = true;
                        }
                        // When several records match, the last one's index is kept.
                        videoPosition = i;
                    }
                }
            }
            // The tag mirrors the icon: "1" for downloaded, "0" otherwise.
            if (isDown) {
                downloadIv.setImageResource(R.drawable.isdownload);
                downloadIv.setTag("1");
            } else {
                downloadIv.setImageResource(R.drawable.download);
                downloadIv.setTag("0");
            }
        }
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    public int getContentResId() {
        return 0;
    }

    //跳转下载界面，视频缺少播放数据时先请求
    private void getVedioReq() {
        // Albums pass the whole episode list to AlbumDownLoadActivity as a Serializable extra.
        if (type == 2) {
            Intent intent = new Intent(activity, AlbumDownLoadActivity.class);
            intent.putExtra("VideoAlbumBean", (Serializable) lists);
            startActivity(intent);
        } else {
            // Play data fetched earlier is reused; otherwise it is requested, cached in
            // vedioPalyDataBean and then the download screen opens.
            if (vedioPalyDataBean != null) {
                Intent intent = new Intent(activity, VideoDownLoadActivity.class);
                intent.putExtra("VedioPalyDataBean", vedioPalyDataBean);
                intent.putExtra("id", "" + id);
                startActivity(intent);
            } else {
                HtxqApiFactory.getApi().getVedioData(id, 2, UserDao.getUserId())
                        .enqueue(new CallBackAsCode<ApiResponse<VedioPalyDataBean>>() {
                            @Override
                            public void onSuc(Response<ApiResponse<VedioPalyDataBean>> response) {
                                try {
                                    ApiResponse<VedioPalyDataBean> body = response.body();
                                    VedioPalyDataBean data = body.getData();
                                    // Empty data opens nothing; exceptions while handling the
                                    // response are only logged.
                                    if (data == null) {

                                        return;
                                    }
                                    vedioPalyDataBean = data;
                                    Intent intent = new Intent(activity, VideoDownLoadActivity.class);
                                    intent.putExtra("VedioPalyDataBean", vedioPalyDataBean);
                                    intent.putExtra("id", "" + id);
                                    startActivity(intent);
                                    isGoToDownLoadAct = true;
                                } catch (Exception e) {
                                    Logger.e(Log.getStackTraceString(e));
                                }
                            }

                            @Override
                            public void onFail(String code, String msg) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }
        }

    }

    /**
     * Copies the encrypted file from the app assets to storage on a background handler, only when
     * it does not exist yet, so repeated taps do not copy it again.
     */
    private void copyEncryptedFile() {
        AsyncHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!Storage.getEncryptedFile().exists()) {
                    Storage.moveEncryptedToStorage(activity.getAssets());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handlers run on the main thread because they update views and adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoInfoEvent event) {

        // The event's play record replaces the stored one even when it is null.
        videoPlayLocalStateBean = event.getVideoPlayLocalStateBean();

        VideoDetailBean videoDetailBean = event.getVideoDetailBean();
        // A new detail bean rebuilds the header and list first, so the playback calls below use
        // the new episodes.
        if (videoDetailBean != null) {
            bean = videoDetailBean;
            initHeadData();
        }
        //如果是继续播放的操作
        if (videoPlayLocalStateBean != null) {
            ((StudyVideoDetailActivity) activity).isContinue = true;
            // A saved record marks the activity as continuing and plays the recorded index; if the
            // event also asks for the next episode, checkNet runs a second time with that
            // position.
            checkNet(videoPlayLocalStateBean.getPlayIndex());
        }
        if (event.isNext()) {
            checkNet(event.getPosition());
        }
    }

    VideoInfoAdapter videoListadapter;

    /**
     * Position -1 clears every playing flag and starts nothing; any other position marks only that
     * episode, e.g. position 2 of 4 leaves 0, 1 and 3 unmarked.
     */
    private void playVideo(int position) {
        for (int i = 0; i < lists.size(); i++) {
            VideoAlbumBean videoAlbumBean = lists.get(i);
            if (position == -1) {
                videoAlbumBean.setPlaying(false);
            } else {
                if (i == position) {
                    // The header is refreshed only when the episode was not already playing.
                    if (!videoAlbumBean.isPlaying()) {
                        videoAlbumBean.setPlaying(true);
                        updateMemberState(videoAlbumBean);
                    }
                } else {
                    videoAlbumBean.setPlaying(false);
                }
            }
        }
        videoListadapter.notifyDataSetChanged();
        // The host activity performs the actual playback for the chosen index.
        if (position != -1) {
            ((StudyVideoDetailActivity) activity).playAlbumVideo(position);
        }
    }

    /**
     * Opens the login screen directly rather than a dialog.
     */
    private void showLoginDialog() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
    }

    private void startLoginActivity() {
        MyToast.show("您尚未登录，请先登录");
        showLoginDialog();
    }

    /**
     * The buy button sends logged-in users to StudyCardPurchase and others to login with a toast;
     * both buttons close the dialog.
     */
    public void showDownLoadBuyDialog() {
        buyDialog = DialogUtil.showTowBtnDialog(activity, "只有社员才能开启本功能，是否购买？", "立即购买", "取消", 1,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean == null) return;
                Boolean login = bean.login;
                if (login != null && login) {

                    startActivity(new Intent(activity, StudyCardPurchase.class));
                    buyDialog.dismiss();

                } else {

                    startLoginActivity();
                    buyDialog.dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.dismiss();
            }
        });
    }
}
