/*
 * Binds a list of community posts to list rows. Each row shows the author's avatar, nickname,
 * signature, time, text, identity label, badges, reply and praise counts, and up to nine
 * attachment images. Callers load data page by page through addList, which appends the page and
 * marks the source exhausted when a page comes back short; clear resets both the list and that
 * flag. getView inflates a row only once and keeps its views in a holder stored as the view's tag.
 * On every bind it resets the image cells and attaches new click listeners that carry the current
 * position, so a recycled row never shows or acts on an earlier post.
 */
package com.calverio.life.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.AisenTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子列表适配器
 * 
 */
public class CommunityNewestFragment$CommunityItmeAdapter extends BaseAdapter {
    private static final String TAG = "NewsItemAdapter";

    final CommunityNewestFragment fragment;

    List<CommunityModel> list;

    /** 每页大小 */
    int pagesize = 20;
    /** 是否加载完 */
    boolean isLoadOver;
    Context context;
    ImageLoader imageLoader;
    /**
     * Three display configs that differ only in the drawable shown while loading, for an empty URI
     * and on failure: options is used for avatars, options1 for grid cells, and options2 for the
     * single-image and two-image layouts.
     */
    DisplayImageOptions options, options1, options2;

    private Map<Integer, String> map = new HashMap<Integer, String>();

    public CommunityNewestFragment$CommunityItmeAdapter(CommunityNewestFragment fragment, Context context, List<CommunityModel> list) {
        this.fragment = fragment;
        this.context = context;
        // The adapter keeps its own list, so later changes to the caller's list do not reach the
        // rows; a null or empty argument just leaves it empty.
        this.list = new ArrayList<CommunityModel>();
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores each pixel in two bytes with no alpha channel, half the size of
        // ARGB_8888. Every config caches decoded images in memory and on disk.
        options = new DisplayImageOptions.Builder()
            .showImageOnLoading(2130837905).showImageForEmptyUri(2130837905)
            .showImageOnFail(2130837905).cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        options1 = new DisplayImageOptions.Builder()
            .showImageOnLoading(2130837784)
            .showImageForEmptyUri(2130837784)
            .showImageOnFail(2130837784).cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        options2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(2130837607).showImageForEmptyUri(2130837607)
            .showImageOnFail(2130837607).cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPage() {
        // Counts only full pages, by integer division: 45 posts with pagesize 20 give 2, and the
        // partial third page is not counted.
        int pagesize = list.size() / this.pagesize;
        return pagesize;
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        list.clear();
        // Resetting the flag lets paging start again from an empty list.
        isLoadOver = false;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (list != null) {
            // position must be within 0..size-1, or List.remove throws IndexOutOfBoundsException.
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 数据源是否加载完
     */
    public boolean getIsLoadOver() {
        return isLoadOver;
    }

    public void addList(List<CommunityModel> list) {
        // A null or empty page changes nothing, not even isLoadOver, so only a short non-empty
        // page ends loading.
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
            // With pagesize 20, a page of 13 posts sets isLoadOver. A page of exactly 20 leaves it
            // false, so one more request is needed to find the end.
            if (list.size() < pagesize) {
                isLoadOver = true;
            }
        }
    }

    @Override
    public int getCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id moves to another post after removeItem or
        // clear.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityNewestFragment$CommunityItmeAdapter$ViewHolder holder = null;
        // Views are inflated and looked up only for a new row; a recycled convertView already
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new CommunityNewestFragment$CommunityItmeAdapter$ViewHolder(this);
            // 获取布局
            convertView = LayoutInflater.from(context).inflate(2130968733, null);
            holder.iv_new_v = (ImageView)convertView.findViewById(R.id.iv_new_v);
            holder.iv_guanjun_week = (ImageView)convertView.findViewById(R.id.iv_guanjun_week);
            holder.iv_guanjun_year = (ImageView)convertView.findViewById(R.id.iv_guanjun_year);
            holder.iv_guanjun_month = (ImageView)convertView.findViewById(R.id.iv_guanjun_month);
            holder.iv_logo = (ImageView)convertView.findViewById(R.id.iv_logo);

            // 获取title
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            // The typeface is set once at creation, because the holder and its views outlive each
            // bind.
            holder.tv_title.setTypeface(AppConfig.FACE_FANGZHENG);

            holder.tv_detail = (TextView)convertView.findViewById(R.id.tv_detail);
            holder.tv_detail.setTypeface(AppConfig.FACE_FANGZHENG);

            // 时间
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            // 获取内容
            holder.tv_content = (AisenTextView)convertView.findViewById(R.id.tv_content);
            holder.tv_content.setTypeface(AppConfig.FACE_FANGZHENG);
            holder.iv_more = (ImageView)convertView.findViewById(R.id.iv_more);
            // 获取图片
            holder.img_two_01 = (ImageView)convertView.findViewById(R.id.img_two_01);
            holder.img_two_02 = (ImageView)convertView.findViewById(R.id.img_two_02);
            holder.img_only = (ImageView)convertView.findViewById(R.id.img_only);
            holder.img_01 = (ImageView)convertView.findViewById(R.id.img_01);
            holder.img_02 = (ImageView)convertView.findViewById(R.id.img_02);
            holder.img_03 = (ImageView)convertView.findViewById(R.id.img_03);
            holder.img_04 = (ImageView)convertView.findViewById(R.id.img_04);
            holder.img_05 = (ImageView)convertView.findViewById(R.id.img_05);
            holder.img_06 = (ImageView)convertView.findViewById(R.id.img_06);
            holder.img_07 = (ImageView)convertView.findViewById(R.id.img_07);
            holder.img_08 = (ImageView)convertView.findViewById(R.id.img_08);
            holder.img_09 = (ImageView)convertView.findViewById(R.id.img_09);
            holder.img_praise = (ImageView)convertView.findViewById(R.id.img_praise);

            // 获取回复数量
            holder.txt_replay = (TextView)convertView.findViewById(R.id.txt_replay);
            holder.tv_indenty = (TextView)convertView.findViewById(R.id.tv_indenty);
            holder.tv_indenty.setTypeface(AppConfig.FACE_FANGZHENG);
            // 获取点赞数量
            holder.txt_praise = (TextView)convertView.findViewById(R.id.txt_praise);
            holder.txt_share = (TextView)convertView.findViewById(R.id.txt_share);

            // 回复布局
            holder.ll_reply = (LinearLayout)convertView.findViewById(R.id.ll_reply);
            holder.ll_praise = (LinearLayout)convertView.findViewById(R.id.ll_praise);

            // 分享布局
			holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);

            holder.ll_img01 = (LinearLayout)convertView.findViewById(R.id.ll_img01);
            holder.ll_img02 = (LinearLayout)convertView.findViewById(R.id.ll_img02);
            holder.ll_img03 = (LinearLayout)convertView.findViewById(R.id.ll_img03);

            holder.ll_img_two = (LinearLayout)convertView.findViewById(R.id.ll_img_two);
            // Storing the holder here is what lets the reuse branch below skip every findViewById.
            convertView.setTag(holder);
        } else {
            holder = (CommunityNewestFragment$CommunityItmeAdapter$ViewHolder)convertView.getTag();
        }

