/*
 * Binds ShopImgDetail entries to RecyclerView rows that each show one image through the shared
 * ImageLoader. A goods placeholder is shown while loading, for an empty URI and on failure. The
 * list is held by reference, not copied, so a caller that changes it must notify the adapter
 * itself.
 */
package com.calverio.life.ui.shop.adapter;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.bean.ShopImgDetail;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {

    private List<ShopImgDetail> list = null;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    
    public TagsAdapter(List<ShopImgDetail> list) {
        this.list = list;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.def_goods)
            .showImageForEmptyUri(R.drawable.def_goods)
            .showImageOnFail(R.drawable.def_goods).cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but with attachToRoot false gives the row the RecyclerView's
        // layout params without adding it to the parent, which RecyclerView does itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shop_goods_detatails_img, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
    	String imageUrl = list.get(i).imageUrl;
    	// A blank URL skips the loader and shows the error drawable directly, which also replaces
    	// any image left on a recycled holder.
    	if (StringUtils.isNotBlank(imageUrl)){
    		imageLoader.displayImage(imageUrl, viewHolder.mImageView, options);
    	}else {
			viewHolder.mImageView.setImageResource(R.drawable.imageview_list_error);
		}
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

	public ShopImgDetail getItem(int position) {
		// Returns null when no list was given. A position outside the list still throws.
		return list != null ? list.get(position) : null;
	}

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.shop_goods_detatail_img);
        }
    }

}
