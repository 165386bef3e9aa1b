package com.alivc.interactive.model;

import com.alivc.AlivcCommonSuccess;

import org.json.JSONObject;

/** Reply of DescribeLikeInfo: RequestId and the room's TotalCount of likes. */
public class GetDigCountResult extends AlivcCommonSuccess {
    private long mTotalCount;

    public void parse(JSONObject json) {
        setSuccessId(json.optString("RequestId"));
        mTotalCount = json.optLong("TotalCount");
    }

    public long getTotalCount() {
        return mTotalCount;
    }
}
