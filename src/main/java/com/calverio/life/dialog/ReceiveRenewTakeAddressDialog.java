/*
 * Collects a name, phone and shipping address for a prize described by a CheckLiveDialog bean and
 * sends them with the bean's winner id through MainPageTask.submitWinnerAddr. Confirm submits the
 * trimmed field text, close dismisses this dialog, and either id is then passed to the listener. A
 * successful response dismisses the separate dialog handed in at construction, shows a toast,
 * hides the keyboard and then calls the submit callback. If any field is blank, a toast is shown
 * and no request is sent.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.CheckLiveDialog;
import com.calverio.life.bean.Msg;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class ReceiveRenewTakeAddressDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_close;
    private ImageView imageView;
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_confirm;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private CheckLiveDialog bean;
    /**
     * A caller-supplied dialog, possibly null, that is dismissed only after a successful submit
     * and only if it is still showing.
     */
    private Dialog dialog;
    private int width;

    public interface OnQuickOptionformClick {
        public abstract void onQuickOptionClick(int option);
    }
    public interface SubmitCallback {
        public abstract void onSubmitCallback();
    }

    private OnQuickOptionformClick mListener;
    private SubmitCallback submitCallback;

    public ReceiveRenewTakeAddressDialog(Context context, CheckLiveDialog bean, Dialog dialog) {
        this(context, R.style.video_detail_dialog, bean, dialog);
        // Set after the delegated constructor returns; onCreate reads it when the dialog is first
        // shown.
        width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(90);
    }

    private void initView(View view) {
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_address = (EditText) view.findViewById(R.id.et_address);

        iv_close.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        tv_title.setText("恭喜您获得" + StringUtils.getString(bean.getEventTitle()));
        tv_date.setText("领取有效期至：" + StringUtils.getString(bean.getEventEndTimestamp()));
        LoadImageViewUtils.LoadRoundImageView(getContext(), StringUtils.getString(bean.getCoverImage()), R.drawable.transparent_bg, imageView, 4);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.tv_confirm:
                // The text is trimmed before the blank check in submitAddress, so leading or
                // trailing spaces are not sent.
                submitAddress(et_name.getText().toString().trim(),
                        et_phone.getText().toString().trim(),
                        et_address.getText().toString().trim());
                break;

        }
        // The listener runs after the switch: for close after the dismiss, for confirm as soon as
        // the request has been started, before any response arrives.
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
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1.0f; // 透明度
        getWindow().setAttributes(params);
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick mListener) {
        this.mListener = mListener;
    }
    public void setSubmitCallback(SubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    /**
     * The request is sent only when all three values pass StringUtils.isNotBlank; no other check
     * is made on the phone or the address. The method is public, so values can also come from
     * outside the form.
     */
    public void submitAddress(String name,String phone,String address) {
        if (StringUtils.isNotBlank(name)
                && StringUtils.isNotBlank(phone)
                && StringUtils.isNotBlank(address) ) {
            MainPageTask.submitWinnerAddr(bean.getWinnerId(), name, phone, address, new ApiCallBack2<Msg>() {
                @Override
                public void onMsgFailure(String msg) {
                    super.onMsgFailure(msg);
                }

                @Override
                public void onMsgSuccess(Msg baseModel) {
                    super.onMsgSuccess(baseModel);
                    // This dismisses the dialog passed in at construction, not this one; this
                    // dialog stays open unless the callback or the caller closes it.
                    if (dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    MyToast.showLong(getContext(),"提交成功！");
                    // The token of et_address belongs to this dialog's window, so the keyboard is
                    // hidden whichever field has focus.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_address.getWindowToken(), 0);
                    // The callback runs last, after the toast and the keyboard hide.
                    if (submitCallback!=null){
                        submitCallback.onSubmitCallback();
                    }
                }
            });
        } else {
            MyToast.showLong(getContext(),"请检查收货信息是否填写完整！");
        }

    }

    /**
     * The bean and the other dialog are stored before initView, which reads the bean's event
     * title, end timestamp and cover image.
     */
    private ReceiveRenewTakeAddressDialog(Context context, int defStyle, CheckLiveDialog bean, Dialog dialog) {
        super(context, defStyle);
        this.bean = bean;
        this.dialog = dialog;
        View view = getLayoutInflater().inflate(R.layout.dialog_receive_renew_takeinfo, null);
        initView(view);
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

}
