/*
 * Builds, entirely in code, a dialog pinned to the bottom with a one-line text field and a send
 * button. Pressing send trims the text and ignores it when empty. Otherwise it passes the text to
 * the listener if one is set, then clears the field and dismisses the dialog. The listener is read
 * on each press, so it may be set any time before the button is used.
 */
package com.aliyun.alivclive.room.comment;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 直播间输入框: a bottom dialog with a text field and a send button. Send hands the non-empty text to
 * the listener set with setOnTextSendListener and closes the dialog.
 */
public class AlivcInputTextDialog extends Dialog {

    /** 发送文字回调 */
    public interface OnTextSendListener {
        void onTextSend(String message);
    }

    private final String userId;
    private final boolean isHost;
    private final String roomId;
    private OnTextSendListener listener;
    private final EditText editText;

    public AlivcInputTextDialog(Activity activity, String userId, boolean isHost, String roomId) {
        super(activity);
        this.userId = userId;
        this.isHost = isHost;
        this.roomId = roomId;
        // This has to come before setContentView, since Android rejects a window feature requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(activity);
        editText.setHint("说点什么吧");
        editText.setSingleLine(true);
        // Width 0 with weight 1 lets the field take all the width the button leaves.
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(activity);
        send.setText("发送");
        layout.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        send.setOnClickListener(v -> {
            // Because of the trim, input made only of spaces counts as empty, so nothing is sent
            // and the dialog stays open.
            String text = editText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // With no listener the text is dropped, but the field is still cleared and the dialog
            // still closes.
            if (listener != null) {
                listener.onTextSend(text);
            }
            editText.setText("");
            dismiss();
        });
        // Stretches the dialog across the bottom of the screen at its own height and asks for the
        // soft keyboard to be shown when it opens.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes send only clear the field and close the
     * dialog.
     */
    public void setOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }
}
