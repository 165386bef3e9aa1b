/*
 * Holds the details of one live broadcast plus a nested share payload, as fields each read and
 * written by one plain accessor with no checks. It is Serializable and so is its nested ShareBean,
 * so a filled object can be serialized as long as its image list can. Field names follow the
 * sample keys in the class comment, with the teacher fields, displayReserve and roomPeople added
 * on top. Agreement between related fields, such as typeVal and typeTxt, rests on whoever fills
 * the object.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class LiveInfo implements Serializable {


    /**
     * share : {"caption":"string","details":"string","icon":"string","image":"string","link":"string","type":0}
     * anchorId : 主播id
     * carouselImageList : ["string"]
     * content : 直播简介
     * coverImage : 直播封面
     * hasPrize : true
     * isReserve : true
     * prizeImage : 中间展示图
     * prizeTitle : 奖品名称
     * roomId : 播放用roomId
     * roomIsInit : true
     * showId : 直播id
     * title : 直播名称
     * typeTxt : 直播状态
     * typeVal : 直播状态
     * timestamp : 时间戳
     */

    private ShareBean share;
    private String anchorId;
    private String content;
    private String coverImage;
    /**
     * hasPrize, roomIsInit and isReserve are primitives, so they read false until set and are
     * never null.
     */
    private boolean hasPrize;
    private String prizeImage;
    private String prizeTitle;
    private String roomId;
    private boolean roomIsInit;
    private String showId;
    private String title;
    private String typeTxt;
    /**
     * typeVal is the numeric status and typeTxt its text; they are stored separately, so setting
     * one leaves the other unchanged.
     */
    private int typeVal;
    /**
     * timestamp is kept as a String; nothing here parses or validates it.
     */
    private String timestamp;
    /**
     * The accessors for this field are isReserve() and setReserve(boolean), so JavaBeans naming
     * sees a property called reserve rather than isReserve.
     */
    private boolean isReserve;

    /**
     * The teacher fields are outside the sample keys; only teacherName can come through the
     * constructor, and the others start null.
     */
    private String teacherName;
    private String teacherHead;
    private String teacherIntro;
    private String teacherHonor;

    private List<String> carouselImageList;
    private boolean displayReserve;
    private int roomPeople;


    /**
     * The only constructor fills title, content, teacherName, coverImage and prizeTitle; every
     * other field keeps its default until a setter runs. Example: new LiveInfo("T", "C", "N",
     * "img", "P") leaves getRoomId() null, getTypeVal() 0 and isHasPrize() false. All five
     * arguments are Strings, so swapping two of them still compiles.
     */
    public LiveInfo(String title, String content, String teacherName, String coverImage, String prizeTitle) {
        this.title = title;
        this.content = content;
        this.teacherName = teacherName;
        this.coverImage = coverImage;
        this.prizeTitle = prizeTitle;
    }

    public String getAnchorId() {
        return anchorId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object; it
     * is null until setCarouselImageList runs.
     */
    public List<String> getCarouselImageList() {
        return carouselImageList;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getPrizeImage() {
        return prizeImage;
    }

    public String getPrizeTitle() {
        return prizeTitle;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getRoomPeople() {
        return roomPeople;
    }

    public ShareBean getShare() {
        return share;
    }

    public String getShowId() {
        return showId;
    }

    public String getTeacherHead() {
        return teacherHead;
    }

    public String getTeacherHonor() {
        return teacherHonor;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeTxt() {
        return typeTxt;
    }

    public int getTypeVal() {
        return typeVal;
    }

    public boolean isDisplayReserve() {
        return displayReserve;
    }

    public boolean isHasPrize() {
        return hasPrize;
    }

    public boolean isReserve() {
        return isReserve;
    }

    public boolean isRoomIsInit() {
        return roomIsInit;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setCarouselImageList(List<String> carouselImageList) {
        this.carouselImageList = carouselImageList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDisplayReserve(boolean displayReserve) {
        this.displayReserve = displayReserve;
    }

    public void setHasPrize(boolean hasPrize) {
        this.hasPrize = hasPrize;
    }

    public void setPrizeImage(String prizeImage) {
        this.prizeImage = prizeImage;
    }

    public void setPrizeTitle(String prizeTitle) {
        this.prizeTitle = prizeTitle;
    }

    public void setReserve(boolean reserve) {
        isReserve = reserve;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomIsInit(boolean roomIsInit) {
        this.roomIsInit = roomIsInit;
    }

    public void setRoomPeople(int roomPeople) {
        this.roomPeople = roomPeople;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setTeacherHead(String teacherHead) {
        this.teacherHead = teacherHead;
    }

    public void setTeacherHonor(String teacherHonor) {
        this.teacherHonor = teacherHonor;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeTxt(String typeTxt) {
        this.typeTxt = typeTxt;
    }

    public void setTypeVal(int typeVal) {
        this.typeVal = typeVal;
    }

    /**
     * Share payload nested in LiveInfo; it must stay Serializable for a LiveInfo holding a
     * non-null share to serialize. Its fields mirror the share sample above.
     */
    public static class ShareBean implements Serializable {
        /**
         * caption : string
         * details : string
         * icon : string
         * image : string
         * link : string
         * type : 0 文字、1 图文、2 视频
         */

        private String caption;
        private String details;
        private String icon;
        private String image;
        private String link;
        /**
         * type accepts any int; nothing here restricts it to the codes listed in the class
         * comment.
         */
        private int type;

        public String getCaption() {
            return caption;
        }

        public String getDetails() {
            return details;
        }

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public int getType() {
            return type;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
