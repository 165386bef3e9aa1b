// Stand-in for com.aliyun.vodplayer.media.AliyunPlayAuth of the Aliyun VOD player SDK (not served by
// any registry): a vid + play auth source, made with its builder.
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {
    private String vid, playAuth, quality, title, format;
    private int isEncripted;

    public String getVid() { return vid; }
    public String getPlayAuth() { return playAuth; }
    public String getQuality() { return quality; }
    public String getTitle() { return title; }
    public String getFormat() { return format; }
    public int getIsEncripted() { return isEncripted; }

    public static class AliyunPlayAuthBuilder {
        private final AliyunPlayAuth a = new AliyunPlayAuth();

        public void setVid(String vid) { a.vid = vid; }
        public void setPlayAuth(String playAuth) { a.playAuth = playAuth; }
        public void setQuality(String quality) { a.quality = quality; }
        public void setTitle(String title) { a.title = title; }
        public void setFormat(String format) { a.format = format; }
        public void setIsEncripted(int isEncripted) { a.isEncripted = isEncripted; }

        public AliyunPlayAuth build() {
            AliyunPlayAuth b = new AliyunPlayAuth();
            b.vid = a.vid; b.playAuth = a.playAuth; b.quality = a.quality; b.title = a.title;
            b.format = a.format; b.isEncripted = a.isEncripted;
            return b;
        }
    }
}
