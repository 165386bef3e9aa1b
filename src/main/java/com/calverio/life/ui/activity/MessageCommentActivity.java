/*
 * Shows the current user's comment messages in a pull-to-refresh list and lets the user reply to
 * one of them. Pages of 20 are fetched from MessageTask under the "评论" category. Pull-down reloads
 * from page 0, and pull-up asks for the next page, which the adapter works out from how many items
 * it already holds. Tapping a row's reply button stores that message in curMessage; the send
 * button requires it and posts the reply through CommunityTask. The nested adapter reads this
 * activity's image loader and options and writes its reply target directly, so it only works with
 * a MessageCommentActivity.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.SysMessageModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.empty.EmptyLayout1;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CustomRelativeLayout;
import com.calverio.life.view.CustomRelativeLayout.OnSizeChangedListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息 -- 评论
 */
public class MessageCommentActivity extends BaseTitleActivity{
	/**
	 * Avatar display settings, built in initData and read by the adapter for every row's avatar.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;
	CommentMessageAdapter adapter;
	PullToRefreshListView plv;
	List<SysMessageModel> list;
	ListView lv;
	EmptyLayout1 emptyLayout1;
	EditText edt_content;
	TextView tv_send;
	/**
	 * The message being replied to; null means none is chosen, and the send button refuses to post
	 * until a row's reply button sets it.
	 */
	SysMessageModel curMessage;
	
	Intent intent;
	/**
	 * The logged-in user's id, passed as the user whose comment messages are fetched.
	 */
	String id;

