/*
 * Manages delivery addresses. It lists them with ManageAddrListAdapter, opens
 * NewAddAddressActivity to add one, and reloads the list from the server whenever a screen it
 * started returns RESULT_OK. Editing, deleting and changing the default happen inside the adapter,
 * which starts its edit screen from this activity with the same EDIT_ADDR code. Pressing back
 * reports RESULT_OK, so the caller reloads its own list.
 */
package com.calverio.life.core.mine.addr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;

import java.util.List;

import retrofit2.Response;

public class ManageAddrListActivity extends BaseTitleActivity implements View.OnClickListener {

    private ListView lv_goods_address_admin;
    private Button add_new_addr;
    private ManageAddrListAdapter adapter;
    private Intent intent;

    //add_new_addr this startActivityForResult
    public static final int EDIT_ADDR = 0xdc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_addr);

        // initView must run first. The response to the fetch that initData starts is dropped while
        // adapter is null, and initListeners uses the button that initView finds.
        initView();
        initData();
        initListeners();
    }

    /**
     * Clears the list before adding so the rows match the latest server list. A null or empty list
     * empties the screen, and a failed request keeps the current rows.
     */
    public void getClassAddr() {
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
        setTopTxt("管理收货地址");
        setBackCode(RESULT_OK);

        getClassAddr();
    }

    public void initListeners() {
        add_new_addr.setOnClickListener(this);
    }

    public void initView() {
        lv_goods_address_admin = (ListView) findViewById(R.id.lv_goods_address_admin);
        add_new_addr = (Button) findViewById(R.id.add_new_addr);
        adapter = new ManageAddrListAdapter(this, null);
        lv_goods_address_admin.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so returning from either the add screen or the edit
        // screen with RESULT_OK reloads the list.
        if(resultCode==RESULT_OK) {
            getClassAddr();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_new_addr) {     //添加
            intent = new Intent(this, NewAddAddressActivity.class);
            startActivityForResult(intent,EDIT_ADDR);

        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK and reloads.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
