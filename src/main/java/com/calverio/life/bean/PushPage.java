/*
 * Chooses which cached pop-up page to show next, rotating through a list while capping how often
 * each entry appears. process first runs preDeal, which clears the stored push-page data when the
 * formatted date of the last call differs from today's. It then copies the list into a static
 * cache shared by every instance and picks an entry. Picking advances a stored index, passes over
 * the entry shown last when others remain, and compares a per-id show count in SharePreUtil with
 * fnShowNum, removing exhausted entries from the cache.
 */
package com.calverio.life.bean;

import android.content.Context;

import com.calverio.life.util.Logger;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送弹窗
 */
public class PushPage {
    String TAG = PushPage.class.getSimpleName();
    private Context context;

    public PushPage(Context context) {
        this.context = context;
    }

    /**
     * 缓存弹出页面bean列表
     */
    private static List<PushPageBean> cache = new ArrayList<>();

    /**
     * Both timestamps are formatted with DATE_FORMAT_DATE and compared as strings. lastTime is
     * then overwritten with now on every call, so the next call compares against this one.
     */
    private void preDeal() {
        String lastTimeStr = SharePreUtil.getStringPushPage("lastTime");
        // position_push is read here only for the log line.
        int position = SharePreUtil.getInt("position_push");
        Logger.e(TAG, "lastTime:::" + SharePreUtil.getStringPushPage("lastTime") + ",,," + "position_push::" + position);
        long now = System.currentTimeMillis();
        if (StringUtils.isNotBlank(lastTimeStr)) {
            String lastdate = TimeUtils.getTime(Long.parseLong(lastTimeStr), TimeUtils.DATE_FORMAT_DATE);
            String date = TimeUtils.getTime(now, TimeUtils.DATE_FORMAT_DATE);
            Logger.e(TAG, "lastdate:::" + lastdate + ",," + "date" + date);
            if (lastdate != null && !lastdate.equals(date)) {
                SharePreUtil.clearPushPageData();
                Logger.e(TAG,"我被清空了；；lastTime"+SharePreUtil.getStringPushPage("lastTime"));
            }
        }

        Logger.e(TAG, "now:::" + now);
        SharePreUtil.putPushPage("lastTime", String.valueOf(now));
    }


    /**
     * Clears the static cache, then adds the list entries in their order. The list must be
     * non-null because it is iterated.
     */
    public void copyToCache(List<PushPageBean> list) {
        cache.clear();
        StringBuilder sb = new StringBuilder();
        for (PushPageBean pushPageBean : list) {
            cache.add(pushPageBean);
            sb.append(pushPageBean.fnId);
        }
    }

    public PushPageBean process(List<PushPageBean> list) {
        preDeal();
        copyToCache(list);
        return getNextPushPageBean();
    }

    public PushPageBean getNextPushPageBean() {
        if (cache == null || cache.size() == 0) return null;
        int itemIndex = SharePreUtil.getIntPushPage("cache_index");
        int finalIndex;
        // The index is advanced before use and wraps to 0 at the last slot. With 3 entries, a
        // stored 1 gives 2, and a stored 2 gives 0. A value left over from a longer list also
        // falls to 0.
        if (itemIndex < (cache.size() - 1)) {
            finalIndex = itemIndex + 1;
            SharePreUtil.putPushPage("cache_index", finalIndex);
        } else {
            finalIndex = 0;
            SharePreUtil.putPushPage("cache_index", finalIndex);
        }

        //当前索引
        PushPageBean currentPushPageBean = cache.get(finalIndex);
        String previousId = SharePreUtil.getStringPushPage("cache_prev");
        // With more than one entry, the entry matching cache_prev is skipped by recursing, which
        // advances the index again. A lone entry is still passed on for counting.
        if (currentPushPageBean.fnId.equals(previousId)) {
            if (cache.size() > 1) return getNextPushPageBean();
            else return writeCacheMark(currentPushPageBean);
        } else {
            //不是上次弹窗,做上次弹出页面写入
            return writeCacheMark(currentPushPageBean);
        }
    }


    public PushPageBean writeCacheMark(PushPageBean currentPushPageBean) {
        String id = currentPushPageBean.getFnId();

        Integer constShowCount = currentPushPageBean.fnShowNum;
        // A show limit of 0 means this entry is never shown, so the next one is tried.
        if(constShowCount==0){
            cache.remove(currentPushPageBean);
            return getNextPushPageBean();
        }

        Integer currentShowCount = SharePreUtil.getIntPushPage(id);
        Logger.e(TAG, "封推次数 count:::" + currentShowCount);
        // Stored counts of null, -1 or 0 all count as not yet shown. With fnShowNum 3, a stored 2
        // becomes 3 and the entry is returned. On the next visit 3 is not below 3, so the entry
        // leaves the cache and another is searched.
        if (currentShowCount == null || (currentShowCount == -1) || (currentShowCount == 0)) {//首次弹出,计数置为1
            SharePreUtil.putPushPage(id, 1);
            SharePreUtil.putPushPage("cache_prev", currentPushPageBean.fnId);
        } else {
            if (currentShowCount < constShowCount) {
                SharePreUtil.putPushPage("cache_prev", currentPushPageBean.fnId);
                SharePreUtil.putPushPage(id, currentShowCount + 1);
            } else {
                cache.remove(currentPushPageBean);
                currentPushPageBean = getNextPushPageBean();
            }
        }
        return currentPushPageBean;
    }
}
