package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流信息 (快递100 格式): com 快递公司, nu 单号, state 状态, data 物流轨迹.
 */
public class KuaidiInfo implements Serializable {

    public String com;
    public String condition;
    public String ischeck;
    public String message;
    public String nu;
    public String state;
    public String status;
    public List<KuaidiInfoDate> data;
}
