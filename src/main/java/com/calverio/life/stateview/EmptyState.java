/*
 * Ignores the code and always shows the same empty-content text.
 */
package com.calverio.life.stateview;

/**
 * 空页面：列表没有数据时显示。
 */
public class EmptyState extends BaseState {

    @Override
    protected String getText(String code) {
        return "暂无内容";
    }
}
