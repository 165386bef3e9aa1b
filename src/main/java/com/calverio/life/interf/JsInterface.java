/*
 * Relays a JavaScript call from a web page to native code: javaFunction, exposed through
 * @JavascriptInterface, forwards to the registered wvClientClickListener and does nothing until
 * setWvClientClickListener has supplied one.
 */
package com.calverio.life.interf;

import android.webkit.JavascriptInterface;

public class JsInterface {

    private wvClientClickListener wvEnventPro = null;

    /**
     * 侦听Javascript事件, 需要注册
     *
     * @param wvEnventPro 点击事件的监听器
     */
    public void setWvClientClickListener(wvClientClickListener wvEnventPro) {
        this.wvEnventPro = wvEnventPro;
    }

    @JavascriptInterface
    public void javaFunction() {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnvent();
        }
    }


    // 定义接口
    public interface wvClientClickListener {
        void wvHasClickEnvent();
    }
}
