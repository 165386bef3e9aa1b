package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 首页封面 (UserTask.getPageCover 的结果; 调用方不读字段).
 */
public class FengMianModel implements Serializable {
}
