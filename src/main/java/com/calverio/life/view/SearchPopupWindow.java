/*
 * Shows a drop-down menu of up to four search types under an anchor view, with the selected type
 * highlighted. The constructor picks a layout from the first title, then fills and colors the four
 * text views. It wires each entry to set the matching type on the owning activity and close the
 * menu. showPopupWindow opens the menu or shuts it.
 */
package com.calverio.life.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.core.search.SearchActivity;

public class SearchPopupWindow extends PopupWindow {

    /**
     * The inflated menu; its views are looked up once, in the constructor.
     */
    private View conentView;

    private int choose;
    /**
     * Used for resources and as the receiver of setType on click, so it must be a SearchActivity
     * or a click throws ClassCastException.
     */
    private Activity activity;
    /**
     * title must hold at least one element, because the first one picks the layout; choose, from 0
     * to 3, is the index of the highlighted entry, and any other value leaves the layout's colors.
     */
    public SearchPopupWindow(final Activity context,int choose,String[] title) {
        this.activity =context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Two fixed first titles select their own layouts; any other first title uses the default
        // menu.
        if (title[0].equals("\u5e16\u5b50")){
            conentView = inflater.inflate(R.layout.popup_search_menu2, null);
        }else if (title[0].equals("\u7814\u7a76\u793e")){
            conentView = inflater.inflate(R.layout.popup_search_menu3, null);
        }else{
            conentView = inflater.inflate(R.layout.popup_search_menu, null);
        }
        context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(conentView);
        // A quarter of the screen width plus 40 pixels; a width of 1080 gives 310.
        setWidth(w / 4+40);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with the non-null background set below, this lets a touch outside dismiss the
        // window, and being focusable lets it receive key events such as back.
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.SearchPopAnimation);

        TextView text1 = (TextView) conentView.findViewById(R.id.text1);
        TextView text2 = (TextView) conentView.findViewById(R.id.text2);
        TextView text3 = (TextView) conentView.findViewById(R.id.text3);
        TextView text4 = (TextView) conentView.findViewById(R.id.text4);
        // Titles fill the four views in order; entries past the fourth are ignored, and views
        // without a title keep the layout's text.
        for (int i = 0;i<title.length;i++){
            if (i == 0){
                text1.setText(title[i]);
            }else if (i == 1){
                text2.setText(title[i]);
            }else if (i ==2){
                text3.setText(title[i]);
            }else if (i ==3){
                text4.setText(title[i]);
            }
        }

        // The chosen entry gets one color and the other three get another.
        if (choose == 0){
            setTextColor(text1,R.color.color_A78B72);
            setTextColor(text2,R.color.color_323232);
            setTextColor(text3,R.color.color_323232);
            setTextColor(text4,R.color.color_323232);
        }else if (choose == 1){
            setTextColor(text2,R.color.color_A78B72);
            setTextColor(text1,R.color.color_323232);
            setTextColor(text3,R.color.color_323232);
            setTextColor(text4,R.color.color_323232);
        }else if (choose == 2){
            setTextColor(text3,R.color.color_A78B72);
            setTextColor(text2,R.color.color_323232);
            setTextColor(text1,R.color.color_323232);
            setTextColor(text4,R.color.color_323232);
        }else if (choose == 3){
            setTextColor(text4,R.color.color_A78B72);
            setTextColor(text3,R.color.color_323232);
            setTextColor(text2,R.color.color_323232);
            setTextColor(text1,R.color.color_323232);
        }
        // Each entry passes its position, 0 to 3, to setType and then closes the menu.
        if (text1 != null) {
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchActivity)activity).setType(0);
                    dismiss();
                }
            });
        }
        if (text2 != null) {
            text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchActivity)activity).setType(1);
                    dismiss();
                }
            });
        }
        if (text3 != null) {
            text3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchActivity)activity).setType(2);
                    dismiss();
                }
            });
        }
        if (text4 != null) {
            text4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchActivity)activity).setType(3);
                    dismiss();
                }
            });
        }
    }

    /**
     * Skips a view the layout lacks, then looks up the color through the activity's resources.
     */
    public  void setTextColor(TextView textView,int id){
        if (textView == null ){
            return;
        }
        textView.setTextColor(activity.getResources().getColor(id));

    }


    /**
     * Opens the menu below parent, shifted left by the dp_7 dimension, or closes it if it is
     * already open, so repeated calls toggle it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent,-activity.getResources().getDimensionPixelOffset(R.dimen.dp_7),0);
        } else {
            this.dismiss();
        }
    }

}
