// Stand-in for the BeeCloud payment SDK (cn.beecloud), which Maven Central does not serve.
// A payment never succeeds here: requests answer FAIL, bill queries answer "not found".
// Only what the project calls; written from the callers.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

/** getResult is one of "SUCCESS", "CANCEL", "FAIL", "UNKNOWN". */
public class BCPayResult implements BCResult {

    private final String result;
    private final Integer errCode;
    private final String errMsg;
    private final String detailInfo;
    private final String id;

    public BCPayResult(String result, Integer errCode, String errMsg, String detailInfo, String id) {
        this.result = result;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    /** The bill id; null when no bill was made. */
    public String getId() {
        return id;
    }
}
