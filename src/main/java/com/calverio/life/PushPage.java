/*
 * Picks the next push page to show from a static list of PushPageBean items that every PushPage
 * instance shares. It rotates through the list and caps how often each page is shown. process
 * first runs a per-day reset, then replaces the cache with the given list, then asks
 * getNextPushPageBean for a pick. The rotation index, the last shown fnId and a show count for
 * each fnId live in SharePreUtil under cache_index, cache_prev and the fnId. getNextPushPageBean
 * and writeCacheMark call each other until a bean is accepted or the cache is empty.
 */
package com.calverio.life;

import android.content.Context;

import com.calverio.life.bean.PushPageBean;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PushPage {
	private static List<PushPageBean> cache = new ArrayList<PushPageBean>();
	String TAG = PushPage.class.getSimpleName();
	private Context context;
	public PushPage(Context context) {
		super();
		this.context=context;
	}
	
	
	public PushPageBean process(List<PushPageBean> pagelists ){
		pre_deal();
		
		copyToCache(pagelists);
		
		return this.getNextPushPageBean();
	}
	
	
	private void pre_deal(){
		String lastTime=SharePreUtil.getStringPushPage("lastTime");
		int position_push=SharePreUtil.getInt("position_push");
		Logger.e(TAG, "lastTime:::"+SharePreUtil.getStringPushPage("lastTime")+",,,position_push::"+position_push);
		
		long now = System.currentTimeMillis();
		if(StringUtils.isNotBlank(lastTime)){
			String lastdate=TimeUtils.getTime(Long.parseLong(lastTime), TimeUtils.DATE_FORMAT_DATE);
			String  date = TimeUtils.getTime(now, TimeUtils.DATE_FORMAT_DATE);
			Logger.e(TAG, "lastdate:::"+lastdate+",,date"+date);
			
			// Both times are formatted with DATE_FORMAT_DATE and compared as strings; only a
			// differing result calls clearPushPageData, so calls on the same formatted date keep
			// their stored counts.
			if(lastdate==null || lastdate.equals(date)){
				
			}else {
				SharePreUtil.clearPushPageData();
				Logger.e(TAG, "我被清空了；；lastTime"+SharePreUtil.getStringPushPage("lastTime"));
			}
		}
		
		Logger.e(TAG, "now:::"+now);
		SharePreUtil.putPushPage("lastTime", String.valueOf(now));
		
	}
	
	/**
	 * 指标记录
	 */
	public PushPageBean writeCacheMark(PushPageBean pageBean){
		String fnId=pageBean.getFnId();
		Integer fnShowNum=pageBean.fnShowNum;
		if(fnShowNum==0) {
			cache.remove(pageBean);
			pageBean=this.getNextPushPageBean();
		} else {
		
			Integer count=SharePreUtil.getIntPushPage(fnId);
			Logger.e(TAG, "woshihaha count:::"+count);
			if(count==null || count==-1 || count==0){
				SharePreUtil.putPushPage(fnId, 1);
				SharePreUtil.putPushPage("cache_prev", pageBean.fnId);
			}else {
				// With fnShowNum 3 the stored count goes 1, 2, 3 on successive picks; on the
				// fourth pick count 3 is not below 3, so the bean leaves the cache and the next
				// one is returned.
				if(count<fnShowNum){
					SharePreUtil.putPushPage("cache_prev", pageBean.fnId);
					count++;
					SharePreUtil.putPushPage(fnId, count);
				}else {
					cache.remove(pageBean);
					pageBean=this.getNextPushPageBean();
				}
			}
			
			

		}
		
		return pageBean;
	}
	
	/**
	 * 获取下一条pushbean
	 */
	public PushPageBean getNextPushPageBean() {
		PushPageBean pageBean = null;
		if (cache == null || cache.size() == 0)
			return null;
		else {
 
			int index = SharePreUtil.getIntPushPage("cache_index");
 
			// Advances cyclically: with 3 cached beans a stored index of 0 becomes 1, and 2 wraps
			// to 0.
			if (index < cache.size() - 1) {
				index++;
				SharePreUtil.putPushPage("cache_index", index);
 
			} else {
				index = 0;
				SharePreUtil.putPushPage("cache_index", 0);
			}

			pageBean = cache.get(index);
			// Skips the bean with the same fnId as the last one shown so it is not returned twice
			// in a row, unless it is the only bean left.
			if(pageBean.fnId.equals(SharePreUtil.getStringPushPage("cache_prev")) && cache.size()>1){
				pageBean=this.getNextPushPageBean();
			}else {
				pageBean=writeCacheMark(pageBean);
			}
			
 
		}

		return pageBean;

	}

	
	/**
	 * 拷贝到缓存
	 */
	public void copyToCache(List<PushPageBean> datas) {
		cache.clear();
		StringBuilder sd=new StringBuilder();
		for(PushPageBean pageBean:datas){
			cache.add(pageBean);
			sd.append(pageBean.getFnId());
		}
	}
	
}
