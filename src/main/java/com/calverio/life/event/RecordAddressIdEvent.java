/*
 * Immutable message holding the id of the chosen delivery address for the order confirmation page.
 */
package com.calverio.life.event;

/**
 * 选中/修改收货地址后通知确认订单页使用该地址.
 */
public class RecordAddressIdEvent {

    private String addressId;

    public RecordAddressIdEvent(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressId() {
        return addressId;
    }

}
