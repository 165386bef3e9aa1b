package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 热门标签 (CommunityTask.getHotTagList 的列表项; 调用方不读字段).
 */
public class TagModel implements Serializable {
}
