/*
 * Shows a paged feed of MainItemModel items in one of two pull-to-refresh lists, one fed by
 * MainItemChangeAdapter and one by MainItemAdapter, and chooses between them from the stored
 * boolean "mainIsList", mirrored in isFourList. Views are bound first, then listeners, then the
 * category list is fetched. A delayed setRefreshing on the visible list starts the first page load
 * through getMainList. Pages of ten come from MainPageTask, are kept in listAll and handed to
 * whichever adapter is current, while index tracks the next page. Toolbar buttons open a category
 * dropdown, search or a filter popup, or swap the layout while keeping the scroll position.
 */
package com.calverio.life.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.adapter.MainItemAdapter;
import com.calverio.life.adapter.MainItemChangeAdapter;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.CategoryModel;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.bean.SysMessageModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.MainFilterActivity;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.popwindow.HBPopupWindow;
import com.calverio.life.ui.popwindow.MainFilterPopupWindow;
import com.calverio.life.ui.popwindow.MainTypePopupWindow;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SharePreUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennovio.lib.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainFragment extends BaseFragment {
    /**
     * Inner ListView of plv, read and positioned when the layout is switched.
     */
    ListView lv;
    MainItemChangeAdapter adapter;

    /**
     * True while gridView (driven by MainItemAdapter) is the visible list, false while plv (driven
     * by MainItemChangeAdapter) is. onFinishLoad and onMsgSuccess use it to pick which view and
     * adapter to update, so it must match what is on screen.
     */
    boolean isFourList=false;

    /**
     * Inner ListView of gridView, used for reading and restoring the first visible position.
     */
    private ListView gv;

    /**
     * Items loaded so far, shared with whichever adapter is built on a layout switch so the new
     * adapter starts with the same rows.
     */
    List<MainItemModel> listAll;

    TextView topText;
    /**
     * Page number for the next request: reset to 0 on pull-down and advanced by one after each
     * successful response.
     */
    int index;

    MainTypePopupWindow typePopupWindow;
    MainFilterPopupWindow filterPopupWindow;
    ImageView img_filter;
    private RelativeLayout rl_special;
    private Typeface face;

    private int width;
    private String mJf;
    private String mNum;
    /**
     * Categories from getTypeList, passed to typePopupWindow.
     */
    List<CategoryModel> categorys;

    private String hisId;
    private SysMessageModel model;

    private HBPopupWindow mHw;

    /**
     * Empty view shared by plv and gridView, so a no-data message set here shows in whichever list
     * is visible.
     */
    EmptyLayout emptyLayout;


    /**
     * Both lists are wired with the same refresh listener logic; only one is visible at a time.
     */
    PullToRefreshListView gridView, plv;
    MainItemAdapter mainGridAdapter;
    private TextView top_txt;
    /**
     * title
     */
    ImageView imgbut_left;
    /**
     * Opens search on the host activity, which this click handler casts to MainActivity.
     */
    ImageButton rightImageButton;
    private ImageButton ib_change;
    RelativeLayout rl_top_menu;
    /**
     * Reused by the item click handlers and the filter popup handler; each click builds a fresh
     * Intent into it before starting an activity.
     */
    Intent intent;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = mInflater;
        View view = null;
        if (getLayoutId() != 0) {
            view = mInflater.inflate(R.layout.fragment_main, null, false);
            initView(view);
            initLisenter();
            initData();
        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页");
        if (UserDao.getLoginUserInfo()!=null){
            PVTJUtil.pv("首页", UserDao.getLoginUserInfo().getUserName(), "Android");
        }

        boolean isList=SharePreUtil.getBoolean("mainIsList");

        Logger.e("onResume");

        Logger.e("isFourList:"+isFourList);
        Logger.e("isFourList１:"+isList);
        // the stored layout may have been changed elsewhere; follow it
        if (isFourList!=isList){
            Logger.e("状态改变");
            chaneBackState(isList);
        }

    }

    /**
     * Applies a stored layout choice without writing it back, unlike ibChangeOnClick, which also
     * saves the flip. Each branch reads the first visible position from the list being hidden and
     * selects it in the list being shown; for example, a first visible row of 7 in the grid
     * becomes row 7 in the list. A new adapter is built over listAll, so no data is fetched again.
     */
    private void chaneBackState(boolean isList) {
        isFourList = isList;
        if (!isList) {
            ib_change.setImageResource(R.drawable.tab_bar_column);

            int fvp = gv.getFirstVisiblePosition();

            gridView.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);
            plv.setMode(PullToRefreshBase.Mode.BOTH);

            adapter = new MainItemChangeAdapter(getActivity(), listAll);
            plv.setAdapter(adapter);

            lv.setSelection(fvp);

        } else{
            ib_change.setImageResource(R.drawable.tab_bar_grid);

            int fvp =lv.getFirstVisiblePosition();

            plv.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setMode(PullToRefreshBase.Mode.BOTH);

            mainGridAdapter = new MainItemAdapter(getActivity(), listAll);
            gridView.setAdapter(mainGridAdapter);

            gv.setSelection(fvp);



        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    /**
     * Finds the toolbar and list views, attaches the shared empty view to both lists and then
     * calls isMainState to pick the starting layout.
     */
    @Override
    public void initView(View view) {
        super.initView(view);

        listAll = new ArrayList<MainItemModel>();

        face = AppConfig.FACE_FANGZHENG;

        img_filter= (ImageView) view.findViewById(R.id.img_filter);
        rl_special= (RelativeLayout) view.findViewById(R.id.rl_special);
        imgbut_left= (ImageView) view.findViewById(R.id.imgbut_left);
        rightImageButton= (ImageButton) view.findViewById(R.id.rightImageButton);
        ib_change= (ImageButton) view.findViewById(R.id.ib_change);
        topText= (TextView) view.findViewById(R.id.topText);
        topText.setTypeface(face);
        rl_top_menu= (RelativeLayout) view.findViewById(R.id.rl_top_menu);


        plv = (PullToRefreshListView) view.findViewById(R.id.plv);
        gridView= (PullToRefreshListView) view.findViewById(R.id.vp);

        lv = plv.getRefreshableView();

        gv = gridView.getRefreshableView();

        emptyLayout=(EmptyLayout) mInflater.inflate(R.layout.empty_layout,null);
        plv.setEmptyView(emptyLayout);
        gridView.setEmptyView(emptyLayout);

        isMainState();
    }

    /**
     * Picks the starting list from the stored flag and gives it an adapter with no data yet. One
     * second later it calls setRefreshing on the visible list, which in this pull-to-refresh
     * library fires onPullDownToRefresh and so getMainList(true) for the first page.
     */
    private void isMainState() {
       isFourList=SharePreUtil.getBoolean("mainIsList");
        if (isFourList) {
            plv.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            ib_change.setImageResource(R.drawable.tab_bar_grid);

            mainGridAdapter = new MainItemAdapter(getActivity(), null);
            gridView.setAdapter(mainGridAdapter);
            gridView.setMode(PullToRefreshBase.Mode.BOTH);
            gridView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridView.setRefreshing();
                }
            }, 1000L);

        } else {
            gridView.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);

            ib_change.setImageResource(R.drawable.tab_bar_column);

            adapter = new MainItemChangeAdapter(getActivity(), null);
            plv.setAdapter(adapter);

            plv.setMode(PullToRefreshBase.Mode.BOTH);
            plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    plv.setRefreshing();
                }
            }, 1000L);

        }

    }

    @Override
    public void initData() {
        getTypeList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgbut_left:
                //选择分类
                showCategory();
                break;
            case R.id.rightImageButton:
                //搜索
                ((MainActivity)getActivity()).showSearch(0);
                break;
            case R.id.ib_change:
                //排列change

                ibChangeOnClick();

                break;
            case R.id.rl_special:
                showFilterPopWindow(v);
                Logger.i("专题被点击了");
                break;
            default:
                break;
        }
    }

    /**
     * Flips the layout based on the stored preference rather than the isFourList field, saves the
     * new value and updates isFourList to match. As in chaneBackState, the first visible position
     * moves from the hidden list to the shown one, and the new adapter is built over listAll.
     */
    private void ibChangeOnClick() {
        isFourList = SharePreUtil.getBoolean("mainIsList");
        if (isFourList) {
            ib_change.setImageResource(R.drawable.tab_bar_column);

            int fvp = gv.getFirstVisiblePosition();

            gridView.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);
            plv.setMode(PullToRefreshBase.Mode.BOTH);

            adapter = new MainItemChangeAdapter(getActivity(), listAll);
            plv.setAdapter(adapter);

            lv.setSelection(fvp);

            Logger.e("装换成列表第一个可见条目:"+fvp);

            SharePreUtil.put("mainIsList",false);

            isFourList = false;


        } else {
            ib_change.setImageResource(R.drawable.tab_bar_grid);

            int fvp =lv.getFirstVisiblePosition();

            plv.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setMode(PullToRefreshBase.Mode.BOTH);

            mainGridAdapter = new MainItemAdapter(getActivity(), listAll);
            gridView.setAdapter(mainGridAdapter);

            gv.setSelection(fvp);

            Logger.e("转换成九宫格第一个可见条目:"+fvp);

            SharePreUtil.put("mainIsList",true);

            isFourList = true;
        }
    }

    @Override
    public void initLisenter() {
        super.initLisenter();
        imgbut_left.setOnClickListener(this);
        rl_special.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);

        ib_change.setOnClickListener(this);

        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMainList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMainList(false);
            }
        });

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMainList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMainList(false);
            }

        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The id is taken as the item index in mainGridAdapter; a negative id is ignored.
                if (id >= 0) {
                    MainItemModel main=(MainItemModel) mainGridAdapter.getItem((int) id);
                    intent = new Intent(getActivity(), HomeEditeDetailActivity.class);
                    intent.putExtra("MainItemModel", main);
                    Logger.e("点击时评论数量:"+main.getFnCommentNum());
                    AuthorEntity authorEntity = main.getAuthor();
                    // The author id, article id and author object go into the intent only when the
                    // item has an author; the item itself is always sent.
                    if (null != authorEntity) {
                        intent.putExtra("id", authorEntity.id);
                        intent.putExtra("articleId", main.getId());
                        intent.putExtra("AUTHOR", authorEntity);
                    }

                    startActivity(intent);
                }


            }
        });
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Same as the grid handler, but the item is read from adapter, the list adapter.
                if (id >= 0) {
                    MainItemModel main=(MainItemModel) adapter.getItem((int) id);
                    intent = new Intent(getActivity(), HomeEditeDetailActivity.class);
                    intent.putExtra("MainItemModel", main);
                    Logger.e("点击时评论数量:"+main.getFnCommentNum());
                    AuthorEntity authorEntity = main.getAuthor();
                    if (null != authorEntity) {
                        intent.putExtra("id", authorEntity.id);
                        intent.putExtra("articleId", main.getId());
                        intent.putExtra("AUTHOR", authorEntity);
                    }

                    startActivity(intent);
                }


            }
        });
    }


    //结束上拉和下拉刷新
    final void onFinishLoad() {

        if (isFourList) {
            gridView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
            gridView.onRefreshComplete();
        } else {
            plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
            plv.onRefreshComplete();
        }
    }

    /**
     * Loads one page of ten items into the current adapter. With isRefresh true the page index is
     * reset to 0 and the adapter's old rows are replaced; otherwise the page at index is appended.
     * For example, a refresh requests page 0 and leaves index at 1, and the next pull-up requests
     * page 1 and leaves index at 2.
     */
    final void getMainList(final boolean isRefresh) {

        if (isRefresh) {
            index = 0;
        }
        MainPageTask.getMainList("", index, 10, "", "", new ApiCallBack2<List<MainItemModel>>() {

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onFinish() {
                super.onFinish();
                onFinishLoad();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // Only a failed refresh shows the message in the empty view; in either case both
                // lists switch to pull-down only, so pull-up loading stays off until a successful
                // refresh turns it back on.
                if (isRefresh) {
                    emptyLayout.setNoDataContent(msg);
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onMsgSuccess(List<MainItemModel> param) {
                super.onMsgSuccess(param);
                // index advances only here, so a failed or empty response asks for the same page
                // on the next pull-up.
                index++;
                if (null != param) {
                    if (param.size() > 0) {

                        Logger.i("param.size():" + param.size());

                        if (isFourList) {
                            // A refresh clears the grid adapter, turns pull-up back on and makes
                            // the new page the whole of listAll; loading more appends the page to
                            // listAll instead. Either way the page is then added to the adapter.
                            if (isRefresh) {
                                mainGridAdapter.clear();
                                gridView.setMode(PullToRefreshBase.Mode.BOTH);
                                listAll = param;
                            } else {
                                listAll.addAll(param);

                            }


                            mainGridAdapter.addList(param);


                        } else {
                            // Same handling as the grid branch, applied to plv and its adapter.
                            if (isRefresh) {
                                adapter.clear();
                                plv.setMode(PullToRefreshBase.Mode.BOTH);
                                listAll = param;
                            } else {
                                listAll.addAll(param);

                            }


                            adapter.addList(param);


                        }


                    }
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<MainItemModel>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                if (isRefresh) {
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    PopupUtil.toast("没有更多数据了");
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }


            }
        });
    }




    /**
     * Fetches the categories once, from initData; only on success is typePopupWindow created, so
     * showCategory has nothing to show until this request has succeeded.
     */
    private void getTypeList() {

        MainPageTask.getTypeList(new ApiCallBack2<List<CategoryModel>>(){

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<CategoryModel> category) {
                super.onMsgSuccess(category);
                categorys=category;
                Logger.e("分类:"+category.get(0).getName());
                typePopupWindow = new MainTypePopupWindow(getActivity(),
                        categorys, null);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }
        });

    }


    /**
     * Without a loaded category popup it only shows a network error toast. Otherwise it turns the
     * left icon 90 degrees in 200 ms, keeping the end state with setFillAfter, shows the popup
     * below the top menu offset by 50 pixels, and on dismiss turns the icon back in 400 ms.
     */
    private void showCategory() {
        if (typePopupWindow!=null){
            Logger.e("显示分类的方法");

            typePopupWindow.setScAScoll();
            RotateAnimation rotate = new RotateAnimation(0f, 90f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(200);
            rotate.setFillAfter(true);
            imgbut_left.startAnimation(rotate);

            typePopupWindow.showAsDropDown(rl_top_menu, 50, 0);
            // Set again on every call, replacing the previous listener on the same popup.
            typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    RotateAnimation rotate = new RotateAnimation(90f, 0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(400);
                    rotate.setFillAfter(true);
                    imgbut_left.startAnimation(rotate);

                }
            });
        }else {
            PopupUtil.toast("网络出错啦!");
        }

    }


    /**
     * Builds a new filter popup on each click, shows it centred near the top 65 dp down (converted
     * to pixels for the device) and swaps the star icon in while it is open, restoring the other
     * icon when it closes.
     */
    private void showFilterPopWindow(View v){
        img_filter.setImageResource(R.drawable.tab_bar_star2);
        filterPopupWindow = new MainFilterPopupWindow(getActivity(),onfilterPopupClick);
      int mPaddingTop= DensityUtil.dp2px(getActivity(), 65f);
        filterPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,mPaddingTop);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_filter.setImageResource(R.drawable.tab_bar_special);
            }
        });
    }

    /**
     * Closes the filter popup and opens MainFilterActivity. The two known options pass isVideo as
     * the string "false" or "true" with a matching title; any other view id starts the activity
     * with no extras.
     */
    private View.OnClickListener onfilterPopupClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filterPopupWindow.dismiss();
            intent = new Intent(getActivity(), MainFilterActivity.class);

            switch (v.getId()) {
                case R.id.tv_filter_02:
                    intent.putExtra("isVideo","false");
                    intent.putExtra("title","文章");
                    break;
                case R.id.tv_filter_03:
                    intent.putExtra("isVideo","true");
                    intent.putExtra("title","视频");
                    break;
            }
            startActivity(intent);
        }
    };


}
