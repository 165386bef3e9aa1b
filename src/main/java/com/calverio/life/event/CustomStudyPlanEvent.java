/*
 * Holds two booleans, groupCustom and singleCustom, set together by the constructor. Nothing
 * checks them against each other, so both may be true or both false.
 */
package com.calverio.life.event;

public class CustomStudyPlanEvent {
    private boolean groupCustom = false;
    private boolean singleCustom = false;

    public CustomStudyPlanEvent(boolean groupCustom, boolean singleCustom) {
        this.groupCustom = groupCustom;
        this.singleCustom = singleCustom;
    }

    public boolean groupCustom() {
        return groupCustom;
    }

    public boolean singleCustom() {
        return singleCustom;
    }
}
