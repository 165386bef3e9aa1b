// Stand-in for the BeeCloud payment SDK (cn.beecloud), which Maven Central does not serve.
// A payment never succeeds here: requests answer FAIL, bill queries answer "not found".
// Only what the project calls; written from the callers.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

/** getResultCode 0 = found (getBill), otherwise an error. */
public class BCQueryBillResult implements BCResult {

    private final Integer resultCode;
    private final String resultMsg;
    private final String errDetail;
    private final BCBillOrder bill;

    public BCQueryBillResult(Integer resultCode, String resultMsg, String errDetail, BCBillOrder bill) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.errDetail = errDetail;
        this.bill = bill;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getErrDetail() {
        return errDetail;
    }

    public BCBillOrder getBill() {
        return bill;
    }
}
