/*
 * Shows a paged list of homework entries for one id, and lets the user open an entry, like it,
 * open its author's station, or start writing homework after a server check. newInstance puts the
 * id and type into the arguments, and initView reads them back, builds the footer and list, and
 * wires the listeners. lazyLoad fetches page 0. The footer's more button then either re-binds the
 * held first page or requests the page held in index. Type 2 switches to the album endpoints, and
 * a successful WriteHomeworkEvent reloads the list from page 0.
 */
package com.calverio.life.core.study.video.homework;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.HomeworkBean;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.station.MyStationActivity;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.dialog.MemberDialog;
import com.calverio.life.event.WriteHomeworkEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class WorkListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the list id; the type is stored under the literal key "type".
     */
    public static final String MAINID = "MAINID";
    private static final String TAG = "WorkListFragment";

    //需要去报名时候的dialog
    private MemberDialog memberDialog;
    private TextView tv_more;
    private View view_devide;
    private LinearLayout ll_write;
    /**
     * Next page number sent with a list request: set to 0 on refresh and incremented after every
     * non-empty page. For example, a refresh sends 0, a non-empty reply moves it to 1, and the
     * next more tap sends 1.
     */
    private int index;

    RecyclerView recyclerView;
    private View footerView;

    private HomeWorkAdapter adapter;

    private LinearLayoutManager linearLayoutManager;
    // true ： 第一页多于两条数据
    private boolean moreTwo;

    // true 表示可以去写作业 ，可以点击按钮
    // false 防止重复点击
    private boolean goHomeworkSuccess = true;
    /**
     * Held in a field so the dialog's own button listener can dismiss it after showConfirmDialog
     * returns.
     */
    private Dialog moreDialog;


    /**
     * 2:专辑作业，其他值按 id 查询作业列表
     */
    private int type;


    /**
     * 作业列表查询用的 ID（type != 2 时也用于写作业）
     */
    private String id;

    /**
     * Pages accumulate here. It is created in initOwnData, so it stays null until lazyLoad or the
     * write event has run.
     */
    private List<HomeworkBean> homeworkBeanList;

    /**
     * initView reads these arguments back; a missing type defaults to 0.
     */
    public static WorkListFragment newInstance(String id,int type) {

        Bundle args = new Bundle();
        args.putString(MAINID, id);
        args.putInt("type",type);
        WorkListFragment fragment = new WorkListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        id = getArguments().getString(MAINID);
        type = getArguments().getInt("type",0);
        // Created before initListeners, which attaches the dialog's click listener.
        memberDialog = new MemberDialog(activity);

        // The footer must be inflated first, because initRecycler adds it to the adapter and
        // initListeners sets listeners on its views.
        initFooter();
        initRecycler();
        initListeners();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Each lazy load replaces the list and requests page 0 as a refresh.
        initOwnData();
    }

    private void initOwnData() {
        homeworkBeanList = new ArrayList<>();
        getHomeworkListReq(true);
    }

    private void initListeners() {
        tv_more.setOnClickListener(this);
        view_devide.setOnClickListener(this);
        ll_write.setOnClickListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // The cast below assumes every adapter item is a HomeworkBean.
                Object object = adapter.getData().get(position);
                if(object == null){
                    return ;
                }

                HomeworkBean bean = (HomeworkBean)object;
                int assignmentId = bean.assignmentId;

                // 跳转到作业详情页面
                Intent intent = new Intent();
                intent.setClass(getActivity(), HomeworkDetailActivity.class);
                // The detail screen receives the assignmentId as an int extra named "id".
                intent.putExtra("id", assignmentId);
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        adapter.setOnPraiseListener(new HomeWorkAdapter.OnPraiseListener() {
            @Override
            public void onPraiseListener(HomeworkBean bean, ImageView imageView,TextView textView) {

                // The login check comes before the null check, so a logged-out user is always sent
                // to login.
                if (!UserDao.checkUserIsLogin()) {
                    startLoginActivity();
                    return;
                }

                if(bean == null){
                    return;
                }

                Boolean likeStatus = bean.likeStatus;
                // A null likeStatus counts as not liked, so a request is sent only for items not
                // yet liked and taps on a liked item do nothing.
                if(likeStatus == null || !likeStatus){

                    getHomeWorkPraiseReq(bean,imageView,textView);
                }
            }
        });

        adapter.setOnHeaderImageViewListener(new HomeWorkAdapter.OnHeaderImageViewListener() {
            @Override
            public void onHeaderImageViewListener(HomeworkBean bean) {

                Intent intent = new Intent(activity, MyStationActivity.class);
                // The author's customerId is passed as the "userId" extra.
                intent.putExtra("userId", bean.customerId);
                startActivity(intent);
            }
        });




        memberDialog.setOnQuickOptionformClickListener(new MemberDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                // Only tv_join is handled; any other id leaves the dialog open.
                switch (id) {

                    case R.id.tv_join:
                        Intent intent = new Intent(activity, StudyCardPurchase.class);
                        startActivity(intent);
                        memberDialog.dismiss();
                        break;
                }
            }
        });
    }


    private void initFooter() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_vedio_detail, null);
        tv_more = (TextView) footerView.findViewById(R.id.tv_more);
        view_devide =  footerView.findViewById(R.id.view_devide);
        ll_write = (LinearLayout) footerView.findViewById(R.id.ll_write);
        // Hidden until a non-empty page arrives.
        tv_more.setVisibility(View.GONE);
    }


    private void  initRecycler(){
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new  HomeWorkAdapter(getActivity()) ;
        // The footer is added before the adapter is attached to the RecyclerView.
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
    }




    @Override
    public int getLayoutResId() {
        return R.layout.content_recyle_layout;
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void onStateRefresh() {

    }

    /**
     * Shows a toast, then opens LoginActivity through showLoginDialog.
     */
    private void startLoginActivity() {
        MyToast.show("您尚未登录，请先登录");
        showLoginDialog();

    }

    private void showLoginDialog() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.ll_write:
                 if (!UserDao.checkUserIsLogin()){
                     startLoginActivity();
                     return;
                 }
                 // Acts as a guard: it is cleared before the request and set back in onSuc and
                 // onFail, so taps while a request is pending are ignored.
                 if(goHomeworkSuccess){
                     goHomeworkSuccess = false;
                     getMemberReq();
                 }

                 break;
             case R.id.tv_more:

                 // When the first page held more than two items, the first tap re-binds the held
                 // list without fetching and clears moreTwo, so later taps fetch pages. For
                 // example, a refresh returning 5 items sets index 1 and moreTwo true; the first
                 // tap re-binds and the second requests page 1.
                 if (index == 1 && moreTwo){
                     adapter.setNewData(homeworkBeanList);
                     moreTwo = false;
                 }else {
                     getHomeworkListReq(false);
                 }

                 break;
         }
    }

    // 能否去写作业 ， 是否是会员
    private void getMemberReq() {


        String requestId = id;
        // For type 2 the host activity is cast to StudyVideoDetailActivity, so this path needs
        // that host.
        if(type == 2){
            // 专辑作业时使用当前视频页的 videoId
            requestId = ((StudyVideoDetailActivity)this.activity).videoId;
        }
        // Final copy so the callback can pass the id actually requested as the "id" extra.
        final String videoId = requestId;

        HtxqApiFactory.getApi().getGoHomework(requestId).enqueue(new CallBackAsCode<ApiResponse<HomeworkBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<HomeworkBean>> response) {
                try {


                    HomeworkBean homeworkBean = response.body().getData();

                    // Null data opens nothing, but the guard is still reset below.
                    if(homeworkBean != null){
                        Intent intent = new Intent(getActivity(), WriteHomeworkActivity.class);
                        intent.putExtra("bean", homeworkBean);
                        intent.putExtra("id",videoId);
                        startActivity(intent);
                    }

                    goHomeworkSuccess = true;
                }catch (Exception e){
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFail(String msg, String code) {
                try{

                    goHomeworkSuccess = true;

                    // A code of "110000" shows the member dialog with the server message, and
                    // "110001" shows a confirm dialog. Any other code only resets the guard.
                    if("110000".equals(code)){
                        memberDialog.setContent(msg);
                        memberDialog.show();

                    }else if("110001".equals(code)){
                        moreDialog = DialogUtil.showConfirmDialog(activity, msg, "知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                moreDialog.dismiss();
                            }
                        });

                    }
                }catch (Exception e){
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 获取作业列表
    private void getHomeworkListReq(final boolean isRefresh) {



        // A refresh resets paging before the request so the call asks for page 0.
        if(isRefresh){
            index = 0;
        }

       // Type 2 uses the album endpoint and every other type uses getHomeworkList. Both callbacks
       // handle replies the same way.
       if(type == 2) {
            // 专辑作业
           HtxqApiFactory.getApi().getHomeworkListWithAlbum(id,index).enqueue(new CallBackAsCode<ApiResponse<List<HomeworkBean>>>() {
               @Override
               public void onSuc(Response<ApiResponse<List<HomeworkBean>>> response) {

                   ApiResponse<List<HomeworkBean>> body = response.body();
                   List<HomeworkBean> beans = body.getData();
                   // On a non-empty page the more button appears and index advances. A refresh
                   // also clears the old items and sets moreTwo when the page has more than 2
                   // items. The items are then appended and the whole list is re-bound.
                   if (beans != null && beans.size() > 0) {
                       try {
                           tv_more.setVisibility(View.VISIBLE);
                           index++;
                           if (isRefresh) {
                               homeworkBeanList.clear();
                               moreTwo = false;
                               if (beans.size() > 2) {
                                   moreTwo = true;
                               }
                           }

                           homeworkBeanList.addAll(beans);
                           adapter.setNewData(homeworkBeanList);
                       } catch (Exception e) {
                           Logger.e(TAG, Log.getStackTraceString(e));
                       }
                   } else {
                       // An empty refresh clears the list and hides the more button. An empty
                       // later page keeps the list and only shows a toast.
                       if (isRefresh) {
                           tv_more.setVisibility(View.GONE);
                           homeworkBeanList.clear();
                           adapter.setNewData(homeworkBeanList);
                       } else {
                           MyToast.show(getActivity(), "已无最新内容");
                       }
                   }
               }

               // Failures are ignored and index is not advanced, so the next more tap asks for the
               // same page.
               @Override
               public void onFail(String msg, String code) {

               }

               @Override
               public void onFinish() {

               }
           });
        }else {

           // Same handling as the album branch above.
           HtxqApiFactory.getApi().getHomeworkList(id,index).enqueue(new CallBackAsCode<ApiResponse<List<HomeworkBean>>>() {
               @Override
               public void onSuc(Response<ApiResponse<List<HomeworkBean>>> response) {

                   ApiResponse<List<HomeworkBean>> body = response.body();
                   List<HomeworkBean> beans = body.getData();
                   if (beans != null && beans.size() > 0) {
                       try {
                           tv_more.setVisibility(View.VISIBLE);
                           index++;
                           if (isRefresh) {
                               homeworkBeanList.clear();
                               moreTwo = false;
                               if (beans.size() > 2) {
                                   moreTwo = true;
                               }
                           }

                           homeworkBeanList.addAll(beans);
                           adapter.setNewData(homeworkBeanList);
                       } catch (Exception e) {
                           Logger.e(TAG, Log.getStackTraceString(e));
                       }
                   } else {
                       if (isRefresh) {
                           tv_more.setVisibility(View.GONE);
                           homeworkBeanList.clear();
                           adapter.setNewData(homeworkBeanList);
                       } else {
                           MyToast.show(getActivity(), "已无最新内容");
                       }
                   }
               }

               @Override
               public void onFail(String msg, String code) {

               }

               @Override
               public void onFinish() {

               }
           });
       }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery of WriteHomeworkEvent once the view is destroyed.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WriteHomeworkEvent event) {
        // Only a successful write reloads. initOwnData replaces the list and refreshes from page
        // 0.
        boolean isSuc = event.writeHomewroke();
        if(isSuc){
           initOwnData();
        }
    }

    private void getHomeWorkPraiseReq(final HomeworkBean bean, final ImageView imageView, final TextView textView) {

        int assignmentId = bean.assignmentId;
        HtxqApiFactory.getApi().getHomeworkPraise(assignmentId).enqueue(new CallBackAsCode<ApiResponse>() {
            @Override
            public void onSuc(Response<ApiResponse> response) {
                try {
                    // The count is copied, pre-incremented and stored back, so the bean and the
                    // label share the new value. For example, like 3 becomes 4 and the label shows
                    // "4". The label is blank only when the new count is not above 0.
                    int like = bean.like;


                    bean.setLikeStatus(true);
                    bean.setLike(++like);
                    imageView.setImageResource(R.drawable.praised_homework);

                    textView.setText(like > 0?String.valueOf(like):"" );

                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            // On failure the bean and views are left unchanged, so the item stays unliked and can
            // be tapped again.
            @Override
            public void onFail(String msg, String code) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


}
