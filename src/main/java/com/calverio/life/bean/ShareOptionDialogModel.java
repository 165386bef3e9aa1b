/*
 * Holds the name of one share option, set once by the constructor and never changed.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 分享面板的一项 (name 取 Constants.SHARE_* 之一).
 */
public class ShareOptionDialogModel implements Serializable {

    private String name;

    public ShareOptionDialogModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
