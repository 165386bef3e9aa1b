/*
 * Collects a new village's name, notice, real name, ID number and a chosen badge, then submits
 * them to create the village. onCreate reads the BureauBean passed as the "bean" extra, builds the
 * views and adapter, fills the horizontal badge list from bean.bedges, and attaches listeners.
 * Tapping a badge makes it the single choice and records choosePosition. The create button checks
 * login, phone and input, then asks the server for the user's identity code, and depending on that
 * code either sends the create request or opens MyBureauListActivity. A text watcher keeps the
 * name within a length budget where Chinese characters count double.
 */
package com.calverio.life.core.mine.village;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.BureauBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.ui.recycleview.RecyclerItemClickListener;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ConfirmCreateBureauActivity extends BaseTitleActivity{


    private Activity act;
    private EditText et_name,et_truename,et_card_num;
    private EditText et_notice;
    private MyFzlthTextView tv_create;//支付
    private RecyclerView recyclerView;
    private Intent intent;
    /**
     * Index of the chosen badge in the adapter's list, or -1 while nothing has been picked; both
     * submit paths refuse to go on at -1.
     */
    private int choosePosition = -1;
    private ConfirmCreateBureauAdapter adapter;
    private BureauBean bean;
    private List<BureauBean> list;
    /**
     * Running weight of the name while the watcher scans it; reset to zero at the start of each
     * pass.
     */
    private int total = 0;
    /**
     * Weight budget for the name: eight Latin characters, four Chinese ones, or a mix such as two
     * Chinese plus four others.
     */
    private int maxTotal = 8;

    private String truncatedName="";//获取输入框内容处理后的数据

    /**
     * Turns each badge URL in bean.bedges into an unchosen BureauBean and hands the new list to
     * the adapter, which copies it. Returns without touching the adapter when no bean was passed
     * in. Must run after initView has created the adapter.
     */
    private void fillData() {
        if(bean == null){
            return;
        }
        List<String>bedges =  bean.bedges;
        list = new ArrayList<>();
        for(int i = 0;i < bedges.size();i ++){
            BureauBean bureauBean = new BureauBean(bedges.get(i),false);
            list.add(bureauBean);
        }
        adapter.setData(list);
    }


    /**
     * Re-checks the name, real name, ID number and badge choice, then posts them with the user id
     * to create the village. The badge URL is looked up in the adapter's list at choosePosition,
     * so that index must still be valid for the list filled by fillData. The notice may be blank
     * and is sent as typed. On success the server's message text is shown and the activity
     * finishes.
     */
    private void getCreateBureauReq(){
        String name = et_name.getText().toString().trim();
        String notice = et_notice.getText().toString().trim();
        String truename = et_truename.getText().toString().trim();
        String cardnum = et_card_num.getText().toString().trim();
        if(StringUtils.isNotBlank(name)){
            if(StringUtils.isNotBlank(truename)){
                if(StringUtils.isNotBlank(cardnum)){
                    if(choosePosition != -1){
                        // Stays empty if the adapter or its list is missing, and is sent that way.
                        String bedge = "";
                        if(adapter != null){
                            List<BureauBean>list = adapter.getList();
                            if(list != null){
                                BureauBean bean = list.get(choosePosition);
                                bedge = bean.icon;
                            }
                        }

                        HashMap<String,String> hashMap = new HashMap<>();
                        hashMap.put("userId",UserDao.getUserId());
                        hashMap.put("name",name);
                        hashMap.put("bedge",bedge);
                        hashMap.put("notice",notice);
                        hashMap.put("userName",truename);
                        hashMap.put("cardNum",cardnum);
                        MainPageTask.getCreateBureau(hashMap,new ApiCallBack2<Msg>() {
                            @Override
                            public void onMsgSuccess(Msg bureau) {
                                try {
                                    MyToast.show(act,bureau.getText());
                                    finish();
                                } catch (Exception e) {
                                    Logger.e(Log.getStackTraceString(e));
                                }
                            }
                        });
                    }else {
                        MyToast.show(act,"请选择村落社标");
                    }
                }else {
                    MyToast.show(act,"身份证号码不能为空");
                }
            }else{
                MyToast.show(act,"真实姓名不能为空");
            }
        }else {
            MyToast.show(act,"村落名称不能为空");
        }
    }


    /**
     * Asks the server which identity code applies to the current user before creating. The data
     * arrives as a Double, so it is cast and then narrowed to int: codes 1 and 0 go on to
     * getCreateBureauReq, 2 opens the user's village list instead, and any other code does
     * nothing. A failed cast, for example when the data is not a Double, is caught and only
     * logged.
     */
    private void getIdentityReq() {
        MainPageTask.getBureauIdentity(new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                try {
                    double type = (double) msg.getData();
                    int it = (int) type;
                    if(it == 1){
                        getCreateBureauReq();
                    }else if(it == 2){
                        goBureauList();
                    }else if(it == 0){
                        getCreateBureauReq();
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void goBureauList() {
        intent = new Intent(act,MyBureauListActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the watcher that trims et_name to the maxTotal budget. afterTextChanged detaches
     * itself before calling setText, because setText would otherwise fire the same watcher again
     * and recurse. It attaches a fresh watcher once the text and cursor are set.
     */
    @NonNull
    private TextWatcher setWatcher() {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.e("count:"+count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                et_name.removeTextChangedListener(this);
                Logger.e("mm",s.toString().trim());
                String content = et_name.getText().toString().trim();
                total = 0;
                truncatedName = "";
                //单个字符判断是不是汉字
                Pattern p= Pattern.compile("[\u4e00-\u9fa5]");
                // Walks the trimmed text one char at a time and keeps the longest prefix whose
                // weight stays within maxTotal. Because total only grows, once the budget is
                // passed, later chars never extend the prefix. Example: "ab" followed by three
                // Chinese characters and then "x" gives weights 1, 2, 4, 6, 8, 9, so the prefix
                // stops before "x".
                for (int i = 0; i < content.length();){
                    String substring = content.substring(i,i+1);
                    // 调用matches重新判断
                    boolean m = p.matcher(substring).matches();
                    if (m){
                        total+=2;
                    }else {
                        total+=1;
                    }
                    if (maxTotal >= total){
                        truncatedName = content.substring(0, i + 1);
                    }
                    i++;
                }
                // Writing the truncated text back also drops leading and trailing spaces, since
                // content was trimmed; the cursor then moves to the end.
                et_name.setText(truncatedName);
                et_name.setSelection(et_name.getText().toString().trim().length());
                //重新监听输入框
                et_name.addTextChangedListener(setWatcher());
            }
        };
    }

    public void initData() {
        setTopTxt(getString(R.string.create_bureau));
        fillData();
    }

    /**
     * The create button runs its checks before any network call, and getCreateBureauReq repeats
     * them when the identity reply arrives.
     */
    public void initListeners() {
        et_name.addTextChangedListener(setWatcher());
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeated taps that NetUtil treats as a fast double click.
                if (NetUtil.isFastDoubleClick()){
                    return;
                }
                if(UserDao.checkUserIsLogin()){
                    // A logged-in user without a phone number is sent to LoginActivity with type 2
                    // instead of creating.
                    if(UserDao.checkUserHasPhone()){
                        String name = et_name.getText().toString().trim();
                        String truename = et_truename.getText().toString().trim();
                        String cardnum = et_card_num.getText().toString().trim();

                        if(StringUtils.isNotBlank(name)){
                            if(choosePosition != -1){
                                if(StringUtils.isNotBlank(truename)){
                                     if(StringUtils.isNotBlank(cardnum)){
                                         getIdentityReq();
                                     }else {
                                         MyToast.show(act,"身份证号码不能为空");
                                     }
                                }else {
                                    MyToast.show(act,"真实姓名不能为空");
                                }
                            }else {
                                MyToast.show(act,"请选择村落标志");
                            }
                        }else {
                            MyToast.show(act,"村落名称不能为空");
                        }


                    }else{
                        intent = new Intent(act,LoginActivity.class);
                        intent.putExtra("type",2);
                        startActivity(intent);
                    }
                }else {
                    goToLogin();
                }
            }
        });



        // Selection is single-choice. Tapping the badge already chosen is ignored; otherwise every
        // item's flag is cleared, the tapped one is set and the whole list is redrawn. The flags
        // live on the adapter's own list objects, so the adapter shows them without any copying.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(act,recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        BureauBean bureauBean = adapter.getItemBean(position);
                        if(bureauBean == null){
                            return;
                        }
                        boolean check = bureauBean.choose;
                        if(check){
                            return;
                        }
                        List<BureauBean>list = adapter.getList();
                        if(list == null){
                            return;
                        }
                        for(BureauBean bean : list){
                            bean.setChoose(false);
                        }
                        choosePosition = position;
                        bureauBean.setChoose(true);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
    }

    /**
     * Reads bean.price for the button label, so the "bean" extra must be present before this runs.
     * The adapter is created here because fillData, called from initData, feeds it.
     */
    public void initView() {
        tv_create = findViewById(R.id.tv_create);
        et_notice = findViewById(R.id.et_notice);
        recyclerView = findViewById(R.id.recyclerView);
        et_name = findViewById(R.id.et_name);
        et_truename = findViewById(R.id.et_truename);
        et_card_num = findViewById(R.id.et_card_num);

        tv_create.setText(bean.price +"学分 创建村落");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ConfirmCreateBureauAdapter(act);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The order matters: bean is read before initView uses it, views and adapter exist before
     * initData fills them, and listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        Intent intent = getIntent();
        bean = (BureauBean)intent.getSerializableExtra("bean");
        setContentView(R.layout.activity_confirm_create_bureau);
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
