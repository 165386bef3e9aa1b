/*
 * Carries one goods selection as four public strings, including quantity as text.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class GoodsBean implements Serializable {
    public String goodsId;
    public String quantity;
    public String specOneId;
    public String specTwoId;
}
