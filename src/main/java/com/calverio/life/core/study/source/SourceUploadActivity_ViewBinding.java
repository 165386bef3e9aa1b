/*
 * Binds the upload screen's views into the activity's fields and routes clicks on four of them to
 * its onViewClicked. The constructor looks up each view by id under a root view, checks its type
 * and attaches a DebouncingOnClickListener, which drops rapid repeat clicks. unbind reverses this
 * by nulling the fields and detaching those listeners, and it can run only once.
 */
package com.calverio.life.core.study.source;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyEditTextView;

public class SourceUploadActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    private SourceUploadActivity target;

    /**
     * The four clickable views, kept so that unbind can remove their listeners; the last one, for
     * del_image, has no matching activity field.
     */
    private View view7f090619;
    private View view7f0905d3;
    private View view7f090436;
    private View view7f0900f3;

    @UiThread
    public SourceUploadActivity_ViewBinding(SourceUploadActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SourceUploadActivity_ViewBinding(final SourceUploadActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with the field and method named in its message, if the id is
        // not in the layout, so a renamed id shows up at bind time.
        view = Utils.findRequiredView(source, R.id.xieyi_tv, "field 'xieyiTv' and method 'onViewClicked'");
        target.xieyiTv = Utils.castView(view, R.id.xieyi_tv, "field 'xieyiTv'", TextView.class);
        view7f090619 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.source_image_rl = Utils.findRequiredViewAsType(source, R.id.source_image_rl, "field 'source_image_rl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.upload_iv, "field 'uploadIv' and method 'onViewClicked'");
        target.uploadIv = Utils.castView(view, R.id.upload_iv, "field 'uploadIv'", ImageView.class);
        view7f0905d3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.source_iv, "field 'sourceIv' and method 'onViewClicked'");
        target.sourceIv = Utils.castView(view, R.id.source_iv, "field 'sourceIv'", ImageView.class);
        view7f090436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", MyEditTextView.class);
        target.etWord = Utils.findRequiredViewAsType(source, R.id.et_word, "field 'etWord'", MyEditTextView.class);
        target.etCopyright = Utils.findRequiredViewAsType(source, R.id.et_copyright, "field 'etCopyright'", MyEditTextView.class);
        target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
        target.rgPrice = Utils.findRequiredViewAsType(source, R.id.rg_price, "field 'rgPrice'", RadioGroup.class);
        target.loadPb = Utils.findRequiredViewAsType(source, R.id.load_pb, "field 'loadPb'", ProgressBar.class);
        target.price5Rb = Utils.findRequiredViewAsType(source, R.id.price5_rb, "field 'price5Rb'", RadioButton.class);
        target.price6Rb = Utils.findRequiredViewAsType(source, R.id.price6_rb, "field 'price6Rb'", RadioButton.class);
        target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
        // del_image is bound only for its click; the activity keeps no field for it.
        view = Utils.findRequiredView(source, R.id.del_image, "method 'onViewClicked'");
        view7f0900f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SourceUploadActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xieyiTv = null;
        target.source_image_rl = null;
        target.uploadIv = null;
        target.sourceIv = null;
        target.etTitle = null;
        target.etWord = null;
        target.etCopyright = null;
        target.rgType = null;
        target.rgPrice = null;
        target.loadPb = null;
        target.price5Rb = null;
        target.price6Rb = null;
        target.llPrice = null;

        // Listeners are detached so the views no longer hold references back to the activity.
        view7f090619.setOnClickListener(null);
        view7f090619 = null;
        view7f0905d3.setOnClickListener(null);
        view7f0905d3 = null;
        view7f090436.setOnClickListener(null);
        view7f090436 = null;
        view7f0900f3.setOnClickListener(null);
        view7f0900f3 = null;
    }
}
