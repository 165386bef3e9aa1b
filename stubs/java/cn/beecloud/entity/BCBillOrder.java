// Stand-in for the BeeCloud payment SDK (cn.beecloud), which Maven Central does not serve.
// A payment never succeeds here: requests answer FAIL, bill queries answer "not found".
// Only what the project calls; written from the callers.
package cn.beecloud.entity;

/** A bill as a query returns it (never made here: no payment succeeds). */
public class BCBillOrder {

    private String id;
    private String billNum;
    private Integer totalFee;
    private String channel;
    private String subChannel;
    private Boolean payResult = false;
    private String tradeNum;
    private Boolean revertResult = false;
    private Long createdTime = 0L;
    private String optional;
    private Boolean refundResult = false;
    private String messageDetail;

    public String getId() {
        return id;
    }

    public String getBillNum() {
        return billNum;
    }

    /** In fen. */
    public Integer getTotalFee() {
        return totalFee;
    }

    public String getChannel() {
        return channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public Boolean getPayResult() {
        return payResult;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public Boolean getRevertResult() {
        return revertResult;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public String getOptional() {
        return optional;
    }

    public Boolean getRefundResult() {
        return refundResult;
    }

    public String getMessageDetail() {
        return messageDetail;
    }
}
