/*
 * Collects a prize winner's name, phone, address and WeChat fields and submits them, together with
 * the lottery serial, through MainPageTask.userLotteryAddr. The private constructor inflates the
 * layout and wires the listeners, so the views exist before show(). The public constructor then
 * computes the window width that onCreate applies when the dialog is first shown. The caller
 * passes in the dialog that opened this one, and a successful submit closes both. Every click is
 * also reported by view id to an optional listener.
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
import com.calverio.life.bean.LotteryInfo;
import com.calverio.life.bean.Msg;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class LiveWriteTakeInfoDialog extends Dialog implements View.OnClickListener {
    /**
     * The dialog that opened this one. It is dismissed after a successful submit and may be null.
     */
    private Dialog dialog;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private EditText et_wechat;
    private ImageView iv_close,img_back;
    private TextView tv_confirm;
    private LotteryInfo lotteryInfo;
    /**
     * Receives the id of whichever view was clicked, including ids this dialog does not handle
     * itself.
     */
    public interface OnQuickOptionformClick{
        void onQuickOptionClick(int flag);
    }
    private OnQuickOptionformClick mListener;
    private int width;
    public LiveWriteTakeInfoDialog(Context context, LotteryInfo lotteryInfo,Dialog dialog){
        this(context,R.style.video_detail_dialog,lotteryInfo,dialog);
        // This runs after the private constructor returns but before show() triggers onCreate, so
        // the width is ready in time. For example, on a 1080px screen where 100dp is 300px, the
        // window is 780px wide.
        width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(100);

    }

    private void initView(View view){
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_wechat = (EditText) view.findViewById(R.id.et_wechat);
        iv_close.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // Consumes touches that reach the root without being taken by a child, so taps on blank
        // parts of the card do nothing. Child buttons still receive their clicks first.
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
            case R.id.img_back:
                this.dismiss();
                break;
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.tv_confirm:
                // All four values are trimmed, so a field holding only spaces reaches
                // submitAddress as an empty string.
                submitAddress(et_name.getText().toString().trim(),et_phone.getText().toString().trim(),
                        et_address.getText().toString().trim(),et_wechat.getText().toString().trim());
                break;

            default:
                break;
        }
        // This fires after the switch, so on confirm the listener runs at once while the request
        // is still in flight.
        if (null != mListener) {
            mListener.onQuickOptionClick(id);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);//设置居中
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f; // 透明度
        getWindow().setAttributes(lp);
    }
    public void setOnQuickOptionformClickListener(OnQuickOptionformClick mListener){
        this.mListener = mListener;
    }

    /**
     * Sends the request only when all four fields pass isNotBlank. Otherwise it shows a toast
     * asking the user to check the shipping info and leaves the dialog open. The fourth parameter
     * carries the WeChat field.
     */
    public void submitAddress(String name,String phone,String address,String loby){
        if(StringUtils.isNotBlank(name) &&
                StringUtils.isNotBlank(phone) &&
                StringUtils.isNotBlank(address) &&
                StringUtils.isNotBlank(loby)){
            MainPageTask.userLotteryAddr(lotteryInfo.getSerial(), name, phone, address, loby, new ApiCallBack2<Msg>() {
                @Override
                public void onMsgFailure(String m) {
                    // On failure only the base callback runs, so this dialog stays open with its
                    // input for another try.
                    super.onMsgFailure(m);
                }
                @Override
                public void onMsgSuccess(Msg msg) {
                    super.onMsgSuccess(msg);
                    // Closes the dialog behind this one. The check is needed because the caller
                    // may pass null.
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    MyToast.showLong(getContext(), "提交成功！");
                    ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_wechat.getWindowToken(), 0);
                    LiveWriteTakeInfoDialog.this.dismiss();
                }
            });
        }else {
            MyToast.showLong(getContext(), "请检查收货信息是否填写完整！");
        }
    }
    private LiveWriteTakeInfoDialog(Context context, int themeResId, LotteryInfo lotteryInfo,Dialog dialog) {
        super(context, themeResId);
        this.lotteryInfo = lotteryInfo;
        this.dialog = dialog;
        View v = getLayoutInflater().inflate(R.layout.dialog_live_takeinfo, null);
        initView(v);
        // Touches outside the window do not close the dialog, but the back key still cancels it as
        // usual.
        setCanceledOnTouchOutside(false);
        super.setContentView(v);
    }

}
