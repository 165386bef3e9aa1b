/*
 * Bottom-anchored comment box that posts the typed text through
 * HtxqApiFactory.getApi().writeComment and tells the registered listener when the post succeeds.
 * The send button and the keyboard's Send/Done action both go through preSendMessage. That method
 * checks the network and the 140-character cap, stores the text in mWillSendMsg and posts a
 * message to mWeakHandler. The handler then rejects blank text or calls sendMessage. All warnings
 * share one reused Toast, and a listener must be set with setmOnTextSendListener first, because
 * sendMessage does nothing without one.
 */
package com.calverio.life.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.util.NetUtil;

import com.calverio.life.R;
import com.calverio.life.app.BaseApplication;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.core.mine.set.RealNameActivity;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.MyToast;

import retrofit2.Response;

public class ReplyDialog extends Dialog {
    /**
     * Upper bound checked by preSendMessage and quoted in the over-limit toast; a text of exactly
     * 140 characters passes, 141 is rejected.
     */
    private int MAX_CHAT_INPUT_LENGTH = 140;
    /**
     * Feeds only the remaining-characters counter and is kept apart from MAX_CHAT_INPUT_LENGTH, so
     * changing one limit leaves the other unchanged.
     */
    private int maxContent = 140;
    private EditText mEditText;
    private TextView send_tv, tv_count;
    private InputMethodManager mInputMethodManager;
    private Activity mActivity;
    private Toast mToast;
    private OnTextSendListener mOnTextSendListener;
    private String id;
    private String toUserId;
    private static final int MSG_SEND = 1;
    private static final int MSG_NO_INTERNET = 2;
    private static final int MSG_OVER_MAX = 3;
    private static final int MSG_SHOW_KEYBOARD = 4;
    /**
     * Runs on the looper of the thread that built the dialog; preSendMessage only posts messages
     * here, so the actual send happens on a later pass of that loop.
     */
    private Handler mWeakHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND:
                    // Blank or whitespace-only text, for example three spaces, shows a toast and
                    // sends nothing.
                    if (mWillSendMsg.isEmpty() || mWillSendMsg.trim().isEmpty()) {
                        showTextToast("请输入评论内容");
                        return false;
                    }
                    sendMessage(mWillSendMsg);
                    break;
                case MSG_NO_INTERNET:
                    showTextToast("当前无网络连接");
                    break;
                case MSG_OVER_MAX:
                    showTextToast("评论最多可发" + MAX_CHAT_INPUT_LENGTH + "个字");
                    break;
                // Only asks for focus again; opening the keyboard is left to the soft-input mode
                // set in setWindow.
                case MSG_SHOW_KEYBOARD:
                    if (mEditText != null) {
                        mEditText.requestFocus();
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Made once per dialog from the current time in milliseconds, so every writeComment call from
     * the same dialog passes the same value.
     */
    private String mvcc;
    public ReplyDialog(Activity activity, String id, String toUserId) {
        super(activity, R.style.video_detail_dialog);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mActivity = activity;
        this.id = id;
        this.toUserId = toUserId;
        mvcc = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void dismiss() {
        if (mInputMethodManager != null) {
            // Hides the keyboard before closing so it does not stay up over the activity.
            mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reply_layout_input);
        mEditText = (EditText) findViewById(R.id.et_comment_input);
        // With the multi-line flag and horizontal scrolling turned off, long text wraps onto new
        // lines inside the box.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEditText.setSingleLine(false);
        mEditText.setHorizontallyScrolling(false);
        send_tv = findViewById(R.id.send_tv);
        tv_count = findViewById(R.id.tv_count);
        mEditText.requestFocus();
        // Focus is requested again 500 ms later through MSG_SHOW_KEYBOARD, once the window has had
        // time to appear.
        mWeakHandler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send and Done take the same path as the send button; any other action returns
                // false so its default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                    preSendMessage();
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the characters left, e.g. 130 typed gives 10; past the limit the number
                // goes negative, 150 typed gives -10.
                tv_count.setText(maxContent - editable.length() + "");
            }
        });
        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preSendMessage();
            }
        });
    }

    private void preSendMessage() {
        Message message = Message.obtain();
        // Order matters: when the network check fails, the length check never runs and mWillSendMsg keeps its
        // previous value.
        if (!NetUtil.checkNetworkAvailable(getContext().getApplicationContext())) {
            message.what = MSG_NO_INTERNET;
            mWeakHandler.sendMessage(message);
            return;
        }
        // Counts UTF-16 chars of the raw text, spaces and line breaks included; the blank-text
        // check happens later in the handler.
        if (MAX_CHAT_INPUT_LENGTH < mEditText.getText().toString().length()) {
            message.what = MSG_OVER_MAX;
            mWeakHandler.sendMessage(message);
            return;
        }
        // The text is captured here rather than when the handler runs, so edits made before the
        // message is handled do not change what is sent.
        mWillSendMsg = mEditText.getText().toString();
        message.what = MSG_SEND;
        mWeakHandler.sendMessage(message);
    }

    /**
     * Last text that passed preSendMessage; it starts empty, so a MSG_SEND with nothing captured
     * ends in the blank-text toast.
     */
    private String mWillSendMsg = "";

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start, so each show restores the bottom, full-width layout.
        setWindow();
    }

    private void setWindow() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, getWindow().getAttributes().height);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // These attributes replace the size given to setLayout just above: full width, content
        // height, pinned to the bottom with a 0.58 dim behind it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.58f;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ADJUST_NOTHING keeps the window from being moved or resized when the keyboard opens;
        // STATE_VISIBLE asks for the keyboard when the window gets focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void showTextToast(String msg) {
        // One Toast is kept and its text swapped, so quick repeated warnings replace each other
        // instead of queuing; with no activity, nothing is shown.
        if (mToast == null) {
            if (mActivity != null) {
                mToast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            }
        } else {
            mToast.setText(msg);
        }
        if (mToast != null) {
            mToast.show();
        }
    }

    public void sendMessage(final String message) {
        // Without a listener nothing happens at all, not even the network check.
        if (mOnTextSendListener != null) {
            // This check also covers direct calls to this public method, which skip
            // preSendMessage.
            if (NetUtil.checkNetworkAvailable(getContext())) {
                HtxqApiFactory.getApi().writeComment(id, message, toUserId, mvcc).enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onFail(String error, String code) {
                        // Only failure code 100004 is acted on, by opening RealNameActivity; any
                        // other failure shows nothing here and leaves the dialog open with the
                        // text kept.
                        if ("100004".equals(code)) {
                            Intent intent = new Intent(BaseApplication.context(), RealNameActivity.class);
                            getContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        // On success the listener gets the sent text, then the box is cleared and
                        // the dialog closes, in that order.
                        mOnTextSendListener.onTextSend(message);
                        mEditText.setText("");
                        dismiss();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } else {
                MyToast.show("网络连接错误");
            }
        }
    }

    /**
     * Must be called before any send; see sendMessage.
     */
    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }
}
