/*
 * Serializable page of order list results, holding the current page, page size, totals and the
 * items.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表请求之后返回的实体对象
 */
public class OrderListModel  implements Serializable{

	public int cpage;

	public int totalCount;

	public int pageSize;

	/**
	 * result holds the items, and the int counters around it default to 0 when absent.
	 */
	public List<OrderListItemModel> result;

	public int totalPage;

	@Override
	public String toString() {
		return "OrderListModel [cpage=" + cpage + ", totalCount=" + totalCount
				+ ", pageSize=" + pageSize + ", result=" + result
				+ ", totalPage=" + totalPage + "]";
	}

}
