/*
 * Shows a ViewPager page for each LiveAttach as a zoomable PhotoView, loaded from the attachment's
 * detail URL. The adapter holds its own copy of the list. addList replaces that copy, and because
 * every page reports POSITION_NONE, the pager then rebuilds all pages. One shared click listener,
 * set through setItemListener, is attached to each page as it is created.
 */
package com.calverio.life.core.study.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.calverio.life.bean.LiveAttach;
import com.calverio.life.glide.LoadImageViewUtils;
import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class CourseWareImageAdapter extends PagerAdapter {

    /**
     * The adapter's own copy of the caller's list, so later changes to the caller's list reach the
     * pager only through addList.
     */
    private List<LiveAttach>     sourceBeans;
    private Context             context;
    View.OnClickListener itemListener;

    public CourseWareImageAdapter(List<LiveAttach>     sourceBeans, Context context) {
        if(this.sourceBeans==null) {
            this.sourceBeans = new ArrayList<>();
            if (sourceBeans != null) {
                this.sourceBeans.addAll(sourceBeans);
            }
        }else {
            this.sourceBeans.clear();
            if (sourceBeans != null) {
                this.sourceBeans.addAll(sourceBeans);
            }
        }
        this.context = context;
    }
    public void addList(List<LiveAttach>  sourceBeans){
        // A null argument is ignored and leaves the current pages as they are, while an empty list
        // clears every page.
        if(this.sourceBeans!=null&&sourceBeans!=null){
            this.sourceBeans.clear();
            this.sourceBeans.addAll(sourceBeans);
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return sourceBeans == null ? 0 : sourceBeans.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so an identity check
        // matches view to page, and destroyItem can cast the key straight back to a View.
        return (view == object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItemListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView mPhoto = new PhotoView(container.getContext());
        mPhoto.setZoomable(true);
        container.addView(mPhoto, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // If the pager asks for a position past the end of the list, it gets a blank zoomable page
        // instead of an index exception.
        if (position < sourceBeans.size()) {

            String imageUrl = sourceBeans.get(position).getDetailUrl();
            LoadImageViewUtils.LoadImageViewNoCenter(context, imageUrl, 0, mPhoto);
        }
        // The listener is read when the page is built, so a later setItemListener call only
        // reaches pages created after it.
        mPhoto.setOnClickListener(itemListener);
        return mPhoto;
    }

}
