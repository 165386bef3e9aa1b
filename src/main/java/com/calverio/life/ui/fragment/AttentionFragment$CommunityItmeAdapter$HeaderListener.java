/*
 * Opens the profile screen of a post's author when that row's header is clicked. It reads the
 * row's CommunityModel from the adapter's list at the position fixed at construction, copies the
 * author's fields into a new AuthorEntity, and starts UserInfoActivity through the fragment with
 * that entity under the "USERMODEL" key.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.ui.activity.UserInfoActivity;

class AttentionFragment$CommunityItmeAdapter$HeaderListener
implements View.OnClickListener
{
final AttentionFragment$CommunityItmeAdapter adapter;
private int position;

public AttentionFragment$CommunityItmeAdapter$HeaderListener(AttentionFragment$CommunityItmeAdapter adapter, int position)
{
this.adapter = adapter;
this.position = position;
}

public void onClick(View view)
{
CommunityModel communityModel = (CommunityModel) adapter.list.get(position);
		
		UserModel customer = communityModel.getCustomer();
		// Fields are copied one at a time from the UserModel, so any field not assigned below
		// keeps the default of a new AuthorEntity.
		AuthorEntity usermodel =  new  AuthorEntity();
		
		usermodel.id = customer.getId();
		usermodel.headImg = customer.getHeadImg();
		usermodel.userName = customer.getUserName();
		usermodel.identity = customer.getIdentity();
		usermodel.content = customer.getContent();
		usermodel.isAddress = customer.isAddress;
		usermodel.mySubscibeNum = customer.mySubscibeNum;
		usermodel.subscibeNum	=  customer.getSubscibeNum();
		usermodel.auth = customer.getAuth();
		usermodel.newAuth = customer.getNewAuth();
		usermodel.city =  customer.getCity();
		adapter.this$0.intent = new Intent(adapter.context, UserInfoActivity.class);
		adapter.this$0.intent.putExtra("USERMODEL", usermodel);

		adapter.this$0.startActivity(adapter.this$0.intent);
}
}
