package com.calverio.life.bean;

import java.io.Serializable;

/**
 * A date as the old cart and goods replies carry it (ShopCarItem, ShopCarModel, SearchShopItem);
 * no screen reads its parts.
 */
public class OrderUpdate implements Serializable {

}
