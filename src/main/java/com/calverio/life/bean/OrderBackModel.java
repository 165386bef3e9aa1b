package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 创建订单返回的订单id模型
 *
 */
public class OrderBackModel implements Serializable{

     public String orderId;  // 订单编号 订单在数据库中的的id
     public boolean requiredPayment;//是否需要支付
     public int fnPayStatus; //1 已支付 0 未支付
     public String fnOrderNo;//总订单编号 //若只有一个子订单，为子订单编号

     /**
      * orderType is a String here, unlike the int orderType in the other order models.
      */
     public String orderType;//订单/礼品订单
}
