/*
 * Holds two video sections of a study page, latest recommendations and limited-time free items,
 * each a StudyVedioListBean. The nested class describes one section: id, holder id, title, type,
 * divider, total, a more flag and its StudyVideoModel list.
 */
package com.calverio.life.bean;

import java.util.List;

public class StudyMainTop {
    private StudyVedioListBean latestRecommendList;
    private StudyVedioListBean limitedTimeFreeList;

    public StudyVedioListBean getLatestRecommendList() {
        return latestRecommendList;
    }

    public StudyVedioListBean getLimitedTimeFreeList() {
        return limitedTimeFreeList;
    }

    public void setLatestRecommendList(StudyVedioListBean latestRecommendList) {
        this.latestRecommendList = latestRecommendList;
    }

    public void setLimitedTimeFreeList(StudyVedioListBean limitedTimeFreeList) {
        this.limitedTimeFreeList = limitedTimeFreeList;
    }

    /**
     * Static, so it can be created without an enclosing StudyMainTop. That lets each section be
     * filled and used on its own.
     */
    public static class StudyVedioListBean {

        private int divider;
        private String holderId;
        private String id;
        /**
         * A flag of its own. Nothing here derives it from total or from the length of the model
         * list.
         */
        private boolean more;
        private String title;
        /**
         * Stored apart from the model list and never checked against its size.
         */
        private int total;
        private int type;
        /**
         * Left null until setModel is called, so callers iterating it must handle a section with
         * no list.
         */
        private List<StudyVideoModel> model;

        public int getDivider() {
            return divider;
        }

        public String getHolderId() {
            return holderId;
        }

        public String getId() {
            return id;
        }

        public boolean isMore() {
            return more;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal() {
            return total;
        }

        public int getType() {
            return type;
        }

        public List<StudyVideoModel> getModel() {
            return model;
        }


        public void setDivider(int divider) {
            this.divider = divider;
        }

        public void setHolderId(String holderId) {
            this.holderId = holderId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setModel(List<StudyVideoModel> model) {
            this.model = model;
        }
    }
}
