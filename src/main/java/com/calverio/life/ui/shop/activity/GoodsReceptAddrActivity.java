/*
 * Shows the user's delivery addresses in a swipeable list and hands the tapped address back to the
 * screen that opened it. The list is fetched from the server once the views are bound, and fetched
 * again when the management screen returns RESULT_OK. Swiping a row shows a red delete item;
 * deletion goes to the server, and on success the row is dropped locally. An event is posted if
 * the deleted id matches an address saved in UserDao. The shared intent field is used both to
 * launch the management screen and to carry the chosen address back.
 */
package com.calverio.life.ui.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calverio.life.R;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.Msg;
import com.calverio.life.eventbus.RecordAddressIdEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.shop.adapter.GoodsReceptAdapter;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.zennovio.lib.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 收货地址
 *
 */
public class GoodsReceptAddrActivity extends BaseTitleActivity {


	/**
	 * Holds whichever intent was last built: a new one for the management screen, or the launching
	 * intent when a result is returned.
	 */
	Intent intent;
	SwipeMenuListView lv_goods_address;
	RelativeLayout rlMangeAddr;

	

	GoodsReceptAdapter adapter;
	/**修改地址*/
	public static final int EDIT_ADDR = 220;
	/**
	 * Request code for the management screen; onActivityResult reloads the list for this code and
	 * for EDIT_ADDR.
	 */
	public static final int DEFAULT_CODE=200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_receptaddr);
	}
	
	public void initView() {
		super.initView();
		lv_goods_address = (SwipeMenuListView) findViewById(R.id.lv_goods_address);
		rlMangeAddr = (RelativeLayout) findViewById(R.id.rlMangeAddr);
		// Sets the first-entry flag to 1 when it is zero or negative; the adapter setup below runs
		// in every case.
		if (UserDao.getFirstIntoComm() <= 0) {
			UserDao.setFirstIntoComm(1);
		} 
			// The adapter starts with no data and is filled only by the getClassAddrNew callback.
			adapter = new GoodsReceptAdapter(this,null);
			lv_goods_address.setAdapter(adapter);
			getClassAddrNew();
			
	}

	@Override
	public void initData() {
		setTopTxt("收货地址");
		
		super.initData();
		setRightTxt("管理", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(GoodsReceptAddrActivity.this,
						ManageAddrListActivity.class);
				startActivityForResult(intent, DEFAULT_CODE);
			}
		});
		
		
		//设置侧滑菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// Red background for the delete item, with a width of 78dp converted to pixels.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf5,
						0x00,  0x00)));
				deleteItem.setWidth(DensityUtil.dip2px(AppContext.getInstance(), 78));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(getResources().getColor(
						R.color.colorWhite));
				deleteItem.setTitleSize(12);
				menu.addMenuItem(deleteItem);				
			}
		};
		
			lv_goods_address.setMenuCreator(creator);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		rlMangeAddr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rlMangeAddr.setVisibility(View.GONE);
			}
		});

		lv_goods_address.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				
				// Only a non-null entry is returned to the caller; tapping any other position does
				// nothing.
				AddressEntity entity = (AddressEntity) lv_goods_address.getItemAtPosition(position);
				if(entity!=null){
					
					// Reusing the launching intent keeps any extras the caller sent, with the
					// entry added under "ENTITY" for the caller's onActivityResult.
					intent = getIntent();
		            intent.putExtra("ENTITY", entity);
		            setResult(Activity.RESULT_OK, intent);
		            finish();  
				}
				
			}
		});
		
		lv_goods_address
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {

						Logger.e("删除" + position);
						Logger.e("index:" + index);
						
						AddressEntity entity = (AddressEntity) lv_goods_address.getItemAtPosition(position);
						if(entity!=null){
							String addrId = entity.addressId;
							// One fixed id, compared as exact text, is refused with a toast
							// instead of a server call; every other non-null id goes to deleAddr.
							if("bb15b706-10de-11e6-8fdb-288023a06360".equals(addrId)){
								PopupUtil.toast("自提地址不能删除");
							}else{
								deleAddr(addrId,position);
							}
						}
						
						// Returning false lets the list close the swipe menu after the click.
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	/**
	 * 删除地址
	 * 
	 * @param position
	 */
	public void deleAddr(final String addrId, final int position) {
		MessageTask.deleteAddress(addrId, new ApiCallBack2<Msg>() {


			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);

			}

			@Override
			public void onMsgSuccess(Msg response) {
				super.onMsgSuccess(response);
				PopupUtil.toast("删除成功！");
				// Removes the row locally instead of fetching the list again.
				adapter.remove(position);
				//删除的是已保存的配送地址或自提地址时发送事件
				if(addrId.equals(UserDao.getAddr()) || addrId.equals(UserDao.getFPAddr())){
					EventBus.getDefault().post(new RecordAddressIdEvent(addrId));
				}
			}


			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}
	
	/**
	 * 获取地址列表
	 **/
	public void getClassAddrNew() {
		MessageTask.getAddrListNew(new ApiCallBack2<List<AddressEntity>>() {
			
			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				
			}

			@Override
			public void onMsgSuccess(List<AddressEntity> response) {
				super.onMsgSuccess(response);
                // Replaces the whole list with the response, so a reload never duplicates rows.
                if(adapter!=null){
                	adapter.clear();
                	adapter.addList(response);
                }
                
			}

			@Override
			public void onResultNullOrEmptyList(
					ApiResult<List<AddressEntity>> result) {
				super.onResultNullOrEmptyList(result);
				// A null or empty result clears any rows shown from an earlier load.
				if(adapter!=null){
					adapter.clear();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				
			}
		});
	}


		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only RESULT_OK triggers a reload, and both known request codes reload the same way;
			// cancelled returns leave the list as it is.
			switch (resultCode) {
			case Activity.RESULT_OK:
					switch (requestCode) {
					case DEFAULT_CODE:
						getClassAddrNew();
						break;
					case EDIT_ADDR:
						getClassAddrNew();
						break;
					}
				break;

			default:
				break;
			}
		}


}
