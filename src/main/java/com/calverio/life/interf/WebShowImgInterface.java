/*
 * Bridges a web page's images to the native photo viewer. The page first calls setImageArr with
 * all image URLs joined by commas, which replaces the stored list. A later openImage call with a
 * tapped index opens PhotoViewPagerActivity on that list, starting at that index. Both methods are
 * exposed to JavaScript through @JavascriptInterface.
 */
package com.calverio.life.interf;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import com.calverio.life.ui.activity.PhotoViewPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class WebShowImgInterface {

    private Activity mActivity;
    private ArrayList<String> imagList;

    public WebShowImgInterface(Activity mActivity) {
        this.mActivity = mActivity;
        imagList = new ArrayList<String>();
    }

    // 网页点击图片事件
    @JavascriptInterface
    public void openImage(String src, int index) {
        // The viewer opens only when the index is below the size of the list from setImageArr; for
        // example, with three URLs index 3 does nothing, and before any setImageArr the list is
        // empty.
        if (imagList != null && imagList.size() > index) {
            PhotoViewPagerActivity.startDetail((FragmentActivity) mActivity, index, imagList, false);
        }
    }

    // js将所有图片的url传递给java代码中
    @JavascriptInterface
    public void setImageArr(String imagearr) {
        // Clearing first makes each call replace the list rather than extend it; splitting "a,b"
        // gives two entries, and an empty string gives one empty entry.
        if (imagList != null) {
            imagList.clear();
        }
        // 分割多个图片的url
        imagList.addAll(Arrays.asList(imagearr.split(",")));
    }

}
