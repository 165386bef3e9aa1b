package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of goods found by a search or under a category (SearchShopActivity, FenleiShopActivity).
 */
public class SearchShop implements Serializable {

	public List<SearchShopItem> result;

}
