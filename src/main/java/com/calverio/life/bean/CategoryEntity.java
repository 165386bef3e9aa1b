package com.calverio.life.bean;

import java.io.Serializable;

/**
 *类别商品
 *
 */
public class CategoryEntity  implements Serializable{

}
