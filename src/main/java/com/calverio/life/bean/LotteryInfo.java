/*
 * Describes a lottery and its prize for one user: whether they may join or draw, how many draws
 * there are, the prize shown and whether they won. Unlike LiveInfo it is not Serializable, and
 * each field is reached only through its own accessor.
 */
package com.calverio.life.bean;

public class LotteryInfo {


    /**
     * canDraw : true
     * canJoin : true
     * drawCount : 0
     * hasPrize : true
     * prizeId : string
     * prizeImage : string
     * prizeTitle : string
     * serial : string
     * title : string
     * winnerImage : string
     */

    private boolean canDraw;
    private boolean canJoin;
    private int drawCount;
    private boolean hasPrize;
    private String prizeId;
    private String prizeImage;
    private String prizeTitle;
    private String serial;
    private String title;
    private String winnerImage;
    /**
     * isWin is not among the sample keys in the class comment; its accessors are isIsWin and
     * setIsWin.
     */
    private boolean isWin;

    /**
     * The only constructor sets prizeTitle, prizeImage, isWin, serial, title and winnerImage.
     * canDraw, canJoin and hasPrize stay false, drawCount stays 0 and prizeId stays null until
     * their setters run. The argument order differs from the field order, with the boolean isWin
     * placed third between the prize strings and serial.
     */
    public LotteryInfo(String prizeTitle, String prizeImage,boolean isWin,String serial,String title,String winnerImage) {
        this.prizeTitle = prizeTitle;
        this.prizeImage = prizeImage;

        this.isWin = isWin;
        this.serial = serial;
        this.title = title;
        this.winnerImage = winnerImage;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public String getPrizeImage() {
        return prizeImage;
    }

    public String getPrizeTitle() {
        return prizeTitle;
    }

    public String getSerial() {
        return serial;
    }

    public String getTitle() {
        return title;
    }

    public String getWinnerImage() {
        return winnerImage;
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public boolean isCanJoin() {
        return canJoin;
    }

    public boolean isHasPrize() {
        return hasPrize;
    }

    public boolean isIsWin() {
        return isWin;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void setCanJoin(boolean canJoin) {
        this.canJoin = canJoin;
    }

    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }

    public void setHasPrize(boolean hasPrize) {
        this.hasPrize = hasPrize;
    }

    public void setIsWin(boolean win) {
        isWin = win;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public void setPrizeImage(String prizeImage) {
        this.prizeImage = prizeImage;
    }

    public void setPrizeTitle(String prizeTitle) {
        this.prizeTitle = prizeTitle;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWinnerImage(String winnerImage) {
        this.winnerImage = winnerImage;
    }
}
