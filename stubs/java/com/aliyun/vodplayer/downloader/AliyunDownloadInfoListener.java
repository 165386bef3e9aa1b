// Stand-in for com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener of the Aliyun VOD player
// SDK (not served by any registry): the downloader's callbacks.
package com.aliyun.vodplayer.downloader;

import java.util.List;

public interface AliyunDownloadInfoListener {
    void onPrepared(List<AliyunDownloadMediaInfo> infos);
    void onStart(AliyunDownloadMediaInfo info);
    void onProgress(AliyunDownloadMediaInfo info, int percent);
    void onStop(AliyunDownloadMediaInfo info);
    void onCompletion(AliyunDownloadMediaInfo info);
    void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId);
    void onWait(AliyunDownloadMediaInfo info);
    void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index);
}
