/*
 * Callback for a tap on one image in a list, passing the tapped view, its position and the whole
 * image list.
 */
package com.calverio.life.listenner;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ItemImageClickListener<T> {
    void onItemImageClick(Context context, ImageView v, int position, List<T> images);
}
