/*
 * Shows course details for the share screen: title, type with icon, time, description and teacher
 * info. The data comes from the hosting ShareLiveActivity, not from its own arguments. Views are
 * bound by ButterKnife in onCreateView, filled in onViewCreated, and released in onDestroyView. A
 * live record, when present, is used instead of an audio record.
 */
package com.calverio.life.core.study.share;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calverio.life.R;
import com.calverio.life.bean.AudioInfo;
import com.calverio.life.bean.LiveInfo;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextView;

/**
 * 课程信息
 */
public class ShareIntroduceFragment extends Fragment {
    private String id;
    /**
     * Argument key for the item id that newInstance writes and onCreate reads back.
     */
    public static final String MAINID = "MAINID";
    /**
     * Argument key for the page number written by newInstance.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private static final String TAG = "RecommendListFragment";
    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    ShareLiveActivity act;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.type_tv)
    MyFzlthTextView typeTv;
    @BindView(R.id.time_tv)
    MyFzlthTextView timeTv;
    @BindView(R.id.introduce_tv)
    MyTextView introduceTv;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_name)
    MyFzlthTextView tvName;
    @BindView(R.id.teacher_tag_tv)
    MyFzlthTextView teacherTagTv;
    @BindView(R.id.teacher_introduce_tv)
    MyTextView teacherIntroduceTv;
    Unbinder unbinder;

    public ShareIntroduceFragment() {

    }

    /**
     * Data travels in the arguments Bundle, so the id is still present when the system recreates
     * the fragment.
     */
    public static ShareIntroduceFragment newInstance(int page, String id) {
        Bundle b = new Bundle();
        b.putInt(ARG_PAGE, page);
        b.putString(MAINID, id);
        ShareIntroduceFragment fragment = new ShareIntroduceFragment();
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = this.getArguments().getString(MAINID);
        act= (ShareLiveActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_introduce, null);
        // The returned Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. Calling it again without a new bind throws, because the binding
        // rejects a second unbind.
        unbinder.unbind();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has bound the views, so the fields used by initData are
        // set.
        initListeners();
        initData();
    }

    /**
     * 监听
     */
    private void initListeners() {

    }
    /**
     * 初始化数据
     */
    private void initData() {
        // liveInfo wins when both are present. If both are null, the views keep their layout
        // defaults.
        LiveInfo liveInfo = act.liveInfo;
        AudioInfo audioInfo=act.audioInfo;
        if (liveInfo != null) {
            LoadImageViewUtils.LoadCircleImageView(act, liveInfo.getTeacherHead(), R.drawable.transparent_bg, ivHeader);
            titleTv.setText(StringUtils.getString(liveInfo.getTitle()));
            // A type value of 1 picks the live_sp icon, and any other value picks live_yp.
            Drawable img = getResources().getDrawable(liveInfo.getTypeVal()
                    == 1 ? R.mipmap.live_sp : R.mipmap.live_yp);
            typeTv.setText(StringUtils.getString(liveInfo.getTypeTxt()));
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // intrinsic size first. Without this the icon would have empty bounds.
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            typeTv.setCompoundDrawables(null, null, img, null);
            timeTv.setText(StringUtils.getString(liveInfo.getTimestamp()));
            introduceTv.setText(StringUtils.getString(liveInfo.getContent()));
            tvName.setText(StringUtils.getString(liveInfo.getTeacherName()));
            teacherTagTv.setText(StringUtils.getString(liveInfo.getTeacherHonor()));
            teacherIntroduceTv.setText(StringUtils.getString(liveInfo.getTeacherIntro()));
        }else if(audioInfo!=null){
            LoadImageViewUtils.LoadCircleImageView(act, audioInfo.getTeacherHead(), R.drawable.transparent_bg, ivHeader);
            titleTv.setText(StringUtils.getString(audioInfo.getTitle()));
            Drawable img = getResources().getDrawable(audioInfo.getTypeVal()
                    == 1 ? R.mipmap.live_sp : R.mipmap.live_yp);
            typeTv.setText(StringUtils.getString(audioInfo.getTypeTxt()));
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            typeTv.setCompoundDrawables(null, null, img, null);
            timeTv.setText(StringUtils.getString(audioInfo.getTimestamp()));
            introduceTv.setText(StringUtils.getString(audioInfo.getContent()));
            tvName.setText(StringUtils.getString(audioInfo.getTeacherName()));
            teacherTagTv.setText(StringUtils.getString(audioInfo.getTeacherHonor()));
            teacherIntroduceTv.setText(StringUtils.getString(audioInfo.getTeacherIntro()));
        }

    }
}
