/*
 * Holds the full detail of a video as mostly public fields: price, teacher data, read counts,
 * purchase and login state, and prompt texts. It also has two private lists: teacherList of nested
 * teacher entries and subjectList of VideoAlbumBean items. Because the class is Serializable,
 * every element type it holds, including TeacherListBean and VideoAlbumBean, must also be
 * serializable for the object to be written out.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class VideoDetailBean implements Serializable {


    public long ldSize;
    public long sdSize;

    public String videoUrl;

    public String content;
    public String id;
    public String imgUrl;
    public double price;
    public String title;
    public String teacher;
    public String teacherIcon;
    public String teacherHonor;
    public int teacherId;
    public String teacherIntro;
    public String teacherTitle;
    public String teacherName;
    /**
     * readCount is a long and varReadCount is separate text, and nothing here keeps the two in
     * step.
     */
    public long readCount;
    public String expireTime;

    public String typeName;
    public String coverImage;
    public String varReadCount;
    public String caption;
    public int assignmentCount;
    /**
     * isBuy is a primitive that defaults to false, while buy, login, vip and the other Boolean
     * fields below are wrappers that stay null when unset. Unboxing a null one throws
     * NullPointerException.
     */
    public boolean isBuy;
    public String purchaseVideoBtn;
    public String tipTextSell;


    public Boolean login;
    public Boolean buy;
    public Boolean someTimesFree;
    public Boolean vip;
    public Boolean userLock;
    public String loginMsg;
    public String loginMsg1;
    public String popupTipTextMembership;
    public String popupTipTextVideo;
    public String expirationTime;
    public Boolean isComplete;

    private String albumId;
    private String albumIntro;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public void setAlbumIntro(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    /**
     * Formats the argument, not the price field, to exactly two decimals using the default
     * locale's symbols. For example, 12.5 gives "12.50" and 3 gives "3.00", and 0.125 gives "0.12"
     * because DecimalFormat rounds half to even by default.
     */
    public String getPrice(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    /**
     * Nested teacher entry held in teacherList; it is Serializable so the enclosing detail object
     * can be written out, and its teacherId is an int.
     */
    public static class TeacherListBean implements Serializable {

        private String teacherHonor;
        private String teacherIcon;
        private int teacherId;
        private String teacherIntro;
        private String teacherTitle;

        public String getTeacherHonor() {
            return teacherHonor;
        }

        public void setTeacherHonor(String teacherHonor) {
            this.teacherHonor = teacherHonor;
        }

        public String getTeacherIcon() {
            return teacherIcon;
        }

        public void setTeacherIcon(String teacherIcon) {
            this.teacherIcon = teacherIcon;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherIntro() {
            return teacherIntro;
        }

        public void setTeacherIntro(String teacherIntro) {
            this.teacherIntro = teacherIntro;
        }

        public String getTeacherTitle() {
            return teacherTitle;
        }

        public void setTeacherTitle(String teacherTitle) {
            this.teacherTitle = teacherTitle;
        }
    }

    private List<TeacherListBean> teacherList;

    public List<TeacherListBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherListBean> teacherList) {
        this.teacherList = teacherList;
    }

    public List<VideoAlbumBean> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<VideoAlbumBean> subjectList) {
        this.subjectList = subjectList;
    }

    /**
     * subjectList is declared after its accessors, which has no effect in Java, so it still starts
     * as null until setSubjectList runs.
     */
    private List<VideoAlbumBean> subjectList;
}
