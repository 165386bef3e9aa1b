/*
 * Holds one consignee address in public fields, and GoodSureOrderbean carries it as its address
 * field.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class AddressEntity implements Serializable {

    /**
     * addressId : 88c842c2-cdcd-4f7c-a58f-3dfa1663a023
     * isDefault : 1
     */

    public String addressId;
    public String consigneeAddress;
    public String consigneeArea;
    public String consigneeName;
    /**
     * An int flag, 1 in the sample, not a boolean.
     */
    public int isDefault;
    public String mobile;
}
