/*
 * Connects BuySucceedActivity's annotated fields and click handler to the views of its layout, and
 * undoes that link on unbind. The constructor looks up each required view by id and stores it in
 * the target's field. It routes clicks on the back image and the share text through debouncing
 * listeners to onViewClicked. Those two views are also kept here, so unbind can detach their
 * listeners after clearing the target's fields.
 */
package com.calverio.life.core.myactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyFzlthTextView;

public class BuySucceedActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private BuySucceedActivity target;

    /**
     * The two clickable views, held only so unbind can remove their listeners.
     */
    private View view7f0901b8;
    private View view7f09041a;

    @UiThread
    public BuySucceedActivity_ViewBinding(BuySucceedActivity target) {
        // Without a source view the window's decor view is searched, so the activity's content
        // must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuySucceedActivity_ViewBinding(final BuySucceedActivity target, View source) {
        this.target = target;

        View view;
        target.bgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bgIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view7f0901b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.topTxt = Utils.findRequiredViewAsType(source, R.id.top_txt, "field 'topTxt'", TextView.class);
        target.topRlayout = Utils.findRequiredViewAsType(source, R.id.top_rlayout, "field 'topRlayout'", RelativeLayout.class);
        target.shareIv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'shareIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.share_tv, "field 'shareTv' and method 'onViewClicked'");
        target.shareTv = Utils.castView(view, R.id.share_tv, "field 'shareTv'", MyFzlthTextView.class);
        view7f09041a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BuySucceedActivity target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgIv = null;
        target.imgBack = null;
        target.topTxt = null;
        target.topRlayout = null;
        target.shareIv = null;
        target.shareTv = null;

        // Listeners are removed so the detached views no longer call back into the activity.
        view7f0901b8.setOnClickListener(null);
        view7f0901b8 = null;
        view7f09041a.setOnClickListener(null);
        view7f09041a = null;
    }
}
