/*
 * Lists the user's delivery addresses and returns the tapped one to the caller. initView attaches
 * an empty GoodsReceptAdapter and starts the first fetch. initData sets the title, a right-hand
 * button that opens ManageAddrListActivity for a result, and a one-item swipe menu. initListeners
 * wires up row taps and that menu. Deleting goes through deleAddr, which removes the row only
 * after the server reports success, and posts a RecordAddressIdEvent when the id matches an
 * address held in UserDao. Returning from the managing screen with RESULT_OK reloads the whole
 * list.
 */
package com.calverio.life.core.mine.addr;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calverio.life.R;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.event.RecordAddressIdEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.zennovio.lib.DensityUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 收货地址activity
 */

public class GoodsReceptAddrActivity extends BaseTitleActivity {

    private SwipeMenuListView lv_goods_address;
    private GoodsReceptAdapter adapter;
    private Intent intent;

    /**
     * These are request codes for startActivityForResult, and onActivityResult reloads the list
     * for either one when the result is RESULT_OK. Only DEFAULT_CODE is started from this class.
     */
    public static final int EDIT_ADDR = 0xdc;
    public static final int DEFAULT_CODE = 0xc8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, which looks up the list view by id. initData
        // and initListeners then use the list view that initView assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_addr);

        initView();
        initData();
        initListeners();
    }

    /**
     * position is the row index at the moment of the swipe. The row is removed from the adapter
     * only in onSuc, so a failed request leaves the list unchanged and shows no message.
     */
    public void deleAddr(final String addrId, final int position){
        HtxqApiFactory.getApi().deleteAddress(addrId)
                .enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onFail(String code, String msg) {

                    }

                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show("删除成功！");
                        adapter.remove(position);
                        //如果删除的是当前地址就将修改当前地址为默认地址
                        if (addrId.equals(UserDao.getAddr()) || addrId.equals(UserDao.getFPAddr())){
                            RecordAddressIdEvent event = new RecordAddressIdEvent(addrId);
                            EventBus.getDefault().post(event);
                        }

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Replaces the adapter's contents with the server's list by calling clear and then addList. An
     * empty or null list leaves the screen empty instead of keeping old rows, and a failed request
     * keeps the current rows.
     */
    public void getClassAddrNew() {
        HtxqApiFactory.getApi().getAddrListNew()
                .enqueue(new CallBackAsCode<ApiResponse<List<AddressEntity>>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<List<AddressEntity>>> response) {
                        List<AddressEntity> list = response.body().getData();
                        if (list != null && list.size() > 0){
                            if (adapter != null){
                                adapter.clear();
                                adapter.addList(list);
                            }
                        } else {
                            if (adapter != null){
                                adapter.clear();
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void initData() {

        setTopTxt("收货地址");
        setRightTxt("管理", new View.OnClickListener() {    //点击管理
            @Override
            public void onClick(View v) {

                // The managing screen is started with DEFAULT_CODE so that its RESULT_OK triggers
                // a reload in onActivityResult.
                intent = new Intent(GoodsReceptAddrActivity.this, ManageAddrListActivity.class);
                //管理收货地址列表
                startActivityForResult(intent, DEFAULT_CODE);
            }
        });


        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // The creator adds a single item, so each row's swipe menu holds only the delete
            // action.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());

                //这一段是对创建的menu进行了修饰

                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(245,
                        0, 0)));
                // set item width
                openItem.setWidth(DensityUtil.dp2px(AppContext.instance(),78.0F));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleColor(getResources().getColor(R.color.white));
                openItem.setTitleSize(12);
                // add to menu
                menu.addMenuItem(openItem);


            }
        };
// set creator
        lv_goods_address.setMenuCreator(creator);


    }

    public void initListeners() {
        lv_goods_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads through the adapter, so obj is the AddressEntity shown
                // in that row.
                Object obj = lv_goods_address.getItemAtPosition(position);
                if (obj != null){

                    AddressEntity addressEntity = (AddressEntity) obj;

                    // The intent that started this activity is reused as the result, carrying the
                    // chosen address under the key "ENTITY", and the screen then closes.
                    intent = getIntent();
                    intent.putExtra("ENTITY",addressEntity);
                    setResult(RESULT_OK, intent);
                    GoodsReceptAddrActivity.this.finish();
                }
            }

        });

        lv_goods_address.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Logger.e("删除"+position);
                Logger.e("index:"+index);
                Object obj = lv_goods_address.getItemAtPosition(position);
                if (obj != null){
                    AddressEntity addressEntity = (AddressEntity) obj;
                    String addrId = addressEntity.addressId;
                    // One fixed address id is never deleted from here: a toast is shown and no
                    // request is sent.
                    if ("bb15b706-10de-11e6-8fdb-288023a06360".equals(addrId)){
                        MyToast.show("自提地址不能删除");
                    }else {
                        deleAddr(addrId, position);
                    }
                }


                return false;
            }
        });
    }

    public void initView() {
        lv_goods_address = (SwipeMenuListView) findViewById(R.id.lv_goods_address);
        // The adapter starts empty and is filled when the response to getClassAddrNew arrives.
        adapter = new GoodsReceptAdapter(this, null);
        lv_goods_address.setAdapter(adapter);

        getClassAddrNew();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the list as it is.
        if(resultCode==RESULT_OK) {
            // Both request codes lead to the same reload, and any other request code is ignored.
            switch (requestCode){
                case  EDIT_ADDR:
                    getClassAddrNew();
                    break;
                case DEFAULT_CODE:
                    getClassAddrNew();
                    break;
            }
        }
    }






}
