package com.alivc.conan.log;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.log.AlivcLogListener (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public interface AlivcLogListener {
    void onStsExpired(AlivcLog log);

    void onStsWillExpireSoon(AlivcLog log, long expire);

    void onLogErrorOccur(AlivcLog log, int errorcode);

    void onAlivcLogInitComplete(AlivcLog log);

    void onAlivcLogCreateLogFileSuccess(AlivcLog log, String filePath);

    void onAlivcLogUploadLogFileSuccess(AlivcLog log, String bucket, String object);
}
