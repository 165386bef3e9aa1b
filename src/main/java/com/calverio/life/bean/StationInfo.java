/*
 * Holds a user profile summary: head image, name, id, following and follower counts, whether the
 * user is followed, whether the user is the sponsor, and a ShareModelBean used for sharing.
 */
package com.calverio.life.bean;

public class StationInfo {

    private String customerHead;
    private String customerName;
    /**
     * The counts are ints kept alongside the isFollow flag. Changing the flag through its setter
     * does not adjust follow or follower.
     */
    private int follow;
    private boolean isFollow;//是否已经关注
    private int follower;
    private String customerId;//用户id
    private boolean isSponsor;//是否为该站长
    private ShareModelBean shareModel;

    public String getCustomerHead() {
        return customerHead;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getFollow() {
        return follow;
    }

    public int getFollower() {
        return follower;
    }

    public ShareModelBean getShareModel() {
        return shareModel;
    }

    /**
     * The accessor names double the is prefix, as in isIsFollow/setIsFollow and
     * isIsSponsor/setIsSponsor. Tools that go by JavaBean accessors therefore see properties named
     * isFollow and isSponsor.
     */
    public boolean isIsFollow() {
        return isFollow;
    }

    public boolean isIsSponsor() {
        return isSponsor;
    }

    public void setCustomerHead(String customerHead) {
        this.customerHead = customerHead;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsSponsor(boolean isSponsor) {
        this.isSponsor = isSponsor;
    }

    public void setShareModel(ShareModelBean shareModel) {
        this.shareModel = shareModel;
    }
}
