// Stand-in for com.aliyun.vodplayer.downloader.AliyunRefreshPlayAuthCallback of the Aliyun VOD
// player SDK (not served by any registry): asked for a fresh play auth.
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunPlayAuth;

public interface AliyunRefreshPlayAuthCallback {
    AliyunPlayAuth refreshPlayAuth(String vid, String quality, String format, String title, boolean isTranscode);
}
