/*
 * Holds one page of listings: CollegeBean carries paging and display values around a list of
 * CollegeItem records, and each item holds one entry's fields as strings, ints and a flag. Both
 * classes only store and return what they are given, through plain getters and setters with no
 * checks, so any unset reference field stays null and any unset number or flag stays 0 or false.
 */
package com.calverio.life.bean;

import java.util.List;

public class CollegeBean {
    private String holderId;
    /**
     * Stored and returned as the same list reference with no copy, so a caller that changes the
     * returned list changes this bean's content; it stays null until setModel is called.
     */
    private List<CollegeItem> model;
    private boolean more;
    private int template;
    private String title;
    private int total;

    public String getHolderId() {
        return this.holderId;
    }

    public List<CollegeItem> getModel() {
        return this.model;
    }

    public int getTemplate() {
        return this.template;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotal() {
        return this.total;
    }

    public boolean isMore() {
        return this.more;
    }

    public void setHolderId(String holderId) {
        this.holderId = holderId;
    }

    public void setModel(List<CollegeItem> model) {
        this.model = model;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested, so items can be built without an enclosing CollegeBean instance;
     * beginTimestamp, guidePrice and score are kept as text, so callers must parse them before
     * comparing them or doing arithmetic.
     */
    public static class CollegeItem {
        private String beginTimestamp;
        private String city;
        private String coverImage;
        private String guidePrice;
        private String id;
        private boolean isOverfull;
        private String score;
        private int star;
        private String teacher;
        private String title;

        public String getBeginTimestamp() {
            return this.beginTimestamp;
        }

        public String getCity() {
            return this.city;
        }

        public String getCoverImage() {
            return this.coverImage;
        }

        public String getGuidePrice() {
            return this.guidePrice;
        }

        public String getId() {
            return this.id;
        }

        public String getScore() {
            return this.score;
        }

        public int getStar() {
            return this.star;
        }

        public String getTeacher() {
            return this.teacher;
        }

        public String getTitle() {
            return this.title;
        }

        /**
         * The is-prefixed getter together with setIsOverfull keeps the bean property name
         * isOverfull, the same as the field name.
         */
        public boolean isIsOverfull() {
            return this.isOverfull;
        }

        public void setBeginTimestamp(String beginTimestamp) {
            this.beginTimestamp = beginTimestamp;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public void setGuidePrice(String guidePrice) {
            this.guidePrice = guidePrice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsOverfull(boolean isOverfull) {
            this.isOverfull = isOverfull;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
