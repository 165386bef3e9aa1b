/*
 * Receives a single image URL string when a preview of it should be shown.
 */
package com.calverio.life.interf;

/**
 * 网页的图片点击事件
 */
public interface OnWebViewImageListener {

    void showImagePreview(String imageUrl);

}
