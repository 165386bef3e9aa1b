/*
 * Shows a swipeable gallery of share images loaded from the server and lets the user share the one
 * on screen. onCreate finds the views, starts the list request, and attaches listeners. imgList
 * and imgStrs stay null until the response arrives. The arrows, the gallery's selection callback,
 * and the share button all read or write now_position, the index of the current item in those two
 * parallel lists. Sharing makes a second request for that item's share image. An empty or missing
 * list closes the screen, and a one-time guide overlay points at the arrows on first load.
 */
package com.calverio.life.core.mine;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.view.GuideView;
import com.calverio.life.view.MyPagerGalleryView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 邀请好友
 */
public class ShareFriendsActivity extends BaseTitleActivity {

	MyPagerGalleryView adgallery;
	/**
	 * Index into imgList and imgStrs; the arrow handlers and the modulo in the selection listener
	 * keep it between 0 and size-1.
	 */
	private int now_position = 0;
	/**
	 * Image URLs in the same order as imgList, so a gallery position maps to the same bean.
	 */
	ArrayList<String> imgStrs;
	List<ShareBean> imgList;
	private ImageView up_image;
	private ImageView down_image;
	/**
	 * Set in initData and used as the Context inside network callbacks.
	 */
	Context act;

	private ImageView rightImg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_friends);
		initView();
		initData();
		initListeners();
	}

	public void initView() {
		setTopTxt("邀请好友加入研究社");
		rightImg = getRightImg();
		rightImg.setImageResource(R.drawable.fenx);
		rightImg.setVisibility(View.VISIBLE);
		adgallery = (MyPagerGalleryView) findViewById(R.id.adgallery);

		// 上一张/下一张
		up_image = (ImageView) findViewById(R.id.up_image);
		down_image = (ImageView) findViewById(R.id.down_image);
	}

	public void initData() {
		act = this;

		getShareImageList();// 获取分享图片列表
	}

	public void initListeners() {

		rightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Sends the bean's index field to the server, not the position; before the list
				// has loaded the tap does nothing.
				if(imgList !=null && imgList.size()>0){
					getShareImage(imgList.get(now_position).index);// 先获取分享图，分享图加载成功后，在进行分享操作
				}

			}
		});

		up_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Wraps backwards: with 4 images, pressing up at 0 moves to 3.
				if (now_position == 0) {
					now_position = imgStrs.size() - 1;
				} else {
					now_position--;
				}
				adgallery.setSelection(now_position, true);
			}

		});

		down_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Wraps forwards: with 4 images, pressing down at 3 moves back to 0.
				if (now_position == imgStrs.size() - 1) {
					now_position = 0;
				} else {
					now_position++;
				}
				adgallery.setSelection(now_position, true);
			}

		});

		adgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {///  选择
				// Maps any gallery position into the list range: position 9 with 4 images gives 1.
				now_position = position % imgStrs.size();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 设置分享内容和平台-图文
	 */
	private void getShareImage(String index) {
		Logger.e("index ===== "+index);
		// On success only shareImg is used, with share mode 2; null data shows a toast, and a
		// failed request shows nothing.
		HtxqApiFactory.getApi().getShareImage(index,UserDao.getUserId()).enqueue(new CallBackAsCode<ApiResponse<ShareBean>>() {
			@Override
			public void onSuc(Response<ApiResponse<ShareBean>> response) {
				ShareBean bean = response.body().getData();
				if(bean != null){
					String share_title = "";
					String image_url = bean.shareImg;
					String share_url = "";
					String content = "";
					ShareUtil shareUtil = new ShareUtil(ShareFriendsActivity.this, share_title, share_url, content, image_url, 2);
					shareUtil.showQuickOption();
				}else{
					MyToast.show(act,"获取分享图失败");
				}
			}
			@Override
			public void onFinish() {
			}

			@Override
			public void onFail(String errCode, String errMsg) {

			}
		});
	}


	/**
	 * 获取分享图列表
	 */
	private void getShareImageList() {
		HtxqApiFactory.getApi().getShareImageList().enqueue(new CallBackAsCode<ApiResponse<List<ShareBean>>>() {
			@Override
			public void onSuc(Response<ApiResponse<List<ShareBean>>> response) {
				List<ShareBean> list = response.body().getData();
				if(list !=null && list.size()>0){
					// Both lists are replaced together, so their indexes stay aligned.
					imgList = list;
					imgStrs = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						imgStrs.add(list.get(i).image);
					}
					// Hands over the URLs as an array in list order, so gallery positions match
					// imgList indexes.
					adgallery.start(act, imgStrs.toArray(new String[imgStrs.size()]),
							null, 0, null,0,0, null, null,4,R.drawable.transparent_bg);
					up_image.setVisibility(View.VISIBLE);
					down_image.setVisibility(View.VISIBLE);

					// A stored flag of 0 means the guide has not been shown yet; setting it to 1
					// stops it from appearing on later loads.
					if(UserDao.getNextPagerFirstGuide()==0){
						showGuideView();
						UserDao.setNextPagerFirstGuide(1);
					}
				}else{
					// A null or empty list closes the screen, since there is nothing to page
					// through or share.
					finish();
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFail(String errCode, String errMsg) {
			}
		});
	}



	GuideView guideView;

	public void showGuideView() {

		int width = SScreen.getInstance().widthPx;

		int px30 = SScreen.getInstance().dpToPx(R.dimen.base_30px);
		// Subtracts the base_30px size from both sides of the screen width.
		width= width-px30*2;
		int offsetx = 0;
		// Decodes the guide bitmap only to read its height.
		int himage = BitmapFactory.decodeResource(this.getResources(), R.mipmap.guide_next_img).getHeight();
		// Example: a width of 1080 with a margin of 90 gives 900; with an image height of 300 the
		// offset is -(900-300)/2 = -300, shifting the guide up.
		int offsety = -(width-himage)/2;

		// The base20dp size is used for both the top/bottom padding and the top/bottom margins of
		// the hint image.
		int t300dp = act.getResources().getDimensionPixelOffset(R.dimen.base20dp);
		ImageView imageView = new ImageView(act);
		imageView.setImageResource(R.drawable.hint_next_pager);
		// 指定它的布局参数
		imageView.setPadding(0,t300dp,0,t300dp);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0,t300dp,0,t300dp); // left，top，right，bottom
		imageView.setLayoutParams(layoutParams);

		guideView = GuideView.Builder
				.newInstance(act)
				.setTargetView(up_image)
				.setCustomGuideView(imageView)
				.setOffset(offsetx, offsety)// 偏移量
				.setDirction(GuideView.Direction.TOP)
				.setRadius(1)
				.setBgColor(getResources().getColor(R.color.shadow))
				.setOnclickListener(new GuideView.OnClickCallback() {
					@Override
					public void onClickedGuideView() {
						// Tapping the overlay only hides it; the stored flag was already set when
						// the list loaded.
						guideView.hide();
					}
				})
				.build();
		guideView.show();
	}


}
