/*
 * Shows the users held in AttentionModel entries, each bound from getAllowUser. Each row has an
 * avatar, nickname, identity line, verification badge and a follow toggle. Rows arrive in batches
 * through addList; pagesize and the size of the last batch decide getPage and whether loading is
 * over. Tapping the toggle asks UserTask to follow or unfollow, and on success flips the model's
 * flag, rebinds the list and calls the UpdateNum callback given to the constructor. Tapping the
 * avatar opens UserInfoActivity for that user.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.bean.AttentionModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AttentionItmeAdapter extends BaseAdapter {
	/**
	 * The expected batch size; a batch shorter than this marks the end of loading.
	 */
	int pagesize=20;
	Context context;
	List<AttentionModel> list;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	UpdateNum num;
	/**
	 * Becomes true once a short batch arrives and is reset only by clear.
	 */
	boolean isLoadOver;
	public AttentionItmeAdapter(Context context,List<AttentionModel> list,UpdateNum num) {
		super();
		this.context = context;
		this.num=num;
		this.list=new ArrayList<AttentionModel>();
		if(list!=null && list.size()>0){
			this.list.addAll(list);
		}
		isLoadOver=false;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.userlogoerror)
				.showImageForEmptyUri(R.drawable.userlogoerror)
				.showImageOnFail(R.drawable.userlogoerror).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	
	public int getPagesize() {
		return pagesize;
	}


	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	
	public int getPage(){
		// Number of full pages held, by integer division: 45 entries with pagesize 20 give page 2.
		return (list.size()/pagesize);
	}
	
	public void clear(){
		list.clear();
		isLoadOver=false;
		notifyDataSetChanged();
	}
	
	public void removeItem(int position){
		if(list!=null){
			list.remove(position);
			notifyDataSetChanged();
		}
	}
	
	public boolean getIsLoadOver(){
		return isLoadOver;
	}
	
	public void addList(List<AttentionModel> listbackup){

		// A null or empty batch changes nothing, so it neither adds rows nor marks loading over; a
		// batch of 20 then one of 7 leaves isLoadOver true after the second call.
		if(listbackup != null && listbackup.size()>0){
			list.addAll(listbackup);
			notifyDataSetChanged();
			if(listbackup.size()<pagesize){
				isLoadOver=true;
			}
			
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_global_friends, null);
			holder.iv_new_v=(ImageView) convertView.findViewById(R.id.iv_new_v);
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			holder.iv_add_frends=(ImageView)convertView.findViewById(R.id.iv_add_frends);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(list!=null &&list.size()>0){
			UserModel user=list.get(position).getAllowUser();
			if (StringUtils.isNotBlank(user.getHeadImg())) {
				imageLoader
						.displayImage(
								user.getHeadImg(),
								holder.iv_logo,
								options);
			} else {
				holder.iv_logo.setImageResource(R.drawable.userlogoerror);

			}
			holder.tv_title.setText(UserDao.getNackName(user));

			// A non-empty identity is shown after the 官方认证： prefix; an empty identity leaves the
			// line blank.
			holder.tv_detail.setText(user.getIdentity().equals("")?"":("官方认证："+user.getIdentity()));
			
			// newAuth "2" or "3" shows the hongv badge, "1" shows the v badge, and anything else
			// hides it; equals is called on the literal, so a null newAuth just hides the badge.
			if ("2".equals(user.getNewAuth())||"3".equals(user.getNewAuth())) {
				holder.iv_new_v.setVisibility(View.VISIBLE);
				holder.iv_new_v.setImageResource(R.drawable.hongv);
			}else if("1".equals(user.getNewAuth())){
				holder.iv_new_v.setVisibility(View.VISIBLE);
				holder.iv_new_v.setImageResource(R.drawable.v);
			}else{
				holder.iv_new_v.setVisibility(View.GONE);
			}
			
			
			
			// The follow button is hidden on the row whose user id equals UserDao.getUserId().
			if(UserDao.getUserId().equals(user.getId())){
				holder.iv_add_frends.setVisibility(View.GONE);
			}else{
				holder.iv_add_frends.setVisibility(View.VISIBLE);
			}
			
			// The icon follows the model's isAttentioned flag, which the click callbacks flip on
			// success.
			if(user.isAttentioned()){
				holder.iv_add_frends.setImageResource(R.drawable.had_attention);
			}else{
				holder.iv_add_frends.setImageResource(R.drawable.noattention);
			}
			// Listeners are rebuilt on each bind so their captured position matches the row after
			// removeItem or addList.
			holder.iv_add_frends.setOnClickListener(new AttentionListener(this, position));
			holder.iv_logo.setOnClickListener(new HeaderListener(this, position));
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_logo;
		ImageView iv_new_v;
		TextView tv_detail;
		TextView tv_title;
		ImageView iv_add_frends;
	}

	static class AttentionListener implements View.OnClickListener {
		final AttentionItmeAdapter adapter;
		private int position;

		public AttentionListener(AttentionItmeAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(final View v) {
		 	final UserModel user = adapter.list.get(position).getAllowUser();
			// Which request is sent depends on the flag at tap time; on failure only a toast
			// appears and the model keeps its state.
			if(user.isAttentioned()){
				UserTask.cancelAttentionUser(user.getId(), new ApiCallBack2<Msg>(
						adapter.context) {
					@Override
					public void onMsgFailure(String msg) {
						Toast.makeText(adapter.context, "取消关注失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onMsgSuccess(Msg msg) {
						super.onMsgSuccess(msg);
						Toast.makeText(adapter.context, "取消关注成功", Toast.LENGTH_SHORT).show();
						// On success the model is updated and the list is rebound to refresh the icon.
						user.setAttentioned(false);
						adapter.notifyDataSetChanged();
						//更新关注数量
						adapter.setUpdateNum(adapter.num);
					}
				});
			}else{
				UserTask.attentionUser(user.getId(), new ApiCallBack2<Msg>(
						adapter.context) {
					@Override
					public void onMsgFailure(String msg) {
						Toast.makeText(adapter.context, "关注失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onMsgSuccess(Msg msg) {
						super.onMsgSuccess(msg);
						Toast.makeText(adapter.context, "关注成功", Toast.LENGTH_SHORT).show();
						user.setAttentioned(true);
						adapter.notifyDataSetChanged();
						//更新关注数量
						adapter.setUpdateNum(adapter.num);
					}
				});
			}
		}
	}
	/**
	 * Runs the given callback's show only if one was supplied; the click handlers pass the
	 * constructor's callback, so a null callback is skipped.
	 */
	public void setUpdateNum(UpdateNum updateNum){
		if(updateNum!=null){
			updateNum.show();
		}
	}
	/**
	 * 跳转到详细页面
	 */
	static class HeaderListener implements View.OnClickListener {
		final AttentionItmeAdapter adapter;
		private int position;

		public HeaderListener(AttentionItmeAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			AttentionModel model=adapter.list.get(position);
			Intent intent=new Intent(adapter.context,UserInfoActivity.class);
			// The UserModel travels as an Intent extra under "userModel", so it must be
			// Serializable or Parcelable for putExtra to accept it.
			intent.putExtra("userModel", model.getAllowUser());
			adapter.context.startActivity(intent);
		}

	}
	/**
	 * Callback the owner supplies to be told after a follow or unfollow succeeds.
	 */
	public interface UpdateNum{
		void show();
	}
}