        if (list != null && list.size() > 0) {
            CommunityModel model = list.get(position);
            final UserModel customermodel = model.getCustomer();
            // A post with an author gets the full binding below; without one, the else branch
            // blanks the author fields.
            if (customermodel != null) {

                // 显示头像
                if (StringUtils.isNotBlank(customermodel.getHeadImg())) {
                    imageLoader.displayImage(customermodel.getHeadImg(), holder.iv_logo, options);
                } else {
                    holder.iv_logo.setImageResource(2130837905);
                }
                holder.tv_title.setText(UserDao.getNackName(customermodel));

                // A null formatted date becomes an empty string, so no stale time stays on a
                // reused row.
                holder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil.getNiceDate1(model.getCreateDate())));

                holder.tv_content.setContent(StringUtils.nullStrToEmpty(model.getContent()));
                // 显示身份标识
                String identity = customermodel.getIdentity();
                // An empty or null identity hides the label; otherwise it is prefixed, so an
                // identity of "coach" shows as "- coach".
                if (TextUtils.isEmpty(identity)) {
                    holder.tv_indenty.setVisibility(View.GONE);
                } else {
                    holder.tv_indenty.setVisibility(View.VISIBLE);
                    holder.tv_indenty.setText("- " + identity);
                }
                
                // An empty signature is replaced by a fixed default sentence.
                holder.tv_detail.setText(customermodel.getContent().equals("") ? "这家伙很懒，什么也没有留下" : customermodel.getContent());
                
