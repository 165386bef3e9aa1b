// Stand-in for com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo of the Aliyun VOD player SDK
// (not served by any registry, notes/B-deps.md §1b). A downloaded media item; so far only its
// download state enum, which bean.VideoAlbumBean holds. Only what the project calls; written from
// the callers.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {

    /** Download state of a media item. */
    public enum Status {
        Wait, Start, Complete
    }
}
