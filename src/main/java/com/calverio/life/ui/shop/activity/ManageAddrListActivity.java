/*
 * Lists the user's saved delivery addresses and lets them add new ones. initView attaches a
 * ManageAddrListAdapter that starts with no data, and initData loads the addresses from the server
 * through getClassAddr. The add button opens NewAddAddressActivity for a result. A RESULT_OK from
 * any activity started for a result here reloads the list. Leaving by the back key always returns
 * RESULT_OK to this screen's caller.
 */
package com.calverio.life.ui.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.shop.adapter.ManageAddrListAdapter;

import java.util.List;

/**管理收货地址
 */
public class ManageAddrListActivity extends BaseTitleActivity{
    private ListView lv_goods_address_admin;
    private Button add_new_addr;
    private Intent intent;
    /**
     * Request code for NewAddAddressActivity. onActivityResult never compares it, so only the
     * result code decides whether the list reloads.
     */
    public static final  int EDIT_ADDR = 220;

    ManageAddrListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_addr_list);
    }

    @Override
    public void initView() {
        super.initView();
        lv_goods_address_admin = (ListView) findViewById(R.id.lv_goods_address_admin);
        add_new_addr = (Button) findViewById(R.id.btn_manage_addr_add);

        adapter = new ManageAddrListAdapter(this,null);
        lv_goods_address_admin.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("管理收货地址");
        setBackCode(-1);
        //获取地址
        getClassAddr();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Clicks are handled by this activity's own onClick override below.
        add_new_addr.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        // Only the add button is handled here; other views are left to the base class through
        // super.
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_manage_addr_add:
                //添加地址
                intent = new Intent(this, NewAddAddressActivity.class);
                startActivityForResult(intent,EDIT_ADDR);
                break;
            default:;
        }
    }



    //获取地址
    public void getClassAddr(){
        MessageTask.getAddrListNew(new ApiCallBack2<List<AddressEntity>>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String param) {
                super.onMsgFailure(param);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<AddressEntity>> apiResult) {
                // A null or empty result clears the adapter, so addresses deleted since the last
                // load are not left on screen.
                super.onResultNullOrEmptyList(apiResult);
                if(adapter != null){
                    adapter.clear();
                }
            }

            @Override
            public void onMsgSuccess(List<AddressEntity> param) {
                super.onMsgSuccess(param);
                if(adapter != null){
                    // Clearing first means the list shows only this response, even when the list
                    // is reloaded several times.
                    adapter.clear();
                    adapter.addList(param);
                }

            }
        });
    }



    /**返回之后执行刷新操作*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. For example, NewAddAddressActivity returning RESULT_OK for
        // request 220 reloads the list, and so would any other child returning RESULT_OK.
        switch (resultCode){
            case Activity.RESULT_OK:
                getClassAddr();;
                break;
            default:;
        }
    }




    /**返回时设置结果为RESULT_OK*/
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity; a result set
        // after finishing would not reach the caller. The caller gets RESULT_OK even when nothing
        // was changed.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
