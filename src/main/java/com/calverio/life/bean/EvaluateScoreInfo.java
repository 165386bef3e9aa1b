/*
 * Holds the data for one rated entry: descriptive text, an overall score and three part scores,
 * counters, flags and a nested ShareModelBean. Each member is a plain getter or setter that stores
 * values as given, so unset text and the share model stay null, counters 0 and flags false.
 */
package com.calverio.life.bean;

public class EvaluateScoreInfo {
    private String address;
    private String beginTimestamp;
    private String coverImage;
    /**
     * All four scores are held as strings, so they need parsing before any arithmetic, and no
     * relation between evaluateScore and the three part scores is enforced here.
     */
    private String evaluateScore;
    /**
     * evaluateSwitch and isEvaluate are separate flags with separate setters; neither one sets or
     * clears the other.
     */
    private boolean evaluateSwitch;
    /**
     * evaluated and learned are plain ints with no lower bound, so negative values are stored as
     * given.
     */
    private int evaluated;
    private String id;
    /**
     * isEvaluate() and setEvaluate() name the bean property evaluate while the field is
     * isEvaluate, so accessor-based and field-based mappers use different keys.
     */
    private boolean isEvaluate;
    private int learned;
    private String scoreCourse;
    private String scoreEnvironment;
    private String scoreTeacher;
    /**
     * Held by reference and null until setShareModel runs, so readers must check it first.
     */
    private ShareModelBean shareModel;
    private String sponsor;
    private String teacher;
    private String title;
    private boolean wantLearn;

    public String getAddress() {
        return this.address;
    }

    public String getBeginTimestamp() {
        return this.beginTimestamp;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public String getEvaluateScore() {
        return this.evaluateScore;
    }

    public int getEvaluated() {
        return this.evaluated;
    }

    public String getId() {
        return this.id;
    }

    public int getLearned() {
        return this.learned;
    }

    public String getScoreCourse() {
        return this.scoreCourse;
    }

    public String getScoreEnvironment() {
        return this.scoreEnvironment;
    }

    public String getScoreTeacher() {
        return this.scoreTeacher;
    }

    public ShareModelBean getShareModel() {
        return this.shareModel;
    }

    public String getSponsor() {
        return this.sponsor;
    }

    public String getTeacher() {
        return this.teacher;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isEvaluate() {
        return this.isEvaluate;
    }

    public boolean isEvaluateSwitch() {
        return this.evaluateSwitch;
    }

    public boolean isWantLearn() {
        return this.wantLearn;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBeginTimestamp(String beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setEvaluate(boolean isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public void setEvaluateSwitch(boolean evaluateSwitch) {
        this.evaluateSwitch = evaluateSwitch;
    }

    public void setEvaluated(int evaluated) {
        this.evaluated = evaluated;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLearned(int learned) {
        this.learned = learned;
    }

    public void setScoreCourse(String scoreCourse) {
        this.scoreCourse = scoreCourse;
    }

    public void setScoreEnvironment(String scoreEnvironment) {
        this.scoreEnvironment = scoreEnvironment;
    }

    public void setScoreTeacher(String scoreTeacher) {
        this.scoreTeacher = scoreTeacher;
    }

    public void setShareModel(ShareModelBean shareModel) {
        this.shareModel = shareModel;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWantLearn(boolean wantLearn) {
        this.wantLearn = wantLearn;
    }
}
