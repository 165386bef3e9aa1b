/*
 * Opens the user info screen for the author of one list item. On click it reads that item's
 * customer from the adapter's list and copies the profile fields into a new AuthorEntity. It then
 * starts UserInfoActivity from the adapter's fragment, passing the entity as the "USERMODEL"
 * extra.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.ui.activity.UserInfoActivity;

class CommunityNewestFragment$CommunityItmeAdapter$HeaderListener
  implements View.OnClickListener
{
  final CommunityNewestFragment$CommunityItmeAdapter adapter;
  private int position;

  public CommunityNewestFragment$CommunityItmeAdapter$HeaderListener(CommunityNewestFragment$CommunityItmeAdapter adapter, int position)
  {
    this.adapter = adapter;
    // The position is fixed when the listener is built, so a click reads whatever item sits at
    // that index at click time.
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    // A null customer on the item would throw a NullPointerException on the first getter below.
    UserModel customer = ((CommunityModel)this.adapter.list.get(this.position)).getCustomer();
    AuthorEntity entity = new AuthorEntity();
    entity.id = customer.getId();
    entity.headImg = customer.getHeadImg();
    entity.city = customer.getCity();
    entity.userName = customer.getUserName();
    entity.identity = customer.getIdentity();
    entity.content = customer.getContent();
    // isAddress and mySubscibeNum are read directly as fields, while the other values come through
    // getters.
    entity.isAddress = customer.isAddress;
    entity.mySubscibeNum = customer.mySubscibeNum;
    entity.subscibeNum = customer.getSubscibeNum();
    entity.auth = customer.getAuth();
    entity.newAuth = customer.getNewAuth();
    Intent intent = new Intent(this.adapter.context, UserInfoActivity.class);
    intent.putExtra("USERMODEL", entity);
    this.adapter.fragment.startActivity(intent);
  }
}
