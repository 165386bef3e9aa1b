/*
 * Shows a full-width popup holding a province, city and area wheel picker, and reports what the
 * user picked. The constructor inflates the layout, ties both buttons to one click handler that
 * tells them apart by their view tags, and builds an AreaWheelOptions over the layout's picker
 * view. Data, default selection, labels and cycling are all passed on to that helper. The helper
 * looks up its wheel views only inside setPicker, so setPicker has to be called before the
 * selection, label and cyclic setters. On submit, the chosen indices and names go to an optional
 * listener, and then the popup is dismissed.
 */
package com.zennovio;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.calverio.life.R;
import com.calverio.life.ui.city.ProvinceBean;
import com.zennovio.lib.AreaWheelOptions;
import com.zennovio.lib.ScreenInfo;

import java.util.ArrayList;

public class AreaOptionsPopupWindow extends PopupWindow implements View.OnClickListener {

    private static final String TAG_SUBMIT = "submit";

    private static final String TAG_CANCEL = "cancel";

    private View rootView;// 总的布局

    AreaWheelOptions wheelOptions;

    private View btnSubmit, btnCancel;

    private OnOptionsSelectListener optionsSelectListener;

    public AreaOptionsPopupWindow(Context context) {
        super(context);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // A non-null background is set so that, together with setOutsideTouchable, a touch outside
        // the popup can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);

        rootView = LayoutInflater.from(context).inflate(R.layout.pw_options_area, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        // The tags are the only thing onClick uses to decide between submit and cancel.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        View optionspicker = rootView.findViewById(R.id.optionspicker);
        // The context is cast to Activity, so a Context that is not an Activity fails here.
        ScreenInfo screenInfo = new ScreenInfo((Activity)context);
        wheelOptions = new AreaWheelOptions(optionspicker);
        // This has to be set before setPicker, because setPicker works out the wheels' text size
        // from this height.
        wheelOptions.screenheight = screenInfo.getHeight();

        setContentView(rootView);
    }

    /**
     * 设置省市区选项数据
     *
     * @param optionsItems
     */
    public void setPicker(ArrayList<ProvinceBean> optionsItems) {
        // This form hides the city and area wheels and leaves them unlinked.
        wheelOptions.setPicker(optionsItems, false, false,false);
    }

    public void setPicker(ArrayList<ProvinceBean> options1Items, boolean isShowCity,boolean linkage) {
        wheelOptions.setPicker(options1Items, isShowCity, false,linkage);
    }

    public void setPicker(ArrayList<ProvinceBean> options1Items, boolean isShowCity, boolean isShowArea,boolean linkage) {
        wheelOptions.setPicker(options1Items, isShowCity, isShowArea,linkage);
    }

    /**
     * 设置默认选中的项目
     *
     * @param option1 省
     */
    public void setSelectOptions(int option1) {
        // Any level not given is reset to index 0.
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheelOptions.setCurrentItems(option1, option2, 0);
    }
    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    /**
     * 设置选项的单位
     *
     * @param label1
     */
    public void setLabels(String label1) {
        // A null label leaves that wheel's label unchanged.
        wheelOptions.setLabels(label1, null, null);
    }

    public void setLabels(String label1, String label2) {
        wheelOptions.setLabels(label1, label2, null);
    }

    public void setLabels(String label1, String label2, String label3) {
        wheelOptions.setLabels(label1, label2, label3);
    }

    /**
     * 是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so the tag is always one of the two
        // constants.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {
            if (optionsSelectListener != null) {
                // Indices come from all three wheels, even hidden ones, but the names of hidden
                // levels are empty strings.
                int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                String[] optionsCurrentItemsStr = wheelOptions.getCurrentItemsName();
                // The index callback fires before the name callback, and both get the same
                // selection.
                optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
                optionsSelectListener.onOptionsSelect(optionsCurrentItemsStr[0], optionsCurrentItemsStr[1], optionsCurrentItemsStr[2]);
            }
            dismiss();
            return;
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);

        void onOptionsSelect(String options1, String option2, String options3);
    }

}
