/*
 * Opens a screen showing a single publish-list page inside a ViewPager, filtered by an optional
 * subject passed in the launching intent. The subject is wrapped in # marks before being handed to
 * the fragment.
 */
package com.calverio.life.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.ui.find.adapter.FragmentAdapter;
import com.calverio.life.ui.fragment.HomePublishFragent;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PostsActivity extends BaseActivity {
    private ViewPager viewPager;

    private Activity act;

    private String bbsSubject="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act=this;
        Intent intent=getIntent();
        bbsSubject =intent.getStringExtra("bbsSubject");
        // A null or blank extra becomes the empty string; otherwise "food" becomes "#food#".
        if(!StringUtils.isNotBlank(bbsSubject)){
            bbsSubject="";
        }else{
            bbsSubject="#"+bbsSubject+"#";
        }
        setContentView(R.layout.activity_posts);
        // Must run after bbsSubject is resolved because the fragment is built with it.
        initView();
    }

    public void initView() {
        HomePublishFragent homePublishFragent=new HomePublishFragent(bbsSubject);
        List<BaseFragment> fragmentList  = new ArrayList<BaseFragment>();
        fragmentList.add(homePublishFragent);
        viewPager = (ViewPager) findViewById(R.id.div_logo);
        // The only page is the publish fragment, so setCurrentItem(0) selects it.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList,null);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
    }

}
