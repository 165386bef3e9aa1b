package com.aliyun.pusher.core.listener;

/*
 * Stand-in for com.aliyun.pusher.core.listener.OnViewerItemClickListener (Aliyun live pusher demo
 * module, no public artifact): a click on the viewer at a position of the viewer list.
 */
public interface OnViewerItemClickListener {
    void onItemClick(int position);
}
