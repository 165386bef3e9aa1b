/*
 * Holds the ID of a successful request, given either at construction or through the setter; it
 * stays null when neither is used.
 */
package com.alivc;

@DoNotProguard
public class AlivcCommonSuccess {

    private String mSuccessId;

    @DoNotProguard
    public AlivcCommonSuccess(String successId) {
        this.setSuccessId(successId);
    }

    @DoNotProguard
    public AlivcCommonSuccess() {
    }

    /**
     * 请求成功后本次请求对应的ID
     *
     * @return 成功ID
     */
    @DoNotProguard
    public String getSuccessId() {
        return mSuccessId;
    }

    /**
     * @param successId 设置成功ID
     */
    @DoNotProguard
    public void setSuccessId(String successId) {
        this.mSuccessId = successId;
    }

}