	LinearLayout ll_cancel;
	CustomRelativeLayout rl_keyborad;
	InputMethodManager imm;
	String searchcode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_comment);

	}

	@Override
	public void initView() {
		super.initView();
		id = UserDao.getUserId();
		rl_keyborad = (CustomRelativeLayout) findViewById(R.id.rl_keyborad);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		list = new ArrayList<SysMessageModel>();
		plv = (PullToRefreshListView) findViewById(R.id.plv);
		lv = plv.getRefreshableView();
		// Only pull-down is allowed until initData switches the list to both directions.
		plv.setMode(Mode.PULL_FROM_START);

		emptyLayout1 = (EmptyLayout1) getLayoutInflater().inflate(
				R.layout.empty_bbs_list, null);
		plv.setEmptyView(emptyLayout1);
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_send = (TextView) findViewById(R.id.tv_send);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		edt_content.setTypeface(AppConfig.FACE_FANGZHENG);
		tv_send.setTypeface(AppConfig.FACE_FANGZHENG);
		

	}

	@Override
	public void initData() {
		ShareSDK.initSDK(this);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(
				R.drawable.icon_user_default_1).showImageForEmptyUri(
				R.drawable.icon_user_default_1)
				.showImageOnFail(R.drawable.icon_user_default_1)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		setTopTxt("评论");
		edt_content.setHint("在此给他回复…");
		// Starts empty; rows arrive only through addList when a fetch succeeds.
		adapter = new CommentMessageAdapter(this,this, null);
		lv.setAdapter(adapter);
		plv.setMode(Mode.BOTH);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel(
				"上次更新时间:");
		// The delayed setRefreshing fires the pull-down listener, so the first page loads through
		// the same path as a manual refresh.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				plv.setRefreshing();
			}
		}, 500L);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void initListeners() {
		super.initListeners();
		// The root layout reports its size changes, and a shrinking height is taken as the soft
		// keyboard appearing; the cancel bar is shown only while the keyboard is up.
		rl_keyborad.setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				// height shrank: soft keyboard is shown
				if (oldh > h) {
					ll_cancel.setVisibility(View.VISIBLE);
				}else{
					ll_cancel.setVisibility(View.GONE);
				}
			}
		});
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Logger.i("被点击了position:"+position+"");
				Logger.i("被点击了long:"+id+"");
				// The id is used as the list index because the adapter's getItemId returns the
				// row's index in its own list.
				if(id>=0){
					SysMessageModel smodel=(SysMessageModel) adapter.getItem((int)id);
					if(smodel!=null){
						
						String type=smodel.getType();
						// Message type picks the screen: article comments open the article detail
						// with articleId, and post comments open the post detail with communityId.
						// Any other type does nothing.
						if("文章评论".equals(type)){//首页详情
							intent = new Intent(MessageCommentActivity.this, HomeEditeDetailActivity.class);
							intent.putExtra("articleId", smodel.getObjId());
							startActivity(intent);
						}else if("评论".equals(type)){//我的帖子
							intent = new Intent(MessageCommentActivity.this, BBSDetailHFActivity.class);
							intent.putExtra("communityId", smodel.getObjId());
							startActivity(intent);
						}
					}
				}
			}
		});
		
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getSysMessageList(id,true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stops requesting pages once a short page has marked the end, even if the list is
				// still in pull-up mode.
				if (!adapter.getIsLoadOver())
					getSysMessageList(id,false);
			}
		});
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(curMessage==null){
					PopupUtil.toast("请先选择要回复的评论");
					return;
				}
				// A blank or whitespace-only text is rejected before any request is made.
				if(StringUtils.isNotBlank(edt_content.getText().toString())){
					sendPingLun();
				}else{
					PopupUtil.toast("评论内容不能为空");
				}
			}
		});
		// Cancelling drops the reply target and restores the generic hint, so a later send is
		// refused until another reply button is tapped.
		ll_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curMessage=null;
				edt_content.setHint("在此给他回复…");
				edt_content.setText("");
				hidenKeyBoard();
			}
		});
		
 
	}
	
	/**
	 * Called from every fetch's onFinish, so the refresh spinner stops whether the request
	 * succeeded, failed or came back empty.
	 */
	final void onFinishLoad() {
		plv.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentTime());
		plv.onRefreshComplete();
	}
	
	final void getSysMessageList(String userId,final boolean isrefresh){
		
		// Page index is zero-based. A refresh always asks for page 0; otherwise, with 40 items
		// held and a page size of 20, getPage gives 2, the third page.
		MessageTask.getMessageList(
				userId,
				isrefresh ? 0 : adapter.getPage(),
						20,
						"评论",
				new ApiCallBack2<List<SysMessageModel>>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						onFinishLoad();
					}

					@Override
					public void onMsgSuccess(
							List<SysMessageModel> t) {
						super.onMsgSuccess(t);
						if (t != null && t != null
								&& t.size() > 0) {
							// A refresh clears old rows and re-enables pull-up before adding.
							// After adding, a short page switches the list back to pull-down only.
							// For example, if 13 items arrive against a page size of 20, addList
							// marks loading over.
							list = t;
							if (isrefresh){
								adapter.clear();
								plv.setMode(Mode.BOTH);
							}
							adapter.addList(list);
							if (adapter.getIsLoadOver()) {
								plv.setMode(Mode.PULL_FROM_START);
							}
						}
					}

					@Override
					public void onMsgFailure(String errorrMsg) {
						super.onMsgFailure(errorrMsg);
						// Failure text replaces the empty view only on refresh; a failed pull-up
						// leaves the current rows as they are.
						if (isrefresh) {
							emptyLayout1
									.setNoDataContent(errorrMsg);
							emptyLayout1
									.setErrorType(EmptyLayout.NODATA);
						}
					}
					
					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<SysMessageModel>> result) {
						super.onResultNullOrEmptyList(result);
						// An empty first page clears the list, disables pull-up and shows the
						// no-comments message in the empty view.
						if (isrefresh) {
							adapter.clear();
							plv.setMode(Mode.PULL_FROM_START);
							emptyLayout1
									.setNoDataContent("还没有评论哦!");
							emptyLayout1
									.setErrorType(EmptyLayout.NODATA);
						}
					}

				});
	}
	
	/**
	 * Posts edt_content as a reply to curMessage's object, addressed to that message's sender.
	 * Callers must set curMessage first; the send button checks this.
	 */
	final void sendPingLun(){
		if(StringUtils.isEmpty(curMessage.getObjId())){
			PopupUtil.toast("帖子编号为空");
			return;
		}
		// The request type is taken from the message type: "1" for an article comment and "0" for
		// a post comment. Any other type sends an empty string.
		String type="";
		if("文章评论".equals(curMessage.getType())){
			type="1";//文章评论
		}else if("评论".equals(curMessage.getType())){
			type="0";//帖子评论
		}
		CommunityTask.addComment(
				curMessage.getObjId(),
				edt_content.getText().toString(),
				curMessage.getSender().getId(), 
				type,
				new ApiCallBack2<Msg>() {
			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}
			@Override
			public void onMsgSuccess(Msg msg) {
				// On success the input, reply target and hint are reset so the next reply starts
				// fresh. On failure they are kept, so the text can be sent again.
				super.onMsgSuccess(msg);
				PopupUtil.toast(msg.getMsg());
				edt_content.setText("");
				curMessage = null;
				edt_content.setHint("在此给他回复…");
				
			}
			@Override
			public void onMsgFailure(String errorMsg) {
				super.onMsgFailure(errorMsg);
				
			}
		});
	}
	//失去焦点
	public void hidenKeyBoard(){
		// Hides the keyboard using the window token of whichever view currently has focus.
		imm.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	//获取焦点
	public void openKeyBoard(){
		// Focus is requested first so the soft keyboard attaches to the reply box.
		edt_content.requestFocus();
		imm.showSoftInput(edt_content, 0);
	}
	/**
	 * Holds the loaded comment messages, tracks paging and whether the last page has been reached,
	 * and binds each row. Its rows' buttons act on the owning activity.
	 */
	public static class CommentMessageAdapter extends BaseAdapter {
		private Context context;
		List<SysMessageModel> list;
		/**
		 * Set when a page shorter than pagesize arrives; reset only by clear.
		 */
		boolean isLoadOver;
		int pagesize = 20;
		final MessageCommentActivity activity;

		public CommentMessageAdapter(MessageCommentActivity activity,Context context,
				List list) {
			super();
			this.activity = activity;
			this.context = context;
			this.list = new ArrayList<SysMessageModel>();
			if (list != null && list.size() > 0)
				this.list.addAll(list);
			isLoadOver = false;            
		}

		public int getPagesize() {
			return pagesize;
		}

		public void setPagesize(int pagesize) {
			this.pagesize = pagesize;
		}

		/**
		 * Integer division gives the next page to request. For example, 45 items / 20 gives page
		 * 2, which would request items already partly held.
		 */
		public int getPage() {
			return list.size() / pagesize;
		}

		public void clear() {
			list.clear();
			isLoadOver = false;
			notifyDataSetChanged();
		}

		public void removeItem(int position) {
			if (list != null) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}

		public boolean getIsLoadOver() {
			return isLoadOver;
		}

		/**
		 * Null or empty input is ignored and leaves isLoadOver unchanged.
		 */
		public void addList(List<SysMessageModel> list) {
			if (list != null && list.size() > 0) {
				this.list.addAll(list);
				notifyDataSetChanged();
				if (list.size() < pagesize)
					isLoadOver = true;
			}
		}

		@Override
		public int getCount() {
			return list != null && list.size() > 0 ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder( this);
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_message_comment, null);
				holder.iv_logo = (ImageView) convertView
						.findViewById(R.id.iv_logo);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_detail = (TextView) convertView
						.findViewById(R.id.tv_detail);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_huifu = (TextView) convertView
						.findViewById(R.id.tv_huifu);
				holder.iv_more = (ImageView) convertView
						.findViewById(R.id.iv_more);
				holder.iv_new_v = (ImageView) convertView
						.findViewById(R.id.iv_new_v);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The typeface is set on every bind, for new and recycled rows alike.
			holder.tv_detail.setTypeface(AppConfig.FACE_FANGZHENG);
			holder.tv_time.setTypeface(AppConfig.FACE_FANGZHENG);
			holder.tv_huifu.setTypeface(AppConfig.FACE_FANGZHENG);
			holder.tv_title.setTypeface(AppConfig.FACE_FANGZHENG);
			if (list != null && list.size() > 0) {
				SysMessageModel smodel = list.get(position);
				// A missing sender is replaced by an empty UserModel, so the name falls back to
				// "匿名用户" and the avatar to the default image.
				UserModel umodel = smodel.getSender() != null ? smodel.getSender() : new UserModel();
				holder.iv_more.setVisibility(View.GONE);
				if (StringUtils.isNotBlank(umodel.getHeadImg())) {
					activity.imageLoader.displayImage(umodel.getHeadImg(), holder.iv_logo,
							activity.options);
				} else {
					holder.iv_logo
							.setImageResource(R.drawable.icon_user_default_1);
				}
				// newAuth "2" or "3" shows one badge and "1" shows the other; any other value
				// hides the badge. Recycled rows are always reset here.
				if (!"2".equals(umodel.getNewAuth())
						&& !"3".equals(umodel.getNewAuth())) {

					if ("1".equals(umodel.getNewAuth())) {
						holder.iv_new_v.setVisibility(View.VISIBLE);
						holder.iv_new_v
								.setImageResource(R.drawable.ic_stat_sina);
					} else {
						holder.iv_new_v.setVisibility(View.GONE);
					}
				} else {
					holder.iv_new_v.setVisibility(View.VISIBLE);
					holder.iv_new_v.setImageResource(R.drawable.ic_stat_tencent);
				}
				
				holder.tv_title.setText(StringUtils.isNotBlank(umodel.getUserName()) ? umodel
						.getUserName() : "匿名用户");
				
				holder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil
						.getNiceDate(smodel.getCreateDate())));
				holder.tv_detail.setText(StringUtils.isNotBlank(smodel.getContent()) ? smodel
						.getContent() : "");
				// New listeners are made on each bind with the current position, so a recycled row
				// never acts on the item it showed before.
				holder.tv_huifu.setOnClickListener(new CommentListener(this, position));
				holder.iv_logo.setOnClickListener(new CommentListener(this, position));
			}

			return convertView;
		}

		/**
		 * Caches a row's child views in the row's tag so findViewById runs only when a row is
		 * first inflated.
		 */
		static class ViewHolder {
			ImageView iv_logo;
			TextView tv_title;
			TextView tv_detail;
			TextView tv_time;
			TextView tv_huifu;
			ImageView iv_more;
			ImageView iv_new_v;
			final CommentMessageAdapter adapter;
			ViewHolder(
					CommentMessageAdapter adapter) {
				this.adapter = adapter;
			}
			
		}
		/**
		 * Handles clicks on a row's reply button and avatar. The view id picks the action, and
		 * position picks the item in the adapter's list.
		 */
		static class CommentListener implements View.OnClickListener {
			final CommentMessageAdapter adapter;
			private int position;

			public CommentListener( CommentMessageAdapter adapter,
					int position) {
				super();
				this.adapter = adapter;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_huifu:
					// Uses the sender's user name in the hint; the reply request later uses this
					// message's object id and sender id.
					adapter.activity.curMessage= adapter.list.get(position);
					adapter.activity.edt_content.setHint("回复 "+adapter.activity.curMessage.getSender().getUserName());
					adapter.activity.openKeyBoard();
					break;
				case R.id.iv_logo:
					SysMessageModel smodel= adapter.list.get(position);
					// The profile screen always opens. If the message or its sender is null, an
					// AuthorEntity with no fields set is passed under "USERMODEL".
					AuthorEntity auModel=new AuthorEntity();
					if (smodel!=null) {
					UserModel model=smodel.getSender();
					if (model!=null) {

						auModel.id=model.getId();
						auModel.headImg=model.getHeadImg();
						auModel.city=model.getCity();
						auModel.userName=model.getUserName();
						auModel.identity=model.getIdentity();
						auModel.content=model.getContent();
						auModel.isAddress=model.isAddress;
						auModel.mySubscibeNum=model.mySubscibeNum;
						auModel.subscibeNum=model.getSubscibeNum();
						auModel.auth=model.getAuth();
						auModel.newAuth=model.getNewAuth();
						auModel.city=model.getCity();
					}
					}
					Intent intent = new Intent(adapter.activity,
							UserInfoActivity.class);
					intent.putExtra("USERMODEL", auModel);
					adapter.activity.startActivity(intent);
					break;
				default:
					break;
				}
			}
		}

	}
	

}
