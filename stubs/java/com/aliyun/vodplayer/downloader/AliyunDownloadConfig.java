// Stand-in for com.aliyun.vodplayer.downloader.AliyunDownloadConfig of the Aliyun VOD player SDK
// (not served by any registry): where downloads go and how many run at once.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadConfig {
    private String downloadDir;
    private int maxNums = 1;
    private String secretImagePath;

    public void setDownloadDir(String downloadDir) { this.downloadDir = downloadDir; }
    public String getDownloadDir() { return downloadDir; }
    public void setMaxNums(int maxNums) { this.maxNums = maxNums; }
    public int getMaxNums() { return maxNums; }
    public void setSecretImagePath(String secretImagePath) { this.secretImagePath = secretImagePath; }
    public String getSecretImagePath() { return secretImagePath; }
}
