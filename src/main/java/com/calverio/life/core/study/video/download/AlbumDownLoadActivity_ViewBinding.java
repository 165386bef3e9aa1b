/*
 * Connects AlbumDownLoadActivity to its layout: it binds the list, the count label and the
 * download-list bar by id. It sends taps on that bar to the activity's onViewClicked(). unbind()
 * clears all three fields and the listener, and it may run only once.
 */
package com.calverio.life.core.study.video.download;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyFzlthTextView;

public class AlbumDownLoadActivity_ViewBinding implements Unbinder {
  private AlbumDownLoadActivity target;

  /**
   * The bar view is kept so unbind() can remove its listener after the activity field is cleared.
   */
  private View downListLlView;

  @UiThread
  public AlbumDownLoadActivity_ViewBinding(AlbumDownLoadActivity target) {
    // The lookups search the whole window, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumDownLoadActivity_ViewBinding(final AlbumDownLoadActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", MyFzlthTextView.class);
    // If any id is missing or has the wrong class, the bind fails with an exception whose message
    // names the field.
    view = Utils.findRequiredView(source, R.id.down_list_ll, "field 'downListLl' and method 'onViewClicked'");
    target.downListLl = Utils.castView(view, R.id.down_list_ll, "field 'downListLl'", LinearLayout.class);
    downListLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDownLoadActivity target = this.target;
    // Calling unbind() a second time throws instead of touching views that have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.countTv = null;
    target.downListLl = null;

    downListLlView.setOnClickListener(null);
    downListLlView = null;
  }
}
