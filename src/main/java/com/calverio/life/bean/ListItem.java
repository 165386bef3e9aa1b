/*
 * Wraps one generic list; items is public and stays null until assigned.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列表数据.
 */
public class ListItem<T> implements Serializable {

    public List<T> items;
}
