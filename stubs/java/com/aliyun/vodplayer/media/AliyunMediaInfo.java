// Stand-in for com.aliyun.vodplayer.media.AliyunMediaInfo of the Aliyun VOD player SDK (not served
// by any registry): what the player knows of the prepared media.
package com.aliyun.vodplayer.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliyunMediaInfo {
    private final List<String> qualities = new ArrayList<>();
    private final Map<String, Long> sizes = new HashMap<>();
    private String title;
    private long duration;

    void addQuality(String quality, long size) {
        qualities.add(quality);
        sizes.put(quality, size);
    }

    public List<String> getQualities() { return qualities; }

    public long getSize(String quality) {
        Long s = sizes.get(quality);
        return s == null ? 0 : s;
    }

    public String getTitle() { return title; }
    void setTitle(String title) { this.title = title; }
    public long getDuration() { return duration; }
    void setDuration(long duration) { this.duration = duration; }
}
