/*
 * Pairs a target page class name with its parameter string for launching another app.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 跳转到另一个 App 的哪个页面：页面类名和传给它的参数（PackageUtils.startOtherApp）
 */
public class JumpOther implements Serializable {
    private String className;
    private String param;

    /**
     * Both values are fixed here; there are no setters, so an instance does not change after
     * construction.
     */
    public JumpOther(String className, String param) {
        this.className = className;
        this.param = param;
    }

    public String getClassName() {
        return className;
    }

    public String getParam() {
        return param;
    }
}
