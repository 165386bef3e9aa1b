/*
 * Pager adapter that keeps its own copy of the bean list and creates one non-zoomable PhotoView
 * per page, loading that bean's detail URL into it.
 */
package com.calverio.life.core.study.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.calverio.life.R;
import com.calverio.life.bean.SourceBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class SourceDetailAdapter extends PagerAdapter {

  private List<SourceBean> sourceBeans;
  private Context context;
  View.OnClickListener itemListener;

  /**
   * The field is always null while the constructor runs, so only the first branch takes effect and
   * copies the given list.
   */
  public SourceDetailAdapter(List<SourceBean> sourceBeans, Context context) {
    if (this.sourceBeans == null) {
      this.sourceBeans = new ArrayList<>();
      if (sourceBeans != null) {
        this.sourceBeans.addAll(sourceBeans);
      }
    } else {
      this.sourceBeans.clear();
      if (sourceBeans != null) {
        this.sourceBeans.addAll(sourceBeans);
      }
    }
    this.context = context;
  }

  /**
   * The whole list is replaced, not appended to, and a null list is ignored. The notify call makes
   * the pager ask getCount again.
   */
  public void addList(List<SourceBean> list) {
    if (sourceBeans != null && list != null) {
      sourceBeans.clear();
      sourceBeans.addAll(list);
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    return sourceBeans == null ? 0 : sourceBeans.size();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  public void setItemListener(View.OnClickListener listener) {
    itemListener = listener;
  }

  @Override
  public View instantiateItem(ViewGroup container, int position) {
    PhotoView imageView = new PhotoView(container.getContext());
    // The 25dp side padding is converted to pixels.
    imageView.setPadding(SScreen.getInstance().dpToPx(25),0,SScreen.getInstance().dpToPx(25),0);
    imageView.setZoomable(false);
    container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // A position past the list still gets an empty view, so the pager always receives a page.
    if (position < (sourceBeans.size())) {
      SourceBean sourceBean = sourceBeans.get(position);
      String imgUrl = sourceBean.getDetailUrl();

      LoadImageViewUtils.LoadImageViewNoCenter(context,imgUrl, R.drawable.transparent_bg,imageView);
    }
    // The listener stays null until setItemListener is called.
    imageView.setOnClickListener(itemListener);
    return imageView;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page's key is its own view, so a page matches only the view that instantiateItem
    // returned for it.
    return view == object;
  }
}
