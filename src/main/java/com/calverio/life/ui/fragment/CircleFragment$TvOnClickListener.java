/*
 * Handles a tap on one of the fragment's subtype labels. The tapped view's id is used as the index
 * into fragment.models and fragment.tvs, and the matching typeId is stored in fragment.type. The
 * newest list for that type is then requested starting at page 1, and the labels are recolored.
 */
package com.calverio.life.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.calverio.life.bean.CircleItemModel;

// 点击子类型后按其view id请求对应的动态列表，并高亮选中项
public class CircleFragment$TvOnClickListener implements View.OnClickListener {
    final CircleFragment fragment;
    private int position;

    public CircleFragment$TvOnClickListener(CircleFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TextView text = (TextView) v;
        // View ids must equal the label indices 0..n-1, or the lookups into models and tvs pick
        // the wrong entry or go out of range.
        fragment.p = v.getId();// 记录点击的位置
        fragment.type = ((CircleItemModel) fragment.models.get(v.getId())).typeId;
        fragment.getNewestList(true, fragment.type, 1);
        // Each label is reset to one color and only the tapped one gets the other, so an earlier
        // selection does not stay marked; tvs needs at least models.size() entries.
        for (int i = 0; i < fragment.models.size(); i++) {
            ((TextView) fragment.tvs.get(i)).setTextColor(fragment.getActivity().getResources().getColor(2131558469));
            if (v.getId() == i)
                ((TextView) fragment.tvs.get(i)).setTextColor(fragment.getActivity().getResources().getColor(2131558566));
        }
    }
}
