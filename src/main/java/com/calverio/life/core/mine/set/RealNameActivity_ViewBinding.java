/*
 * Connects RealNameActivity's annotated fields to the views of its layout and sends clicks on
 * eight of those views to the activity's onViewClicked. The constructor finds each view by id
 * under source, which by default is the window's decor view, and assigns it to the target's field.
 * The views that get listeners are also kept in this object so unbind can remove them. unbind sets
 * the target's fields and the stored views to null, and may run only once per binding.
 */
package com.calverio.life.core.mine.set;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyEditTextView;
import com.calverio.life.view.MyFzlthTextView;

public class RealNameActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind detects that the bindings are already
     * gone.
     */
    private RealNameActivity target;

    /**
     * Each view that has a click listener is stored here, so unbind can still reach it after the
     * target's fields have been cleared.
     */
    private View delTruenameView;
    private View delIdcardView;
    private View delIdcardAgainView;
    private View uploadIdcardIvView;
    private View idcardIvView;
    private View delIdcardImageView;
    private View xieyiTvView;
    private View subBtnTvView;

    @UiThread
    public RealNameActivity_ViewBinding(RealNameActivity target) {
        // Uses the decor view as the search root, so every view in the activity's content layout
        // can be found by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another class; the description string names
        // the field in that error.
        target.etTruename = Utils.findRequiredViewAsType(source, R.id.et_truename, "field 'etTruename'", MyEditTextView.class);
        // Clickable views are looked up as plain Views first so the listener can be attached, then
        // cast for the typed field.
        view = Utils.findRequiredView(source, R.id.del_truename, "field 'delTruename' and method 'onViewClicked'");
        target.delTruename = Utils.castView(view, R.id.del_truename, "field 'delTruename'", ImageView.class);
        delTruenameView = view;
        // ButterKnife's debouncing listener drops repeat clicks until its re-enable is posted back
        // to the main thread, so a fast double tap normally reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etIdcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'etIdcard'", MyEditTextView.class);
        view = Utils.findRequiredView(source, R.id.del_idcard, "field 'delIdcard' and method 'onViewClicked'");
        target.delIdcard = Utils.castView(view, R.id.del_idcard, "field 'delIdcard'", ImageView.class);
        delIdcardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etIdcardAgain = Utils.findRequiredViewAsType(source, R.id.et_idcard_again, "field 'etIdcardAgain'", MyEditTextView.class);
        view = Utils.findRequiredView(source, R.id.del_idcard_again, "field 'delIdcardAgain' and method 'onViewClicked'");
        target.delIdcardAgain = Utils.castView(view, R.id.del_idcard_again, "field 'delIdcardAgain'", ImageView.class);
        delIdcardAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_idcard_iv, "field 'uploadIdcardIv' and method 'onViewClicked'");
        target.uploadIdcardIv = Utils.castView(view, R.id.upload_idcard_iv, "field 'uploadIdcardIv'", ImageView.class);
        uploadIdcardIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.idcard_iv, "field 'idcardIv' and method 'onViewClicked'");
        target.idcardIv = Utils.castView(view, R.id.idcard_iv, "field 'idcardIv'", ImageView.class);
        idcardIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.del_idcard_image, "field 'delIdcardImage' and method 'onViewClicked'");
        target.delIdcardImage = Utils.castView(view, R.id.del_idcard_image, "field 'delIdcardImage'", ImageView.class);
        delIdcardImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These two fields only receive views; no click listener is attached to them.
        target.rlIdcard = Utils.findRequiredViewAsType(source, R.id.rl_idcard, "field 'rlIdcard'", RelativeLayout.class);
        target.rbAgreeXy = Utils.findRequiredViewAsType(source, R.id.rb_agree_xy, "field 'rbAgreeXy'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.xieyi_tv, "field 'xieyiTv' and method 'onViewClicked'");
        target.xieyiTv = Utils.castView(view, R.id.xieyi_tv, "field 'xieyiTv'", TextView.class);
        xieyiTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_tv, "field 'subBtnTv' and method 'onViewClicked'");
        target.subBtnTv = Utils.castView(view, R.id.submit_tv, "field 'subBtnTv'", MyFzlthTextView.class);
        subBtnTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.idcardRl = Utils.findRequiredViewAsType(source, R.id.idcard_rl, "field 'idcardRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealNameActivity target = this.target;
        // A second call throws IllegalStateException, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etTruename = null;
        target.delTruename = null;
        target.etIdcard = null;
        target.delIdcard = null;
        target.etIdcardAgain = null;
        target.delIdcardAgain = null;
        target.uploadIdcardIv = null;
        target.idcardIv = null;
        target.delIdcardImage = null;
        target.rlIdcard = null;
        target.rbAgreeXy = null;
        target.xieyiTv = null;
        target.subBtnTv = null;
        target.idcardRl = null;

        // Removing the listeners drops the anonymous listener objects, which each hold a reference
        // to the activity through target.
        delTruenameView.setOnClickListener(null);
        delTruenameView = null;
        delIdcardView.setOnClickListener(null);
        delIdcardView = null;
        delIdcardAgainView.setOnClickListener(null);
        delIdcardAgainView = null;
        uploadIdcardIvView.setOnClickListener(null);
        uploadIdcardIvView = null;
        idcardIvView.setOnClickListener(null);
        idcardIvView = null;
        delIdcardImageView.setOnClickListener(null);
        delIdcardImageView = null;
        xieyiTvView.setOnClickListener(null);
        xieyiTvView = null;
        subBtnTvView.setOnClickListener(null);
        subBtnTvView = null;
    }
}
