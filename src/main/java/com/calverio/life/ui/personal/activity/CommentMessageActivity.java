/*
 * Shows the user's unread comment messages in a paged list and lets the user reply to one of them.
 * Pull-to-refresh and load-more each wait 500 ms and then call getContentListReq. That method
 * reads the shared index page counter and the refresh flag to decide whether the accumulated list
 * is cleared before new items are added. Tapping a row opens the item's source screen, chosen by
 * its type, and tapping an avatar opens the author's profile. The reply action stores the item in
 * currentItemBean, which the send button needs before getPostCommentReq posts; cancelling or a
 * successful post clears it.
 */
package com.calverio.life.ui.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.UserUnReadMessageBean;
import com.calverio.life.bean.UserUnReadMessageBean.AuthorBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.BBSDetailActivity;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.ui.empty.EmptyLayout1;
import com.calverio.life.ui.find.activity.CircleDetailActivity;
import com.calverio.life.ui.personal.adapter.CommentMessageAdapter;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论消息
 * 
 */
public class CommentMessageActivity extends BaseTitleActivity {
	CommentMessageAdapter adapter;
	private LRecyclerViewAdapter lRecyclerViewAdapter;
	LRecyclerView recyclerView;
	private EmptyLayout1 emptyLayout;
	/**
	 * Page counter passed to the list request; it is reset to 0 on pull-to-refresh and only
	 * increases after a successful response.
	 */
	int index;
	/**
	 * True for pull-to-refresh, so a successful response replaces the list; false for load-more,
	 * so the response is appended.
	 */
	boolean refresh;
	/**
	 * Items gathered across pages; getContentListReq creates it on first use, and the adapter
	 * always receives this whole list.
	 */
	ArrayList<UserUnReadMessageBean> list;
	Activity act;
	private LinearLayout ll_cancel;
	private MyTextView tv_send;
	EditText et_content;
	// 输入法
	private InputMethodManager imm;
	/**
	 * Default input hint, restored when a reply is cancelled.
	 */
	String reply;
	@Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      reply = getString(2131099901);
      act = this;
      setContentView(2130968624);
   }
	@Override
	public void initView() {
		super.initView();
		emptyLayout = (EmptyLayout1) getLayoutInflater().inflate(2130968933, null);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setTypeface(AppConfig.FACE_FANGZHENG);
		tv_send = (MyTextView) findViewById(R.id.tv_send);

		recyclerView = (LRecyclerView) findViewById(R.id.list);

		// Creates adapter and lRecyclerViewAdapter, which initListeners later uses to register
		// click handlers, so this must run before listeners are attached.
		initRecycler();
		initLRecyclerViewRefresh(recyclerView);
		// Runs after initLRecyclerViewRefresh so the refresh listener is already in place to issue
		// the first page request.
		recyclerView.refresh();
	}

	private void initRecycler() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(act);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new CommentMessageAdapter(act);
		lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
		adapter.setHasStableIds(true);
		lRecyclerViewAdapter.setHasStableIds(true);
		recyclerView.setAdapter(lRecyclerViewAdapter);
	}

	/**
	 * 初始化刷新
	 * 
	 * @param mListView 列表控件
	 */
	private void initLRecyclerViewRefresh(final LRecyclerView mListView) {

		// 设置下拉刷新是否可见
		mListView.setPullRefreshEnabled(true);
		mListView.setLoadMoreEnabled(true);
		mListView.setLoadingMoreProgressStyle(22);
		mListView.setFooterViewColor(2131558541, 2131558541, 2131558558);
		mListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Reset before the request so the success callback clears old rows and
						// index 0 asks for the first page again.
						refresh = true;
						index = 0;
						getContentListReq();
					}
				}, 500);

			}
		});
		mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Leaves index unchanged, so the request fetches the page after the last
						// successful one.
						refresh = false;
						getContentListReq();
					}
				}, 500);
			}
		});
	}

	/**
	 * 内容列表请求
	 * 
	 */
	final void getContentListReq() {
		if (list == null) {
			list = new ArrayList<UserUnReadMessageBean>();
		}
	   		
		// Sends the current page index; the second argument is always 0 here.
		CommunityTask.getUserUnReadMessageList( index, 0,
		      new ApiCallBack2<List<UserUnReadMessageBean>>() {
		         @Override
		         public void onFinish() {
		        	    super.onFinish();
		        	    // Stops the pull or load-more indicator for both successful and failed
		        	    // requests.
		        	    recyclerView.refreshComplete(0);
		         }

		         @Override
		         public void onMsgFailure(String msg) {
		        	    super.onMsgFailure(msg);
		            // Puts the failure message into the empty view instead of leaving the list
		            // blank.
		            addEmptyLayout(msg);
		         }

		         @Override
		         public void onResultNullOrEmptyList(ApiResult<List<UserUnReadMessageBean>> date) {
		        	    super.onResultNullOrEmptyList(date);
		            addEmptyLayout(getString(2131099945));
		         }

		         @Override
		         public void onMsgSuccess(List<UserUnReadMessageBean> list) {
		        	    super.onMsgSuccess(list);
		            // Advanced only on success, so a failed load-more asks for the same page
		            // again. Example: after two successful loads index is 2; a pull refresh resets
		            // it to 0, and the next success clears the list and sets index to 1.
		            index++;
		            if (refresh) {
		               // The outer list is named explicitly because the callback parameter hides
		               // it.
		               CommentMessageActivity.this.list.clear();
		            }
		            CommentMessageActivity.this.list.addAll(list);
		            adapter.setData(CommentMessageActivity.this.list);
		         }
		      });
	}

	/**
	 * 来源为空处理
	 * 
	 */
	final void addEmptyLayout(String msg) {
		emptyLayout.setNoDataContent(msg);
		recyclerView.setEmptyView(emptyLayout);
	}

	@Override
	public void initData() {
		super.initData();
		et_content.setHint(reply);
		setTopTxt(getString(2131099874));
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getPostCommentReq reads the selected item's id, author and type, so sending is
				// refused until a comment has been chosen.
				if(currentItemBean==null){
					PopupUtil.toast("请先选择要回复的评论");
					return;
				}
				String content = et_content.getText().toString();
				// Content that is blank after StringUtils.isNotBlank is rejected with a toast and
				// no request is sent.
				if (StringUtils.isNotBlank(content)) {
					getPostCommentReq(content);
				} else {
					PopupUtil.toast("评论内容不能为空");
					return;
				}
			}
		});

		ll_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dropping the selection means the next send is rejected until another comment is
				// chosen through the reply action.
				currentItemBean = null;
				et_content.setHint(reply);
				// 清空输入框
				et_content.setText("");
				hidenKeyBoard();

			}
		});
		lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				final  UserUnReadMessageBean itemBean = adapter.getItemBean(position);
				if (itemBean != null) {
					int type = itemBean.type;
					String objId = itemBean.objId;
					Intent intent =new Intent ();
					// Type 3 opens CircleDetailActivity with type 0, type 5 opens
					// BBSDetailActivity with the id under "USERID", and type 7 opens
					// CircleDetailActivity with type 1.
					if(type ==3){
						intent.setClass(act, CircleDetailActivity.class);
						intent.putExtra("id", objId);
						intent.putExtra("type", 0);
					}else if(type ==5){
						intent.setClass(act, BBSDetailActivity.class);
						intent.putExtra("USERID", objId);
					}else if(type ==7){
						intent.setClass(act, CircleDetailActivity.class);
						intent.putExtra("id", objId);
						intent.putExtra("type", 1);
					}
					
					
					// Any other type leaves the intent without a target class, so a tap on such a
					// row does nothing.
					if (intent.getComponent() != null) {
						startActivity(intent);
					}
				}
				
			}
		});
	    adapter.setOnImageViewListener(new CommentMessageAdapter.OnImageViewListener() {
	        	  @Override
	        	  public void OnImageViewListener(UserUnReadMessageBean item) {
	        		  if (item != null) {
	      		       AuthorBean author = item.author;
					Intent intent = new Intent(act, UserInfoActivity.class);
					AuthorEntity authorEntity = new AuthorEntity();
					// Copies only the author's customer id and user name into the AuthorEntity
					// passed as "USERMODEL".
					authorEntity.setId(author.customerId);
					authorEntity.userName= author.userName;
					intent.putExtra("USERMODEL", authorEntity);
					startActivity(intent);
					
	        		  }
			}
	      });
	   adapter.setOnReplyListener(new CommentMessageAdapter.OnReplyListener() {
        	@Override
			public void OnReplyListener(UserUnReadMessageBean item) {
        		// Remembers which comment the reply is for; the hint then shows the author's name.
        		currentItemBean=item;;
    			String userName = item.author.userName;
				et_content.setHint("回复 "+userName);
				openKeyBoard();
			}
		});
	}
	    
	 private UserUnReadMessageBean relateUserBean;
	 UserUnReadMessageBean currentItemBean;
		// 隐藏输入法
		public void hidenKeyBoard() {
			imm.hideSoftInputFromWindow(et_content.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// 显示输入法
		public void openKeyBoard() {
			// Focus is requested first so the soft keyboard attaches to the input field.
			et_content.requestFocus();
			imm.showSoftInput(et_content, 0);
		}
		   /**
		    * 发表评论回复
		    *
		    */
		   final void getPostCommentReq(String content) {
			   // Expects currentItemBean to be set, which the send button checks before calling.
			   String objId= currentItemBean.objId;
			   String  toUserId= currentItemBean.author.customerId;
			   int  type= currentItemBean.type;
				// 判断是在晒幸福还是再 论坛发帖 还是再话题发帖
			     int  typeCode=-1;  
			     if(type ==3){
			      	typeCode=0;
			      }else if(type ==5){
			      	typeCode=1;
			      }else if(type ==7){
			      	typeCode=2;
			      }
			     String userId = UserDao.getUserId();
					Map<String, String> params = new HashMap<String, String>();
					params.put("userId", userId);
					params.put("content", content);
					params.put("id", objId);
					params.put("toUserId", toUserId);
					// An unmapped type keeps -1, and then the "type" parameter is left out of the
					// request.
					if(typeCode>-1){
						params.put("type", String.valueOf(typeCode));	
					}
					CommunityTask.getPostComment(params, new ApiCallBack2<Msg>() {
						@Override
						public void onMsgSuccess(Msg msg) {
							super.onMsgSuccess(msg);
							// Shows the response data as the toast text, cast to String.
							PopupUtil.toast((String) msg.getData());
							et_content.setText("");
							// Clears the selection after posting, so replying again requires
							// choosing a comment first.
							currentItemBean=null;
							et_content.setHint("在此给他回复…");
							
						}
						@Override
						public void onFinish() {
							super.onFinish();
							// Closes the wait dialog opened in onStart.
							hideWaitDialog();
						}
						@Override
						public void onStart() {
							super.onStart();
							showWaitDialog();
						}
					});
		   }
	 
}
