/*
 * Binds users to rows of the item_frend layout showing avatar, nickname, bio or a placeholder
 * sentence, a verification badge and a subscribe button hidden on the signed-in user's own row.
 * Paging works as in the grid adapter: addList appends a page and sets isLoadOver when it is
 * shorter than pagesize, and getPage divides the held count by pagesize. Every bind attaches fresh
 * click listeners that keep the adapter and row position; the button's listener calls UserTask to
 * subscribe or unsubscribe and updates the row on success, and the avatar's listener opens
 * UserInfoActivity.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.AuthorEntity;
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

public class UserItmeAdapter extends BaseAdapter {
    private static final String TAG = "NewsItemAdapter";
    Context context;
    // 默认20条
    int pagesize = 20;
    List<UserModel> list;
    boolean isLoadOver;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    public UserItmeAdapter(Context context, List<UserModel> initialList) {
        this.context = context;
        // Copies the initial users so the caller's list stays separate; null or empty input starts
        // an empty list.
        list = new ArrayList<UserModel>();
        if (initialList != null && initialList.size() > 0)
            list.addAll(initialList);
        isLoadOver = false;
        // 获取imageLoader 实例！
        imageLoader = ImageLoader.getInstance();

        // 构建完整的图片加载option
        options = new DisplayImageOptions.Builder()

        .showImageOnLoading(R.drawable.useravatar) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.useravatar)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.useravatar) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build(); // 构建完成

    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * 获取当前页数
     */
    public int getPage() {
        // Integer division: with the default pagesize 20, 45 users give page 2; pagesize must stay
        // positive.
        return list.size() / pagesize;
    }

    public void clear() {
        list.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        if (list != null) {
            list.remove(index);
            notifyDataSetChanged();
        }
    }

    public boolean getIsLoadOver() {
        return isLoadOver;
    }

    public void addList(List<UserModel> tmplist) {
        if (tmplist != null && tmplist.size() > 0) {
            list.addAll(tmplist);
            notifyDataSetChanged();
            // 当结果集大小 小于当前页的size 则表示不需要加载更多，也不需要显示加载更多
            if (tmplist.size() < pagesize) {
                // A batch of 20 or more keeps isLoadOver false; null or empty batches change
                // nothing and do not notify.
                isLoadOver = true;
            }
        }
    }

    @Override
    public int getCount() {
        return list!=null&&list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this reads the list directly, so any position outside 0..size-1 throws.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                // Views are built once per recycled row; everything set below must be reset on
                // every bind, because a reused row keeps whatever the previous user left in it.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_frend, null);
                holder.iv_new_v = (ImageView) convertView
                        .findViewById(R.id.iv_new_v);
                holder.iv_logo = (ImageView) convertView
                        .findViewById(R.id.iv_logo);
                holder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.tv_title.setTypeface(AppConfig.FACE_FANGZHENG);
                holder.tv_detail = (TextView) convertView
                        .findViewById(R.id.tv_detail);
                holder.tv_detail.setTypeface(AppConfig.FACE_FANGZHENG);
                holder.iv_add_frends = (ImageView) convertView
                        .findViewById(R.id.iv_add_frends);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (list != null && list.size() > 0) {
                UserModel live = list.get(position);
                // A blank head image URL shows the local avatar drawable directly instead of going
                // through the loader.
                if (StringUtils.isNotBlank(live.getHeadImg())) {
                    imageLoader.displayImage(live.getHeadImg(),
                            holder.iv_logo, options);
                } else {
                    holder.iv_logo.setImageResource(R.drawable.useravatar);
                }
                holder.tv_title.setText(UserDao.getNackName(live));
                String content = live.getContent();
                // Null or empty content shows the fixed placeholder sentence.
                holder.tv_detail.setText(TextUtils.isEmpty(content) ? "这家伙真懒，什么也没有留下"
                        : content);
                // The badge needs a non-blank auth value; newAuth is only looked at after that
                // check passes, so a user with blank auth and newAuth "2" gets no badge.
                if (StringUtils.isNotBlank(live.getAuth())) {
                    holder.iv_new_v.setVisibility(View.VISIBLE);
                    // The first three values pick mine_plus_v and are tested first, so a user who
                    // also matches the second group gets that badge; the second group picks
                    // mine_person_v, and any other non-blank auth hides the badge.
                    if ("官方企业".equals(live.getAuth())
                            | "明星".equals(live.getAuth())
                            | "2".equals(live.getNewAuth())) {
                        holder.iv_new_v.setImageResource(R.drawable.mine_plus_v);
                    } else if ("官方个人".equals(live.getAuth())
                            | "达人".equals(live.getAuth())
                            | "1".equals(live.getNewAuth())) {
                        holder.iv_new_v
                                .setImageResource(R.drawable.mine_person_v);

                    } else {
                        holder.iv_new_v.setVisibility(View.GONE);
                    }

                } else {
                    holder.iv_new_v.setVisibility(View.GONE);
                }
                // 不能订阅自己
                if (live.getId().equals(UserDao.getUserId())) {
                    // Hidden by comparing the row's id with the signed-in user id from UserDao.
                    holder.iv_add_frends.setVisibility(View.GONE);
                } else {
                    holder.iv_add_frends.setVisibility(View.VISIBLE);
                }
                // The icon is chosen from isAttentioned here, while the click handler below
                // branches on the dingYue field and its success callbacks update dingYue and the
                // icon.
                if(live.isAttentioned()){
                    holder.iv_add_frends.setImageResource(R.drawable.mine_gz);
                }else{
                    holder.iv_add_frends.setImageResource(R.drawable.mine_dy);
                }
                // New listeners are attached on every bind so a recycled button always carries the
                // position it currently shows.
                holder.iv_add_frends.setOnClickListener(new AttentionListener(UserItmeAdapter.this,position));
                holder.iv_logo.setOnClickListener(new HeaderListener(UserItmeAdapter.this,position));
            }

        return convertView;
    }

    static class ViewHolder {
        ImageView iv_new_v;
        ImageView iv_logo;
        TextView tv_title;
        TextView tv_detail;
        ImageView iv_add_frends;
    }
    
  //关注
    private static class AttentionListener implements View.OnClickListener {
        /**
         * Static nested class holding an explicit adapter reference, so it reads the adapter's
         * list and context when clicked rather than capturing the row's model at bind time.
         */
        final UserItmeAdapter adapter;
        private int position;
        
        public AttentionListener(UserItmeAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }
        
        @Override
        public void onClick(final View v) {
            // The model is looked up at click time from the stored position, so removeItem or
            // clear between bind and click changes which user this resolves to, and a position
            // past the end throws.
            final UserModel userModel = adapter.list.get(position);
            if(userModel.dingYue){
                // Subscribed users are unsubscribed through UserTask.cancleDingYue with the
                // signed-in user's id and the row user's id; the result arrives in the
                // ApiCallBack2 methods below.
                UserTask.cancleDingYue(UserDao.getUserId(), userModel.getId(), new ApiCallBack2<Msg>(adapter.context) {
                    
                    
                    @Override
                    public void onMsgFailure(String msg) {
                        // On failure only a toast appears; dingYue and the icon stay as they were.
                        Toast.makeText(adapter.context, "取消订阅失败", Toast.LENGTH_SHORT).show();                            
                    }
                    
                    @Override
                    public void onMsgSuccess(Msg msgs) {
                        super.onMsgSuccess(msgs);  
                        Toast.makeText(adapter.context, "取消订阅成功", Toast.LENGTH_SHORT).show();
                        // The flag and the clicked button's icon change directly on success
                        // without notifyDataSetChanged; v is the clicked ImageView, so the cast
                        // holds.
                        userModel.dingYue = false;
                        ((ImageView) v).setImageResource(R.drawable.mine_dy);
                        
                    }
                });
            }else{
                // Unsubscribed users are subscribed with UserTask.getDingYue using the same pair
                // of ids; on success dingYue becomes true and the icon switches to mine_gz.
                UserTask.getDingYue(UserDao.getUserId(), userModel.getId(), new ApiCallBack2<Msg>(adapter.context) {
                    
                    @Override
                    public void onMsgFailure(String msg) {
                        Toast.makeText(adapter.context, "订阅失败", Toast.LENGTH_SHORT).show();
                        
                    }
                    
                    @Override
                    public void onMsgSuccess(Msg msgs) {
                        super.onMsgSuccess(msgs);                            
                        Toast.makeText(adapter.context, "订阅成功", Toast.LENGTH_SHORT).show();
                        userModel.dingYue = true;
                        ((ImageView) v).setImageResource(R.drawable.mine_gz);                    
                    }
                });
            }
        }
    }
    
  //查看用户详情
    private static class HeaderListener implements View.OnClickListener {
        final UserItmeAdapter adapter;
        private int position;

        public HeaderListener(UserItmeAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // Reads the user at click time and copies eleven profile fields into an AuthorEntity
            // for the detail screen.
            UserModel userModel = adapter.list.get(position);
            AuthorEntity userEntity = new AuthorEntity();
            userEntity.id = userModel.getId();
            userEntity.headImg = userModel.getHeadImg();
            userEntity.city = userModel.getCity();
            userEntity.userName = userModel.getUserName();
            userEntity.identity = userModel.getIdentity();
            userEntity.content = userModel.getContent();
            userEntity.isAddress = userModel.isAddress;
            userEntity.mySubscibeNum = userModel.mySubscibeNum;
            userEntity.subscibeNum = userModel.getSubscibeNum();
            userEntity.auth = userModel.getAuth();
            userEntity.newAuth = userModel.getNewAuth();
            Intent intent = new Intent(adapter.context,UserInfoActivity.class);
            // The profile travels under the extra key "USERMODEL", which is the key to read it
            // back with.
            intent.putExtra("USERMODEL", userEntity);
            // Started without FLAG_ACTIVITY_NEW_TASK, so the adapter's context needs to be an
            // Activity.
            adapter.context.startActivity(intent);
        }
    }
}
