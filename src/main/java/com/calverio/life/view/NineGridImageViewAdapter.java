/*
 * Binds data to the grid: a subclass must show each item in its image view and may override how
 * views are made and what clicks do, which by default is nothing.
 */
package com.calverio.life.view;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {
    
    /*** 展示图片
     * @param context 上下文
     * @param imageView  图片展示控件
     * @param t 图片数据类型
     */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);
    /*** 生成ImageView容器的方式，默认使用NineGridImageView内置图片容器，如果需要自行扩展请复写该方法*/
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new GridImageView(context);
        // Each view made here crops its image to fill the square cell.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
    /*** 单张图片的点击事件，需要可以自行复写该方法实现*/
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> imgList, List<T> bigimgList) {
    }
    /*** 单张图片的点击事件 (without the big images)，需要可以自行复写该方法实现*/
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> imgList) {
    }
}
