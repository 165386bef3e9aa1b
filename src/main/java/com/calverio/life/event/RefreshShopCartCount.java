package com.calverio.life.event;

/**
 * 购物车有变化时通知商品页刷新购物车数量; flags 标明发出的地方 (1 或 2), 商品页只对 1 刷新.
 */
public class RefreshShopCartCount {

    private int flags;

    public RefreshShopCartCount(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

}
