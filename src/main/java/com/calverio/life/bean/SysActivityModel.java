/*
 * Holds one activity's page data: names, images, dates, content, counters for reads, sign-ups and
 * shares, and its comments as SysActivityCommentModel entries in actCom.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class SysActivityModel implements Serializable {
    public String activityId;
    public String activityName;
    public String pageUrl;
    public String advImg;
    public String img;
    public String beginDate;
    public String endDate;
    public String content;
    public int order;//"sequence": 0,序号
    public int read;//浏览
    public int hasGoResearchCommunity;//是否有研习社入口, 1 有

    public int pass;//报名
    public String  auther;//作者
    public int share;
    public String bbsSubject;
    public String shareUrl;
    public List<SysActivityCommentModel> actCom;
    /**
     * hasComment and hasPostBBS are int flags, not booleans, so test them against a number.
     */
    public int hasComment;
    public String careteDate;//发表时间
    public String advertisement;//广告语
    public int hasPostBBS;


}
