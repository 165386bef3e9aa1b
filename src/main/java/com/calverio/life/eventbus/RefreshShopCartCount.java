/*
 * Carries a flags value, readable through getFlags, that tells where a cart change came from.
 */
package com.calverio.life.eventbus;

/**
 * 刷新购物车数量 (flags: 1 加入购物车, 2 立即购买).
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
