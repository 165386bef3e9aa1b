/*
 * Builds a bottom menu in code and attaches it to the activity's decor view, not to a fragment
 * container, so it covers the whole window. Builder puts titles and flags in the argument Bundle
 * and calls show, which adds the fragment with a back stack entry. A tap goes to onClick, which
 * calls dismiss. onDestroyView then detaches the menu and onDestroy reports onDismiss.
 */
package com.calverio.life.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 底部弹出的选项菜单（ActionSheet）：若干选项按钮加一个取消按钮，盖在当前界面上。
 * 用 createBuilder(...) 设置标题、监听并 show()；点选项回调 onOtherButtonClick(sheet, index)，
 * 关闭时回调 onDismiss(sheet, isCancel)。
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String ARG_FIRST_BUTTON_RED = "first_button_red";
    /**
     * Option i gets id 100 + i + 1, so the third option (i = 2) is 103, and onClick maps it back
     * to 103 - 100 - 1 = 2. The background id 10 stays below this range.
     */
    private static final int CANCEL_BUTTON_ID = 100;
    private static final int BG_VIEW_ID = 10;
    private static final String EXTRA_DISMISSED = "extra_dismissed";

    /**
     * True while the sheet is off screen; starting true lets the first show pass its guard.
     */
    private boolean mDismissed = true;
    private ActionSheetListener mListener;
    /**
     * Stays true for the cancel button, a background tap or the back key; only an option tap sets
     * it false before onDestroy reports it.
     */
    private boolean isCancel = true;
    /**
     * Kept so onDestroyView detaches exactly the view that onCreateView added.
     */
    private ViewGroup mGroup;
    private View mView;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        // Ignored while already shown, so two quick calls cannot stack two sheets.
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.addToBackStack(null);
        // Allowing state loss lets the sheet show even after the activity saved its state, where a
        // plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // Pops the entry show pushed and also removes the fragment; both are queued, not run at
        // once.
        getFragmentManager().popBackStack();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored so a sheet that was showing before recreation still counts as shown and can
            // be dismissed.
            mDismissed = savedInstanceState.getBoolean(EXTRA_DISMISSED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_DISMISSED, mDismissed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = createView();
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mGroup.addView(mView);
        // The fragment gives its container no view; the visible sheet lives only in the decor
        // view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mGroup != null && mView != null) {
            mGroup.removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Runs however the sheet goes away, so onDismiss is reported for the back key too.
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
        super.onDestroy();
    }

    private View createView() {
        Context context = getActivity();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout parent = new FrameLayout(context);
        parent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        View bg = new View(context);
        bg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Alpha 136 of 255, about 53 percent black, dims the screen.
        bg.setBackgroundColor(Color.argb(136, 0, 0, 0));
        bg.setId(BG_VIEW_ID);
        bg.setOnClickListener(this);

        LinearLayout panel = new LinearLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        panel.setLayoutParams(lp);
        panel.setOrientation(LinearLayout.VERTICAL);
        // 10 dp in pixels, 30 px at density 3; also used as the gap above the cancel button.
        int pad = (int) (10 * density);
        panel.setPadding(pad, pad, pad, pad);

        // Null when no option titles were set; the panel then holds only the cancel button.
        String[] titles = getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                TextView bt = createButton(context, titles[i], density);
                bt.setId(CANCEL_BUTTON_ID + i + 1);
                if (i == 0 && getArguments().getBoolean(ARG_FIRST_BUTTON_RED)) {
                    bt.setTextColor(Color.RED);
                }
                bt.setOnClickListener(this);
                panel.addView(bt);
            }
        }
        TextView cancel = createButton(context, getArguments().getString(ARG_CANCEL_BUTTON_TITLE), density);
        cancel.setId(CANCEL_BUTTON_ID);
        cancel.setOnClickListener(this);
        // The cast holds because createButton set LinearLayout params; the 1 dp top margin is
        // widened here to the 10 dp gap.
        LinearLayout.LayoutParams clp = (LinearLayout.LayoutParams) cancel.getLayoutParams();
        clp.topMargin = pad;
        panel.addView(cancel);

        parent.addView(bg);
        parent.addView(panel);
        return parent;
    }

    private TextView createButton(Context context, String title, float density) {
        TextView bt = new TextView(context);
        bt.setText(title);
        bt.setGravity(Gravity.CENTER);
        bt.setTextSize(16);
        bt.setTextColor(Color.parseColor("#333333"));
        bt.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (46 * density));
        // The 1 dp gap between white buttons lets the dim layer show through as a divider.
        lp.topMargin = (int) density;
        bt.setLayoutParams(lp);
        return bt;
    }

    @Override
    public void onClick(View v) {
        // Background taps are ignored unless outside touches may cancel the sheet.
        if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
            return;
        }
        // Dismiss is called first, but removal is queued, so isCancel below is set before
        // onDestroy reads it.
        dismiss();
        if (v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID) {
            if (mListener != null) {
                mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
            }
            isCancel = false;
        }
    }

    public static class Builder {

        private Context mContext;
        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private String mTag = "actionSheet";
        private boolean mCancelableOnTouchOutside;
        private boolean mFirstButtonRed;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.mListener = listener;
            return this;
        }

        /** 第一个选项用红字（删除、举报） */
        public Builder setFristButtonRed(boolean red) {
            mFirstButtonRed = red;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public ActionSheet show() {
            // Titles and flags travel in the arguments Bundle, which createView and onClick read;
            // the listener is set on the instance directly.
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            bundle.putBoolean(ARG_FIRST_BUTTON_RED, mFirstButtonRed);
            ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), bundle);
            actionSheet.setActionSheetListener(mListener);
            actionSheet.show(mFragmentManager, mTag);
            return actionSheet;
        }
    }
}