                holder.iv_new_v.setVisibility(TextUtils.isEmpty(identity) ? View.GONE : View.VISIBLE);
				// newAuth picks the verification badge: "2" or "3" show one drawable, "1" shows
				// another, and any other value, including null, hides it. The constant is on the
				// left of equals, so a null value is not dereferenced.
				if ("2".equals(customermodel.getNewAuth()) || "3".equals(customermodel.getNewAuth())) {
					holder.iv_new_v.setVisibility(View.VISIBLE);
					holder.iv_new_v.setImageResource(2130837859);
				} else if ("1".equals(customermodel.getNewAuth())) {
					holder.iv_new_v.setVisibility(View.VISIBLE);
					holder.iv_new_v.setImageResource(2130837858);
				} else {
					holder.iv_new_v.setVisibility(View.GONE);
				}
                
                holder.img_praise = (ImageView)convertView.findViewById(R.id.img_praise);
                // 如果有人点赞这个数据
                if (model.isHasAppoint()) {
                    holder.img_praise.setImageResource(2130837656);
                } else {
                    holder.img_praise.setImageResource(2130837655);
                }
                // 显示冠军徽章
                if (customermodel.isChampionW()) {
                    holder.iv_guanjun_week.setVisibility(View.VISIBLE);
                    holder.iv_guanjun_week.setImageResource(2130837852);
                } else {
                    holder.iv_guanjun_week.setVisibility(View.GONE);
                }
                if (customermodel.isChampionM()) {
                    holder.iv_guanjun_month.setVisibility(View.VISIBLE);
                    holder.iv_guanjun_month.setImageResource(2130837850);
                } else {
                    holder.iv_guanjun_month.setVisibility(View.GONE);
                }
                if (customermodel.isChampionY()) {
                    holder.iv_guanjun_year.setVisibility(View.VISIBLE);
                    holder.iv_guanjun_year.setImageResource(2130837854);
                } else {
                    holder.iv_guanjun_year.setVisibility(View.GONE);
                }
                // 回复数量
                holder.txt_replay.setText(model.getComment() > 999 ? "999+" : String.valueOf(model.getComment()));
                // 点赞
                holder.txt_praise.setText(model.getAppoint() > 999 ? "999+" : String.valueOf(model.getAppoint()));
                // 分享
                holder.txt_share.setText("分享");
                // The image views are reset before each bind because a recycled row may still show
                // the previous post's pictures, and the branches below only turn views on. Cells
                // become INVISIBLE so they keep their width in a row, and whole rows become GONE.
                holder.img_only.setVisibility(View.GONE);
                holder.img_two_01.setVisibility(View.INVISIBLE);
                holder.img_two_02.setVisibility(View.INVISIBLE);
                holder.img_01.setVisibility(View.INVISIBLE);
                holder.img_02.setVisibility(View.INVISIBLE);
                holder.img_03.setVisibility(View.INVISIBLE);
                holder.img_04.setVisibility(View.INVISIBLE);
                holder.img_05.setVisibility(View.INVISIBLE);
                holder.img_06.setVisibility(View.INVISIBLE);
                holder.img_07.setVisibility(View.INVISIBLE);
                holder.img_08.setVisibility(View.INVISIBLE);
                holder.img_09.setVisibility(View.INVISIBLE);
                holder.ll_img01.setVisibility(View.GONE);
                holder.ll_img02.setVisibility(View.GONE);
                holder.ll_img03.setVisibility(View.GONE);
                holder.ll_img_two.setVisibility(View.GONE);
               
