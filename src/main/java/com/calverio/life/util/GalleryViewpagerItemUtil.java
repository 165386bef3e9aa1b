/*
 * Turns a banner click into a screen launch. galleryViewpagerItem reads the type, target and title
 * from either of two bean kinds and passes them to itemClick, which switches on the numeric type.
 * Type 1 first loads the activity details over the network and chooses the screen in the callback.
 * The other types start their screen at once.
 */
package com.calverio.life.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calverio.life.bean.BannerBean;
import com.calverio.life.bean.ShufflingImgBean;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.HDActivity;
import com.calverio.life.ui.activity.HDNOPLActivity;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.ui.shop.activity.IntergralActivity;
import com.calverio.life.ui.shop.activity.PreferentialActivity;

import java.util.List;

/**
 * 轮播图（及同类入口）点击跳转：按 type 打开商品、活动、文章、外部链接、代金券、积分页面
 */
public class GalleryViewpagerItemUtil {

	private final Activity act;
	/** ShufflingImgBean（旧版）或 BannerBean（core/* 新版轮播）*/
	private final List<?> mLBT;

	public GalleryViewpagerItemUtil(Activity act, List<?> mLBT) {
		this.act = act;
		this.mLBT = mLBT;
	}

	/** 点击第 number 张轮播图；越界时不处理 */
	public void galleryViewpagerItem(int number) {
		if (mLBT == null || number < 0 || number >= mLBT.size()) {
			return;
		}
		if (mLBT.get(number) instanceof BannerBean) {
			BannerBean banner = (BannerBean) mLBT.get(number);
			itemClick(banner.getType(), banner.getId(), StringUtils.isNotBlank(banner.getTitle()) ? banner.getTitle() : "");
			return;
		}
		// Any element that is not a BannerBean is read as a ShufflingImgBean. A blank or null
		// title becomes an empty string.
		ShufflingImgBean bean = (ShufflingImgBean) mLBT.get(number);
		itemClick(bean.type, bean.jumpId, StringUtils.isNotBlank(bean.title) ? bean.title : "");
	}

	/**
	 * 跳转
	 *
	 * @param type 0.商品详情 1.活动 2.文章 4.外部链接 5.代金券 6.积分
	 * @param data 商品、活动或文章的 id，type=4 时为外部链接地址
	 */
	public void itemClick(String type, String data, String title) {
		Logger.e("url:" + data);
		Intent intent;
		try {
			// The type is parsed inside the try, so a null or non-numeric type is only logged, as
			// is a failure to start a screen. Type 3 and unknown numbers do nothing.
			switch (Integer.parseInt(type)) {
			case 0:
				intent = new Intent(act, GoodsDetailsActivity.class);
				intent.putExtra("GOODID", data);
				act.startActivity(intent);
				break;
			case 1:
				getHdDetail(data, title);
				break;
			case 2:
				intent = new Intent(act, HomeEditeDetailActivity.class);
				intent.putExtra("articleId", data);
				act.startActivity(intent);
				break;
			case 4:
				// For type 4 the data is parsed as a URI and handed to whichever app can view it.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
				act.startActivity(intent);
				break;
			case 5:
				act.startActivity(new Intent(act, PreferentialActivity.class));
				break;
			case 6:
				act.startActivity(new Intent(act, IntergralActivity.class));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.e(Log.getStackTraceString(e));
		}
	}

	/** 根据 id 获取活动详情：可评论的活动打开 HDActivity，否则 HDNOPLActivity */
	private void getHdDetail(final String activityId, final String title) {
		CommunityTask.getHdDetail(activityId, new ApiCallBack2<SysActivityModel>() {
			@Override
			public void onMsgSuccess(SysActivityModel result) {
				super.onMsgSuccess(result);
				if (result != null) {
					Intent intent;
					// A hasComment of 1 picks HDActivity, and any other value picks
					// HDNOPLActivity. A null result opens nothing.
					if (result.hasComment == 1) {
						intent = new Intent(act, HDActivity.class);
					} else {
						intent = new Intent(act, HDNOPLActivity.class);
					}
					intent.putExtra("ACTIVITYID", activityId);
					intent.putExtra("TITLE", title);
					act.startActivity(intent);
				}
			}
		});
	}
}
