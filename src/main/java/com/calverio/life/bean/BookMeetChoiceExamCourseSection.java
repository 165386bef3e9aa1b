/*
 * Wraps BookMeetBean for a sectioned list adapter: one constructor makes a header row from its
 * text, and the other makes an item row from a bean.
 */
package com.calverio.life.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class BookMeetChoiceExamCourseSection extends SectionEntity<BookMeetBean> {
    public BookMeetChoiceExamCourseSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BookMeetChoiceExamCourseSection(BookMeetBean t) {
        super(t);
    }
}
