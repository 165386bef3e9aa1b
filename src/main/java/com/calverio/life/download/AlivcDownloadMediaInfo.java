/*
 * Wraps one Aliyun player download record together with a boolean delete-state flag, so a single
 * object carries both the download data and this per-item state. The flag is false until
 * setDelState changes it.
 */
package com.calverio.life.download;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

public class AlivcDownloadMediaInfo {
    private AliyunDownloadMediaInfo aliyunDownloadMediaInfo;
    private boolean isDelState;

    public AliyunDownloadMediaInfo getAliyunDownloadMediaInfo() {
        return aliyunDownloadMediaInfo;
    }

    public boolean isDelState() {
        return isDelState;
    }

    public void setAliyunDownloadMediaInfo(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        this.aliyunDownloadMediaInfo = aliyunDownloadMediaInfo;
    }

    public void setDelState(boolean isDelState) {
        this.isDelState = isDelState;
    }
}
