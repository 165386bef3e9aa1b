package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 购物车行的添加/修改时间 (ShopCarItem, ShopCarModel 的 fnCreateDate, fnUpdateDate); 它们只持有它.
 */
public class OrderUpdate implements Serializable {
}
