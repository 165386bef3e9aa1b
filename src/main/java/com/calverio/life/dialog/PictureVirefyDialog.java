/*
 * Asks the user to type the text shown in an image that setContent loads from a URL. The dialog
 * has a close icon, a confirm button and a clickable image. Each click passes its view id to the
 * optional listener and then clears the input field, so the listener must call getVirefyContent
 * during the callback. Only the close icon dismisses the dialog; after a confirm or image tap it
 * stays open until the caller closes it.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

public class PictureVirefyDialog extends Dialog implements View.OnClickListener {

    private int base_new292dp;
    private int base_new164dp;

    private EditText et_virefy;
    private ImageView imageView;
    private MyTextView tv_know;

    public PictureVirefyDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        // Both sizes are used by onCreate at first show, after this constructor has set them.
        base_new164dp = UIHelper.dp2px(context, R.dimen.base_new164dp);
    }

    private PictureVirefyDialog(Context context, int defStyle) {
        super(context, defStyle);
        View v = getLayoutInflater().inflate(R.layout.dialog_picture_virefy, null);
        initView(v);
        setCanceledOnTouchOutside(false);
        super.setContentView(v);
    }

    private PictureVirefyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView(View v) {
        et_virefy = (EditText) v.findViewById(R.id.et_virefy);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        tv_know = (MyTextView) v.findViewById(R.id.tv_know);

        tv_know.setOnClickListener(this);
        imageView.setOnClickListener(this);

        // The close icon is not kept in a field; its view id alone routes it through onClick.
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        // Consumes any touch that no child handled, so taps on blank areas do not reach views
        // behind the card.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public String getVirefyContent(){
        // Trims surrounding whitespace, so "  ab12 " returns "ab12"; an empty field gives an empty
        // string.
        return et_virefy.getText().toString().trim();
    }



    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_close) {
            this.dismiss();
        }

        if (mListener != null) {
            mListener.onQuickOptionClick(id);
        }
        // Runs after the callback on every click, including close, so any typed text is gone once
        // onClick returns.
        et_virefy.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = base_new292dp;
        lp.height = base_new164dp;
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    public void setContent(Context context,String imgurl){
        // Can be called again while the dialog is showing to replace the image, because the view
        // exists from construction.
        LoadImageViewUtils.LoadImageViewNoCenter(context, imgurl, 0, imageView);
    }

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int id);
    }

    private OnQuickOptionformClick mListener;

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick listener) {
        mListener = listener;
    }
}
