/*
 * Wraps a FlowerMayerials for a sectioned adapter list: one constructor builds a header row from
 * its text, and the other builds an item row.
 */
package com.calverio.life.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class FlowerMayerialsExamCourseSection extends SectionEntity<FlowerMayerials> {
    public FlowerMayerialsExamCourseSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public FlowerMayerialsExamCourseSection(FlowerMayerials recommendEntity) {
        super(recommendEntity);
    }
}
