/*
 * Connects SettingActivity's fields to the views in its layout and sends taps on the clickable
 * rows to onViewClicked. The constructor looks up each id under the root view, casts the view to
 * the field's type and stores it on the target. Ten row views also get a debouncing click
 * listener, and each is kept in a private field so unbind can detach it later. unbind clears the
 * target's fields and those listeners, and can be called only once.
 */
package com.calverio.life.core.mine.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.MyTextView;
import com.suke.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks a binding that has already been cleared.
   */
  private SettingActivity target;

  /**
   * These references exist only so unbind can remove the listeners. The target's own fields are
   * nulled first and cannot be used for that.
   */
  private View rlGrzlView;
  private View rlZhbdView;
  private View rlBddsfView;
  private View rlAboutView;
  private View rlYszcView;
  private View rlYhxyView;
  private View rlSyhzView;
  private View rlYjfkView;
  private View rlQlhcView;
  private View llExitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must already have called
    // setContentView, which SettingActivity does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is missing. The description string names
    // the field and method so that error message points to the right binding.
    view = Utils.findRequiredView(source, R.id.rl_grzl, "field 'rlGrzl' and method 'onViewClicked'");
    target.rlGrzl = Utils.castView(view, R.id.rl_grzl, "field 'rlGrzl'", RelativeLayout.class);
    rlGrzlView = view;
    // The debouncing listener ignores rapid repeated taps. This keeps a double tap from, for
    // example, opening two logout dialogs or starting a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zhbd, "field 'rlZhbd' and method 'onViewClicked'");
    target.rlZhbd = Utils.castView(view, R.id.rl_zhbd, "field 'rlZhbd'", RelativeLayout.class);
    rlZhbdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bddsf, "field 'rlBddsf' and method 'onViewClicked'");
    target.rlBddsf = Utils.castView(view, R.id.rl_bddsf, "field 'rlBddsf'", RelativeLayout.class);
    rlBddsfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvAbout is display-only, so it is only looked up and cast, with no click listener.
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onViewClicked'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yszc, "field 'rlYszc' and method 'onViewClicked'");
    target.rlYszc = Utils.castView(view, R.id.rl_yszc, "field 'rlYszc'", RelativeLayout.class);
    rlYszcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yhxy, "field 'rlYhxy' and method 'onViewClicked'");
    target.rlYhxy = Utils.castView(view, R.id.rl_yhxy, "field 'rlYhxy'", RelativeLayout.class);
    rlYhxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_syhz, "field 'rlSyhz' and method 'onViewClicked'");
    target.rlSyhz = Utils.castView(view, R.id.rl_syhz, "field 'rlSyhz'", RelativeLayout.class);
    rlSyhzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yjfk, "field 'rlYjfk' and method 'onViewClicked'");
    target.rlYjfk = Utils.castView(view, R.id.rl_yjfk, "field 'rlYjfk'", RelativeLayout.class);
    rlYjfkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCatchSize = Utils.findRequiredViewAsType(source, R.id.tv_catch_size, "field 'tvCatchSize'", MyTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_qlhc, "field 'rlQlhc' and method 'onViewClicked'");
    target.rlQlhc = Utils.castView(view, R.id.rl_qlhc, "field 'rlQlhc'", RelativeLayout.class);
    rlQlhcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The switch handles its own checked changes through the listener set in initListeners, so
    // neither it nor the push row gets a click listener here.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", SwitchButton.class);
    target.rlQdts = Utils.findRequiredViewAsType(source, R.id.rl_qdts, "field 'rlQdts'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_exit, "field 'llExit' and method 'onViewClicked'");
    target.llExit = Utils.castView(view, R.id.ll_exit, "field 'llExit'", LinearLayout.class);
    llExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call throws rather than silently doing nothing, because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that if anything below fails, a repeated call still reports the
    // bindings as cleared.
    this.target = null;

    target.rlGrzl = null;
    target.rlZhbd = null;
    target.rlBddsf = null;
    target.tvAbout = null;
    target.rlAbout = null;
    target.rlYszc = null;
    target.rlYhxy = null;
    target.rlSyhz = null;
    target.rlYjfk = null;
    target.tvCatchSize = null;
    target.imageView = null;
    target.rlQlhc = null;
    target.switchButton = null;
    target.rlQdts = null;
    target.llExit = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the
    // views no longer keep the cleared activity reachable.
    rlGrzlView.setOnClickListener(null);
    rlGrzlView = null;
    rlZhbdView.setOnClickListener(null);
    rlZhbdView = null;
    rlBddsfView.setOnClickListener(null);
    rlBddsfView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    rlYszcView.setOnClickListener(null);
    rlYszcView = null;
    rlYhxyView.setOnClickListener(null);
    rlYhxyView = null;
    rlSyhzView.setOnClickListener(null);
    rlSyhzView = null;
    rlYjfkView.setOnClickListener(null);
    rlYjfkView = null;
    rlQlhcView.setOnClickListener(null);
    rlQlhcView = null;
    llExitView.setOnClickListener(null);
    llExitView = null;
  }
}
