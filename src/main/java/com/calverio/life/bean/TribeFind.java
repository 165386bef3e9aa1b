package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 部落发现列表项.
 */
public class TribeFind implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
