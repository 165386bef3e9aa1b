/*
 * Data holder for one lecture's detail: the audio file and its duration, an intro link, a book
 * image and thumbnail, texts for a dialog and the page footer, a product id, a play count, a
 * reader, share settings, and the free and member flags. Fields start at Java defaults and are
 * filled by setters; shareModel is a nested ShareModelBean held by reference.
 */
package com.calverio.life.bean;

/**
 * 类描述 讲座详情
 */
public class BookMeetInfo {

    /**
     * Held as an int; this class fixes no unit for it.
     */
    private int audioDuration;
    private String audioFile;
    private String basicIntroUrl;
    private String bookImage;
    private String bookImageThumb;
    private String dialogButtonTitle;
    private String dialogTitle;
    private String hsxProductId;
    private String id;
    private String intro;
    /**
     * Boolean fields start false, so an object that was never set reports both isFree() and
     * isIsMember() as false.
     */
    private boolean isFree;
    private boolean isMember;
    private String pageFooterTitle;
    /**
     * A String, unlike audioDuration, so it is passed on as text.
     */
    private String playCount;
    private String reader;
    /**
     * The getter returns this same object, so a caller's changes to it are visible here.
     */
    private ShareModelBean shareModel;
    private String title;

    public int getAudioDuration() {
        return audioDuration;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getBasicIntroUrl() {
        return basicIntroUrl;
    }

    public String getBookImage() {
        return bookImage;
    }

    public String getBookImageThumb() {
        return bookImageThumb;
    }

    public String getDialogButtonTitle() {
        return dialogButtonTitle;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getHsxProductId() {
        return hsxProductId;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getPageFooterTitle() {
        return pageFooterTitle;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getReader() {
        return reader;
    }

    public ShareModelBean getShareModel() {
        return shareModel;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This flag's accessors are isFree and setFree, while the member flag uses isIsMember and
     * setIsMember, so bean introspection names the two properties free and isMember.
     */
    public boolean isFree() {
        return isFree;
    }

    public boolean isIsMember() {
        return isMember;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public void setBasicIntroUrl(String basicIntroUrl) {
        this.basicIntroUrl = basicIntroUrl;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    public void setBookImageThumb(String bookImageThumb) {
        this.bookImageThumb = bookImageThumb;
    }

    public void setDialogButtonTitle(String dialogButtonTitle) {
        this.dialogButtonTitle = dialogButtonTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setHsxProductId(String hsxProductId) {
        this.hsxProductId = hsxProductId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }

    public void setPageFooterTitle(String pageFooterTitle) {
        this.pageFooterTitle = pageFooterTitle;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setReader(String reader) {
        this.reader = reader;
    }

    public void setShareModel(ShareModelBean shareModel) {
        this.shareModel = shareModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