                //图片的点击事件
                holder.img_only.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 0));
                holder.img_two_01.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 0));
                holder.img_two_02.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 1));
                holder.img_01.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 0));
                holder.img_02.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 1));
                holder.img_03.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 2));
                holder.img_04.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 3));
                holder.img_05.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 4));
                holder.img_06.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 5));
                holder.img_07.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 6));
                holder.img_08.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 7));
                holder.img_09.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PictureClick(this, position, 8));
                // 点赞
                holder.ll_praise.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$PraseListener(this, position));
                //更多
                holder.iv_more.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$MoreListener(this, position));
                //分享
				holder.ll_share.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$ShareListener(this, position));
				//头像点击
                holder.iv_logo.setOnClickListener(new CommunityNewestFragment$CommunityItmeAdapter$HeaderListener(this, position));

               
                // Attachments are comma-separated URLs. The snapshot list is used for display when
                // it is non-null and non-empty; otherwise the attachment list itself is split.
                if(StringUtils.isNotBlank(model.getAttachment())){
                	String[] arr=null;
                	if(null != model.getAttachmentSnap() && !model.getAttachmentSnap().equals("")){
                		arr = model.getAttachmentSnap().split(",");
                	}else{
                		arr = model.getAttachment().split(",");
                	}
                	
                	// 显示图片
                	if (arr.length > 2) {
                		for (int i = 0; i < arr.length; i++) {
                			// URLs past the ninth are not shown.
                			if (i >= 9) {
                				break;
                			}
                			switch (i) {
                			case 0:
                				holder.ll_img01.setVisibility(View.VISIBLE);
                				holder.img_01.setVisibility(View.VISIBLE);
                				imageLoader.displayImage(arr[i], holder.img_01, options1);
                				break;
                			case 1:
                				holder.img_02.setVisibility(View.VISIBLE);
                				imageLoader.displayImage(arr[i], holder.img_02, options1);
                				break;
                			case 2:
                				holder.img_03.setVisibility(View.VISIBLE);
                				imageLoader.displayImage(arr[i], holder.img_03, options1);
                				break;
                			case 3:
                				holder.ll_img02.setVisibility(View.VISIBLE);
                				holder.img_04.setVisibility(View.VISIBLE);
                				imageLoader.displayImage(arr[i], holder.img_04, options1);
                				break;
                			case 4:
                				holder.img_05.setVisibility(View.VISIBLE);
                				imageLoader.displayImage(arr[i], holder.img_05, options1);
                				break;
                			case 5:
                				holder.img_06.setVisibility(View.VISIBLE);
                				imageLoader.displayImage(arr[i], holder.img_06, options1);
                				break;
                			case 6:
                				holder.ll_img03.setVisibility(View.VISIBLE);
                				holder.img_07.setVisibility(View.VISIBLE);
                				imageLoader.displayImage(arr[i], holder.img_07, options1);
                				break;
                			case 7:
                				holder.img_08.setVisibility(View.VISIBLE);
                				imageLoader.displayImage(arr[i], holder.img_08, options1);
                				break;
                			case 8:
                				holder.img_09.setVisibility(View.VISIBLE);
                				imageLoader.displayImage(arr[i], holder.img_09, options1);
                				break;
                			}
                		}
                	} else if (arr.length == 1) {
                		// This branch loads the first URL of getAttachment(), split again here,
                		// instead of reading arr, and uses the larger-image options2.
                		holder.img_only.setVisibility(View.VISIBLE);
                		final String[] array = model.getAttachment().split(",");
                		imageLoader.displayImage(array[0], holder.img_only, options2);
                	} else if (arr.length == 2) {
                		// Two images get their own row with two cells, both loaded with options2.
                		holder.ll_img_two.setVisibility(View.VISIBLE);
                		holder.img_two_01.setVisibility(View.VISIBLE);
                		holder.img_two_02.setVisibility(View.VISIBLE);
                		imageLoader.displayImage(arr[0], holder.img_two_01, options2);
                		imageLoader.displayImage(arr[1], holder.img_two_02, options2);
                	}

                }

            } else {
                // A post without a user still reuses a row, so the previous post's data is cleared.
                holder.iv_logo.setImageResource(2130837905);
                holder.tv_title.setText("");
                holder.tv_detail.setText("");
                // Time and content come from the post itself, so they are still shown without an
                // author.
                holder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil.getNiceDate1(model.getCreateDate())));
                holder.tv_content.setContent(StringUtils.nullStrToEmpty(model.getContent()));
                holder.tv_indenty.setVisibility(View.GONE);
                holder.iv_new_v.setVisibility(View.GONE);
                holder.iv_guanjun_week.setVisibility(View.GONE);
                holder.iv_guanjun_month.setVisibility(View.GONE);
                holder.iv_guanjun_year.setVisibility(View.GONE);
                // The grid cells are not reset here, but hiding the row containers hides any cell
                // left visible from an earlier bind.
                holder.img_only.setVisibility(View.GONE);
                holder.ll_img01.setVisibility(View.GONE);
                holder.ll_img02.setVisibility(View.GONE);
                holder.ll_img03.setVisibility(View.GONE);
                holder.ll_img_two.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
