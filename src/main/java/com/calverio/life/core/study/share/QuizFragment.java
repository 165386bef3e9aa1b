/*
 * Runs the question-and-chat tab of ShareLiveActivity and reads most of its state from that
 * activity: chat permission, live room, user info, live info and room id. onViewCreated builds the
 * chat list inside chat_fl, wires the click handlers, copies the room and user from the activity,
 * and only then subscribes to EventBus. Typed text goes through sendMessage, which Base64-encodes
 * it and sends it on a background executor; on success the message is added to the local list and
 * forwarded to the activity. Live-state events switch chat on and refresh the lottery entry, which
 * the user taps to open a draw dialog and join the prize.
 */
package com.calverio.life.core.study.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.base.util.concurrent.ExecutorProvider;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.room.constants.AlivcLiveRole;
import com.alivc.live.room.interactive.impl.AlivcInteractiveLiveRoom;
import com.alivc.message.constant.AlivcMsgType;
import com.aliyun.alivclive.room.chatlist.ailp.QuizChatListView;
import com.aliyun.alivclive.room.comment.AlivcLiveMessageInfo;
import com.aliyun.alivclive.room.comment.AlivcInputTextDialog;
import com.aliyun.alivclive.room.roominfo.AlivcLiveRoomInfo;
import com.aliyun.alivclive.room.userlist.AlivcUserInfo;
import com.aliyun.alivclive.room.userlist.OperateUserManager;
import com.aliyun.pusher.core.utils.ToastUtils;
import com.calverio.life.R;
import com.calverio.life.bean.LiveInfo;
import com.calverio.life.bean.LotteryInfo;
import com.calverio.life.bean.Msg;
import com.calverio.life.dialog.LiveChouJiangDialog;
import com.calverio.life.event.LiveStateEvent;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizFragment  extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String MAINID = "MAINID";
    private int mPage;
    private String id;

    ShareLiveActivity act;

    /**
     * 阿里云直播房间
     */
    protected AlivcInteractiveLiveRoom alivcILiveRoom;

    /**
     * 阿里云直播用户角色类型
     */
    protected AlivcLiveRole alivcLiveRole;

    /**
     * 阿里云用户信息
     */
    public AlivcUserInfo alivcUserInfo = new AlivcUserInfo();

    /**
     * 阿里云聊天室
     */
    QuizChatListView commentListView;


    /**
     * 阿里云聊天室相关信息
     */
    protected AlivcLiveRoomInfo mRoomInfo;
    /**
     * 阿里云房间id
     */
    protected String roomId;

    /**
     * Starts from the activity's flag in onViewCreated. It turns true on live state 0, or on state
     * 3 when playtype is 2, and false when a down-mic message arrives. The input click handler
     * checks it before opening the text dialog.
     */
    private boolean isCanChat = false; // 是否可以发送信息
    private boolean isShowRev = false;
    /**
     * Chat and like sends run on this executor so that the room calls stay off the main thread.
     */
    ExecutorService executorService = ExecutorProvider.getExecutor();
    private AlivcInputTextDialog alivcInputTextDialog;
    private   LinearLayout input_ll,chou_ll;
    FrameLayout chat_fl;
    private TextView open_chat_tv;
    private ImageView jiang_iv;
    private LiveChouJiangDialog chouJiangDialog;
    /**
     * Stays null until getUserLottery succeeds, and may become null again if the server returns
     * none; while it is null, taps on chou_ll do nothing.
     */
    private LotteryInfo lotteryInfo;

    public static QuizFragment newInstance(int page, String id) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString(MAINID, id);
        QuizFragment fragment = new QuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String TAG = "QuizFragment";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance, which fills in both keys.
        mPage = getArguments().getInt(ARG_PAGE);
        id = getArguments().getString(MAINID);
        // The cast fails unless the host activity is a ShareLiveActivity, and the fields read from
        // act later rely on that.
        act = (ShareLiveActivity) getActivity();
        // Registered in onViewCreated and unregistered in onDestroyView, so both event handlers
        // run only while the view exists.
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the fragment manager adds
        // the returned view to its container.
        View view = inflater.inflate(R.layout.quiz_fragment_layout, null);
        input_ll = (LinearLayout) view.findViewById(R.id.input_ll);
        chou_ll = (LinearLayout) view.findViewById(R.id.chou_ll);
        chat_fl = (FrameLayout) view.findViewById(R.id.chat_fl);
        open_chat_tv = (TextView) view.findViewById(R.id.open_chat_tv);
        jiang_iv = (ImageView) view.findViewById(R.id.jiang_iv);
        return view;

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlivcLiveMessageInfo messageInfo) {
        if (null != messageInfo) {
            // A down-mic message turns chat off but leaves input_ll visible; later taps then show
            // the "share ended" toast instead of the input dialog.
            if (messageInfo.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_DOWN_MIC.getMsgType()) {
                isCanChat = false;
            }
            // Messages flagged local go through the local-message path of the list and all others
            // through the remote path, so the list can show the two kinds apart.
            if (messageInfo.isLocal()) {
                //本地消息
                commentListView.addLocalMessage(messageInfo);
            } else {
                //远端消息
                commentListView.addRemoteMessage(messageInfo);
            }
        }
    }
    //添加一个子View
    protected void addSubView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        chat_fl.addView(view, layoutParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Chat permission is copied from the activity each time the view is created, so a rebuilt
        // view starts from the activity's current flag, not from the fragment's last value.
        isCanChat = act.isCanChat;
         if ( isCanChat ) {
            input_ll.setVisibility(View.VISIBLE);
            open_chat_tv.setVisibility(View.GONE);
            getUserLottery();
        }
        // The comment list must exist before EventBus registration, because a message event calls
        // commentListView directly; initData must run before any send, because sendMessage needs
        // alivcILiveRoom.
        initCommentView();
        initListeners();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        alivcILiveRoom = act.alivcChatRoomView.liveRoom;
        alivcUserInfo = act.alivcUserInfo;
        LiveInfo liveInfo = act.liveInfo;
        // Only for type 0 or 1, non-host viewers with live info does this set chou_ll visibility
        // from the live info's prize flag. Otherwise chou_ll keeps its layout default, and a later
        // getUserLottery result may still override it.
        if (act.type<=1&&!act.isHost&& liveInfo!=null) {
            if (liveInfo.isHasPrize()) {
                chou_ll.setVisibility(View.VISIBLE);

            } else {
                chou_ll.setVisibility(View.GONE);
            }
        }
    }
    private void getUserLottery() {
        // Asynchronous: the prize row and icon update when the server answers, which may be after
        // initData has already set chou_ll.
        MainPageTask.getUserLottery(act.roomId,new ApiCallBack2<LotteryInfo>(){
            @Override
            public void onMsgSuccess(LotteryInfo result) {
                super.onMsgSuccess(result);
                // Stored even when null, which disables the prize tap. The views below change only
                // when a result exists.
                lotteryInfo = result;
                if(lotteryInfo!=null){
                    // With a prize, the icon shows whether the user can still join (jiang1 if yes,
                    // jiang2 if no) and the row is shown; without a prize the row is hidden.
                    if (lotteryInfo.isHasPrize()) {
                        if (lotteryInfo.isCanJoin()) {
                            jiang_iv.setImageResource(R.drawable.jiang1_icon);
                        } else {
                            jiang_iv.setImageResource(R.drawable.jiang2_icon);
                        }
                        chou_ll.setVisibility(View.VISIBLE);
                    } else {
                        chou_ll.setVisibility(View.GONE);
                    }
                }
            }
        });


    }
    private void initListeners() {
        input_ll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (isCanChat) {
                    //如果被禁言，则不让发消息
                    if (OperateUserManager.getInstance().isForbidUser(getContext(), alivcUserInfo.userId)) {
                        ToastUtils.showToast(getContext().getApplicationContext(), "您已被禁言");
                        return;
                    }
                    // A new dialog is built on each tap, bound to the current user id and live
                    // room id.
                    alivcInputTextDialog = new AlivcInputTextDialog((Activity) getContext(), act.userInfo.getUserId(), false,act.liveInfo.getRoomId());
                    alivcInputTextDialog.setOnTextSendListener(new AlivcInputTextDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(final String message) {


                            // The plain text is handed to sendMessage, which encodes it; the local
                            // copy built on success keeps the unencoded text.
                            sendMessage(AlivcMsgType.MSG_CHAT, message, new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
                                @Override
                                public void onSuccess(AlivcCommonSuccess result) {
                                    AlivcLiveMessageInfo messageInfo = new AlivcLiveMessageInfo();
                                    try {
                                        String nickName = "";
                                        if (!TextUtils.isEmpty(alivcUserInfo.userDesp)) {
                                            // alivcUserInfo.userDesp holds Base64 JSON with nick_name
                                            // and avatar. Hosts get a "[teacher] " prefix. If it is
                                            // empty, or the JSON does not parse, no name or avatar
                                            // is set and the message is still shown.
                                            nickName = new String(Base64.decode(alivcUserInfo.userDesp, Base64.DEFAULT));
                                            JSONObject jsonObject = new JSONObject(nickName);
                                            nickName = (act.isHost ? "[teacher] " :  "") + jsonObject.optString("nick_name");
                                            messageInfo.setSendName(nickName);
                                            messageInfo.setAvatar(jsonObject.optString("avatar"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // These fields are set whether or not the name lookup above
                                    // succeeded, so the sent text always appears in the local
                                    // list.
                                    messageInfo.setUserId(alivcUserInfo.userId);
                                    messageInfo.setContent(message);
                                    messageInfo.setType(AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_CHAT.getMsgType());
                                    messageInfo.setLocal(true);
                                    commentListView.addLocalMessage(messageInfo);
                                    // Besides the local list, the message goes to the activity so
                                    // that its own message list can show it too.
                                    act.sendMsgToList(messageInfo);

                                }

                                @Override
                                public void onFailure(AlivcCommonError error) {
                                    // Shows the room's error code in a dialog, which showDialog
                                    // posts to the main thread.
                                    showDialog(getContext(), "发送失败 : " + error.getErrorCode(), false);
                                }
                            });
                        }
                    });

                    alivcInputTextDialog.show();
                } else {
                    MyToast.show(act, "分享已结束，无法再发送提问了哟");
                }
            }

        });
        chou_ll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (lotteryInfo == null) {
                    return;
                }
                chouJiangDialog = new LiveChouJiangDialog(getContext(), lotteryInfo);
                chouJiangDialog.setOnChouJiangClick(new LiveChouJiangDialog.OnChouJiangClick() {
                    @Override
                    public void onBtnClick(int type) {
                        // Joins the prize held in lotteryInfo at the moment of the tap. On success
                        // the server's text is shown and the dialog closes; on failure the dialog
                        // stays open and the returned code is shown.
                        MainPageTask.userJoinLottery(act.roomId, lotteryInfo.getPrizeId(), new ApiCallBack2<Msg>() {
                            @Override
                            public void onMsgSuccess(Msg result) {
                                super.onMsgSuccess(result);
                                MyToast.showLong(act, StringUtils.getString(result.getText()));
                                chouJiangDialog.dismiss();
                            }

                            @Override
                            public void onMsgFailure(String code, String msg) {
                                super.onMsgFailure(code, msg);
                                MyToast.showLong(act, StringUtils.getString(code));
                            }
                        });
                    }
                });
                chouJiangDialog.show();
            }
        });


    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveStateEvent id){
        if(id!=null){
            // Only states 0, 3 and 6 are handled and any other state is ignored. State 0 enables
            // chat and refreshes the lottery even for the host. State 3 does the same only when
            // playtype is 2, refreshing the lottery for non-hosts only. State 6 only refreshes the
            // lottery for non-hosts.
            switch(id.getState()){
                case 0:
                    isCanChat = true;
                    input_ll.setVisibility(View.VISIBLE);
                    open_chat_tv.setVisibility(View.GONE);
                    getUserLottery();
                    break;
                case 3:
                    if(act.playtype==2){
                        isCanChat = true;
                        input_ll.setVisibility(View.VISIBLE);
                        open_chat_tv.setVisibility(View.GONE);
                        if (!act.isHost) {
                            getUserLottery();
                        }
                    }
                    break;
                case 6:
                    if (!act.isHost) {
                        getUserLottery();
                    }
                    break;
            }
        }
    }
    //初始化评论
    private void initCommentView() {
        //评论区
        commentListView = new QuizChatListView(getContext().getApplicationContext());
        commentListView.setPadding(0, SScreen.dpToPxOfFloat(10), 0, 0);
        // Turning off clipping lets list items scroll up into the 10dp top padding instead of
        // being cut off at its edge.
        commentListView.setClipToPadding(false);
        addSubView(commentListView);
    }

    /**
     * 发送直播间消息
     * @param type {@link AlivcMsgType}
     * @param msg 消息内容
     */
    protected void sendMessage(final AlivcMsgType type, final String msg, final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        // Checked on the caller's thread before anything is queued, so a send before initData
        // throws at once instead of failing on the executor.
        if (alivcILiveRoom == null) {
            throw new IllegalAccessError("Please confirm called init method ");
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (type.equals(AlivcMsgType.MSG_CHAT)) {
                    String base64Msg = msg;
                    if (!TextUtils.isEmpty(msg)) {
                        // Chat text is sent Base64-encoded without line breaks, using the platform
                        // default charset; for example "hi" goes out as "aGk=". Null or empty text
                        // is sent as it is.
                        base64Msg = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
                    }
                    try {

                        // userDesp travels with each chat message as the sender's profile data.
                        // The room reports the result through callback, not through this method.
                        alivcILiveRoom.sendChatMessage(base64Msg, alivcUserInfo.userDesp, callback);
                    } catch (IllegalStateException e) {
                        // An IllegalStateException from the room is shown as a dialog instead of
                        // reaching the callback; showDialog posts to the main looper because this
                        // runs on the executor.
                        showDialog(getContext(), "Send chat failed : " + e.getMessage(), false);
                    }
                } else if (type.equals(AlivcMsgType.MSG_LIKE)) {
                    try {
                        // Each like call sends a count of 1. Types other than chat and like do
                        // nothing, and their callback is never called.
                        alivcILiveRoom.sendLike(1, callback);
                    } catch (IllegalStateException e) {
                        showDialog(getContext(), "Send like failed : " + e.getMessage(), false);
                    }
                }
            }
        });
    }
    protected void showDialog(final Context context, final String text, boolean isFinish) {
        if (context instanceof Activity) {
            Activity parentActivity = (Activity) context;
            // Returns without showing anything when the context is an Activity that is finishing,
            // since a dialog there has no window to attach to.
            if (parentActivity.isFinishing()) {
                return;
            }
        }
        if (text == null) {
            return;
        }
        // Posting to the main looper lets this method be called from the executor thread as well
        // as from the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(context.getResources().getString(R.string.alivc_dialog_tips));
                dialog.setMessage(text);
                // The listener does nothing, so the button only closes the dialog, which
                // AlertDialog does by default on a button click.
                dialog.setNegativeButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                // Any Throwable from show(), for example when the window has gone by the time the
                // post runs, is printed instead of crashing the app.
                try {
                    dialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
