/*
 * Connects ReportActivity's annotated fields to its layout views by id and routes clicks on the
 * two type rows and the submit button to onViewClicked. unbind reverses this: it nulls the fields
 * and detaches the listeners, and it may run only once.
 */
package com.calverio.life.core.study.source;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyEditTextView;
import com.calverio.life.view.MyFzlthTextView;

public class ReportActivity_ViewBinding implements Unbinder {
    private ReportActivity target;

    private View llOneView;
    private View llTwoView;
    private View tvSubmitView;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target) {
        // Binds against the activity window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        View view;
        // A required view missing from the layout throws an IllegalStateException that names the
        // field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_one, "field 'llOne' and method 'onViewClicked'");
        target.llOne = Utils.castView(view, R.id.ll_one, "field 'llOne'", LinearLayout.class);
        // The clickable views are kept here so unbind can remove their listeners later.
        llOneView = view;
        // DebouncingOnClickListener ignores clicks that follow one another too closely before
        // calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_two, "field 'llTwo' and method 'onViewClicked'");
        target.llTwo = Utils.castView(view, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
        llTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etWechat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'etWechat'", MyEditTextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", MyEditTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", MyFzlthTextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rbOne = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'rbOne'", RadioButton.class);
        target.rbTwo = Utils.findRequiredViewAsType(source, R.id.rb_two, "field 'rbTwo'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportActivity target = this.target;
        // Calling unbind a second time fails here, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so the second-call check above also holds if a later step
        // throws.
        this.target = null;

        target.recyclerView = null;
        target.llOne = null;
        target.llTwo = null;
        target.etWechat = null;
        target.etContent = null;
        target.tvSubmit = null;
        target.rbOne = null;
        target.rbTwo = null;

        // Listeners are removed so the views stop calling into the activity.
        llOneView.setOnClickListener(null);
        llOneView = null;
        llTwoView.setOnClickListener(null);
        llTwoView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
