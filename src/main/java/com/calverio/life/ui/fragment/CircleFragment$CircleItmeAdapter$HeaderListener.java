/*
 * Opens the profile screen of a post's author when the header is clicked. The profile fields are
 * copied one by one from the post's UserModel into a new AuthorEntity. That entity goes into the
 * intent under "USERMODEL" for UserInfoActivity, which is started from the adapter's fragment.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.MUserBBS;
import com.calverio.life.model.UserModel;
import com.calverio.life.ui.activity.UserInfoActivity;

class CircleFragment$CircleItmeAdapter$HeaderListener
        implements View.OnClickListener {
    final CircleFragment$CircleItmeAdapter adapter;
    /**
     * The index is captured when the listener is built. If the list changes later, a click reads
     * whatever item then sits at this index.
     */
    private int position;

    public CircleFragment$CircleItmeAdapter$HeaderListener(CircleFragment$CircleItmeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        // The item must be an MUserBBS with a customer set, otherwise the cast or the getters
        // below fail.
        UserModel _user = ((MUserBBS) adapter.list.get(position)).customer;
        AuthorEntity author = new AuthorEntity();

        author.id = _user.getId();
        author.headImg = _user.getHeadImg();
        author.city = _user.getCity();
        author.userName = _user.getUserName();
        author.identity = _user.getIdentity();
        author.content = _user.getContent();
        author.isAddress = _user.isAddress;
        author.mySubscibeNum = _user.mySubscibeNum;
        author.subscibeNum = _user.getSubscibeNum();
        author.auth = _user.getAuth();

        // The intent is built from the adapter's context but launched through the fragment.
        Intent intent = new Intent(adapter.context, UserInfoActivity.class);
        intent.putExtra("USERMODEL", author);
        adapter.fragment.startActivity(intent);
    }
}
