/*
 * Bundles a list of string rows, an array of per-entry counts and a minute total; the getters
 * return the stored references, so callers share and can change the same list and array.
 */
package com.calverio.life.bean;

import java.util.List;

public class DurationTable {
    private List<String[]> durationList;
    private int[] recordCountList;
    private int totalMinute;

    public List<String[]> getDurationList() {
        return this.durationList;
    }

    public int[] getRecordCountList() {
        return this.recordCountList;
    }

    public int getTotalMinute() {
        return this.totalMinute;
    }

    public void setDurationList(List<String[]> durationList) {
        this.durationList = durationList;
    }

    public void setRecordCountList(int[] recordCountList) {
        this.recordCountList = recordCountList;
    }

    public void setTotalMinute(int totalMinute) {
        this.totalMinute = totalMinute;
    }
}
