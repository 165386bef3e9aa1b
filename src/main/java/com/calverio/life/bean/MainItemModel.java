/*
 * Holds one article or column entry and can be passed between Android components as a Parcelable.
 * Instead of writing each field, the whole object, with its nested author, category, goods list
 * and bottom list, is turned into one JSON string with Gson and rebuilt from that string on the
 * other side. Most fields are only read here; read, appoint, hasAppoint, favo and hasAddFavo also
 * have setters, so a shown entry can be updated in place.
 */
package com.calverio.life.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 文章/专栏条目 (首页列表, 收藏, 专栏排行等).
 */
public class MainItemModel implements Parcelable {

    private String id;
    private String title;
    private String desc;
    private String smallIcon;
    private String pageUrl;
    private String sharePageUrl;
    private String videoUrl;
    private String createDate;
    private boolean video;
    private AuthorEntity author;
    private CategoryModel category;
    private String read;
    private int appoint;
    private boolean hasAppoint;
    private int favo;
    private boolean hasAddFavo;
    private int fnCommentNum;
    private List<PGoods> goodsList;
    private List<ADModel> bottomList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isVideo() {
        return video;
    }

    public AuthorEntity getAuthor() {
        return author;
    }

    public CategoryModel getCategory() {
        return category;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public int getAppoint() {
        return appoint;
    }

    public void setAppoint(int appoint) {
        this.appoint = appoint;
    }

    public boolean isHasAppoint() {
        return hasAppoint;
    }

    public void setHasAppoint(boolean hasAppoint) {
        this.hasAppoint = hasAppoint;
    }

    public int getFavo() {
        return favo;
    }

    public void setFavo(int favo) {
        this.favo = favo;
    }

    public boolean isHasAddFavo() {
        return hasAddFavo;
    }

    public void setHasAddFavo(boolean hasAddFavo) {
        this.hasAddFavo = hasAddFavo;
    }

    public int getFnCommentNum() {
        return fnCommentNum;
    }

    public List<PGoods> getGoodsList() {
        return goodsList;
    }

    public List<ADModel> getBottomList() {
        return bottomList;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    /** The article travels in a parcel in the form the server sends it. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson is built per call and flags are ignored; fields Gson skips, such as static
        // ones like CREATOR, are not carried.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<MainItemModel> CREATOR = new Creator<MainItemModel>() {
        @Override
        public MainItemModel createFromParcel(Parcel in) {
            // Must read exactly the one string written above; the result is a newly built object
            // graph, not the sender's instances.
            return new Gson().fromJson(in.readString(), MainItemModel.class);
        }

        @Override
        public MainItemModel[] newArray(int size) {
            return new MainItemModel[size];
        }
    };
}
