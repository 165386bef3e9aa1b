/*
 * Connects the fields of ShareIntroduceFragment to views in its inflated layout and clears them
 * again. The constructor looks up each view by id and assigns it to the matching field. unbind
 * nulls the same fields and may run only once per binding.
 */
package com.calverio.life.core.study.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextView;

public class ShareIntroduceFragment_ViewBinding implements Unbinder {
  private ShareIntroduceFragment target;

  @UiThread
  public ShareIntroduceFragment_ViewBinding(ShareIntroduceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // requested class. The quoted field name appears in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", MyFzlthTextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", MyFzlthTextView.class);
    target.introduceTv = Utils.findRequiredViewAsType(source, R.id.introduce_tv, "field 'introduceTv'", MyTextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", MyFzlthTextView.class);
    target.teacherTagTv = Utils.findRequiredViewAsType(source, R.id.teacher_tag_tv, "field 'teacherTagTv'", MyFzlthTextView.class);
    target.teacherIntroduceTv = Utils.findRequiredViewAsType(source, R.id.teacher_introduce_tv, "field 'teacherIntroduceTv'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareIntroduceFragment target = this.target;
    // A second unbind is rejected, because target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.typeTv = null;
    target.timeTv = null;
    target.introduceTv = null;
    target.ivHeader = null;
    target.tvName = null;
    target.teacherTagTv = null;
    target.teacherIntroduceTv = null;
  }
}
