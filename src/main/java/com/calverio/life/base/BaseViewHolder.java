/*
 * RecyclerView holder that caches found child views by id, so repeated getView calls for the same
 * id skip findViewById.
 */
package com.calverio.life.base;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public  class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;
    public View convertView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
        this.convertView = itemView;
    }

    //通过viewId获取控件
    public <T extends View> T getView(@IdRes int viewId) {
        View view = this.views.get(viewId);
        if (null == view) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails at the caller's
        // assignment with a ClassCastException.
        return (T) view;
    }
}
