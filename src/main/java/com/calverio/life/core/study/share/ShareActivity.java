/*
 * Tabbed screen where three radio buttons switch between three fragments in the R.id.fragment
 * container through FragmentChangeManager. initViews builds the fragment list before wiring the
 * radio group, so indexes 0, 1 and 2 match the buttons rb_jx, rb_sp and rb_yp. The selected tab's
 * label is set to the default bold face and the other two use the app font.
 */
package com.calverio.life.core.study.share;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseActivity;
import com.flyco.tablayout.utils.FragmentChangeManager;

import java.util.ArrayList;

public class ShareActivity extends BaseActivity {

    ImageView img_back;

    private RadioGroup rg_menu;
    private RadioButton rb_jx,rb_sp,rb_yp;

    /**
     * The order of this list is the index order the tab switch uses.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private FragmentChangeManager fragmentChangeManager;
    RelativeLayout topview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        img_back = (ImageView) findViewById(R.id.img_back);
        topview = (RelativeLayout) findViewById(R.id.topview);
        mImmersionBar.titleBar(topview)
                .init();

        initFrameLayout();
        initRadioButton();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initFrameLayout(){
        // Adding the fragments in a different order would make a tab show another tab's fragment.
        mFragments.add(ShareChoicFragment.newInstance());
        mFragments.add(ShareVideoFragment.newInstance());
        mFragments.add(ShareAudioFragment.newInstance());
        fragmentChangeManager=new FragmentChangeManager(getSupportFragmentManager(),R.id.fragment,mFragments);
    }

    private void initRadioButton(){
        rg_menu = (RadioGroup) findViewById(R.id.rg_menu);
        rb_jx= (RadioButton) findViewById(R.id.rb_jx);
        rb_sp= (RadioButton) findViewById(R.id.rb_sp);
        rb_yp= (RadioButton) findViewById(R.id.rb_yp);

        final Typeface typeface=AppConfig.FACE_FANGZHENG;
        // The first tab starts bold before any check change fires; the others start in the app
        // font.
        rb_jx.setTypeface(Typeface.DEFAULT_BOLD);
        rb_sp.setTypeface(typeface);
        rb_yp.setTypeface(typeface);

        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each case selects its fragment index and then makes its own label bold and
                // resets the other two. The null check covers a check change arriving before
                // initFrameLayout has set the manager.
                switch (checkedId) {
                    case R.id.rb_jx: {
                        if(fragmentChangeManager!=null){
                            fragmentChangeManager.setFragments(0);
                        }
                        rb_jx.setTypeface(Typeface.DEFAULT_BOLD);
                        rb_sp.setTypeface(typeface);
                        rb_yp.setTypeface(typeface);
                    }
                    break;
                    case R.id.rb_sp: {
                        if(fragmentChangeManager!=null){
                            fragmentChangeManager.setFragments(1);
                        }
                        rb_sp.setTypeface(Typeface.DEFAULT_BOLD);
                        rb_jx.setTypeface(typeface);
                        rb_yp.setTypeface(typeface);
                    }
                    break;
                    case R.id.rb_yp: {
                        if(fragmentChangeManager!=null){
                            fragmentChangeManager.setFragments(2);
                        }
                        rb_yp.setTypeface(Typeface.DEFAULT_BOLD);
                        rb_jx.setTypeface(typeface);
                        rb_sp.setTypeface(typeface);
                    }
                    break;
                }
            }
        });
    }

    /**
     * The body is empty and does not call super, so this override adds nothing to either bundle.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {

    }
}
