/*
 * Modal change-binding prompt whose message can colour one marked part of its text. The public
 * constructor chains to the private style constructor (layout inflation, click wiring, no
 * outside-touch cancel), then loads the highlight colour and the pixel sizes that onCreate applies
 * on first show. Close and cancel dismiss the dialog before the listener hears the id, while the
 * continue button only reports its id and leaves the dialog open. setContent treats text between
 * ## markers as the part to colour.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

public class ChangeBindDialog extends Dialog implements View.OnClickListener {
    private int base_new292dp;
    private int base_new182dp;
    private MyTextView tv_content;
    private MyTextView tv_cancel;
    /**
     * Resolved once from R.color.d9b765 in the public constructor and used by every setContent
     * call.
     */
    private int highlightColor;
    private MyTextView tv_bind_continue;
    private ImageView iv_close;

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int action);
    }

    private OnQuickOptionformClick mListener;

    private ChangeBindDialog(Context context, boolean flag,
                             DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    public ChangeBindDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        highlightColor = context.getResources().getColor(R.color.d9b765);
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        base_new182dp = UIHelper.dp2px(context, R.dimen.base_new182dp);
    }

    private ChangeBindDialog(Context context, int defStyle) {
        super(context, defStyle);

        View contentView = getLayoutInflater().inflate(
                R.layout.dialog_change_bind, null);
        initView(contentView);
        this.setCanceledOnTouchOutside(false);
        super.setContentView(contentView);
    }

    private void initView(View contentView) {
        iv_close = contentView.findViewById(R.id.iv_close);
        tv_content = contentView.findViewById(R.id.tv_content);
        tv_bind_continue = contentView.findViewById(R.id.tv_bind_continue);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        iv_close.setOnClickListener(this);
        tv_bind_continue.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Consumes every touch delivered to the content view itself; the clickable children still
        // handle their own taps.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only close and cancel dismiss here; tv_bind_continue reaches the listener with the
        // dialog still showing.
        switch (id) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
        if (mListener != null) {
            mListener.onQuickOptionClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fixed pixel size, so the layout has to fit base_new292dp by base_new182dp.
        lp.width = base_new292dp;
        lp.height = base_new182dp;
        lp.alpha = 1;
        getWindow().setAttributes(lp);
    }

    public void setContent(String string) {
        // The string must be non-null. Without ##, the text is shown through StringUtils.getString
        // with no colouring.
        if (string.contains("##")) {
            String[] attrs = string.split("##");
            // Worked example: "Move ##A## here" splits into ["Move ", "A", " here"], so attrSize
            // is 5.
            int attrSize = attrs[0].length();

            // Removing every ## gives "Move A here", where the marked part begins exactly at
            // attrSize because only the opening marker came before it.
            final SpannableString shouldChangeContent = new SpannableString(string.replace("##", ""));
            int start = attrSize;
            // For the example, end = 5 + 1 = 6, so the span covers just "A"; only the first marked
            // segment is coloured even if more ## pairs follow.
            int end = start + attrs[1].length();
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
            // edge.
            shouldChangeContent.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(shouldChangeContent);
        } else {
            tv_content.setText(StringUtils.getString(string));
        }
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick l) {
        mListener = l;
    }
}
