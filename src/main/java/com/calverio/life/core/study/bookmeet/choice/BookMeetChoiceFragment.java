/*
 * Shows the featured page of one category: a header with the first recommendation's title and a
 * horizontal strip of its books, followed by a sectioned list built from the remaining
 * recommendations. initView builds the header before the main adapter, which takes the header
 * view, and lazyLoad requests the data. Each successful reply rebuilds the shared sections list.
 * Each request's completion posts a BookMeetRefEvent with isRef false, which this fragment's own
 * subscriber turns into a scroll to the top. The fragment listens on EventBus while its view
 * exists: an event with this category's id and isRef true reloads the page.
 */
package com.calverio.life.core.study.bookmeet.choice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.BookMeetBean;
import com.calverio.life.bean.BookMeetChoiceExamCourseSection;
import com.calverio.life.bean.BookMeetRecommend;
import com.calverio.life.core.study.bookmeet.BookMeetPlayInfoActivity;
import com.calverio.life.core.study.bookmeet.MeetBookMoreActivity;
import com.calverio.life.event.BookMeetRefEvent;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 功能描述：listadapter的recycleview
 */
public class BookMeetChoiceFragment extends BaseFragment {
    RecyclerView recyclerView;
    private View headView;
    private RecyclerView headRecyclerView;
    private String categoryId;
    private BookMeetChoiceAdapter adapter;
    private BookMeetHeadAdapter headAdapter;
    private TextView tv_all;
    private TextView tv_title;
    /**
     * Created once and reused. Each successful reply clears and refills it, and then passes it to
     * the adapter.
     */
    private List<BookMeetChoiceExamCourseSection> sections;
    /**
     * The first recommendation. It stays null until the first successful load, so "all" does
     * nothing before then.
     */
    private BookMeetRecommend headBean;

    /**
     * The category id is stored in the arguments under "category", which initView reads back.
     * Arguments are kept when the system recreates the fragment.
     */
    public static BookMeetChoiceFragment newInstance(String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("category", categoryId);
        BookMeetChoiceFragment fragment = new BookMeetChoiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_recycleview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        categoryId = getArguments().getString("category");
        // The order matters: initRecycler adds headView, and initListeners uses tv_all and
        // headAdapter, so both need initHeadView to have run first.
        initHeadView();
        initRecycler();
        initListeners();
    }

    private void initListeners() {
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headBean != null) {
                    Intent intent = new Intent(activity, MeetBookMoreActivity.class);
                    intent.putExtra("title", headBean.getTitle());
                    // Passes the head recommendation's own title and category, under the extra
                    // names that MeetBookMoreActivity reads.
                    intent.putExtra("category", headBean.getCategoryId());
                    startActivity(intent);
                }
            }
        });
        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The strip was filled from this same book list in setHeadData, so the position
                // maps straight onto it. headBean is set by then, since the strip has no items
                // before a load succeeds.
                List<BookMeetBean> list = headBean.getBookList();
                BookMeetBean bookMeetBean = list.get(position);
                Intent intent = new Intent(activity, BookMeetPlayInfoActivity.class);
                intent.putExtra("bookId", bookMeetBean.getId());
                startActivity(intent);
            }
        });
    }

    private void initHeadView() {
        // Inflated without a parent, because the adapter attaches it as its header view.
        headView = getLayoutInflater().inflate(R.layout.fragment_bookmeet_choice_headview, null);
        tv_all = headView.findViewById(R.id.tv_all);
        tv_title = headView.findViewById(R.id.tv_title);
        headRecyclerView = headView.findViewById(R.id.recyclerView);
        // Scrolling of the horizontal strip is not dispatched as nested scrolling to the outer
        // vertical list.
        headRecyclerView.setNestedScrollingEnabled(false);
        headRecyclerView.setPadding(SScreen.getInstance().dpToPx(15), 0, 0, 0);
        // A left inset of 15dp puts the first card in from the edge, and with clipping off the
        // cards still scroll across the inset.
        headRecyclerView.setClipToPadding(false);
        //横向排列
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headRecyclerView.setLayoutManager(linearLayoutManager);
        headAdapter = new BookMeetHeadAdapter(activity);
        headRecyclerView.setAdapter(headAdapter);
    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        initOwnData();
    }

    private void initOwnData() {
        getChoiceListReq();
    }

    private void getChoiceListReq() {
        if (sections == null) sections = new ArrayList<>();
        HtxqApiFactory.getApi().getBookMeetRecommendData(categoryId).enqueue(new CallBackAsCode<ApiResponse<List<BookMeetRecommend>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<BookMeetRecommend>>> response) {
                List<BookMeetRecommend> bookMeetRecommends = response.body().getData();
                // A null or empty reply leaves the previous header and sections on screen
                // unchanged.
                if (bookMeetRecommends != null && bookMeetRecommends.size() > 0) {
                    sections.clear();
                    headBean = bookMeetRecommends.get(0);
                    setHeadData();
                    // Example: a reply [A, B, C] puts A in the header strip and gives sections =
                    // [B header, B's books…, C header, C's books…]. Each recommendation after the
                    // first must carry a book list.
                    for (int i = 1; i < bookMeetRecommends.size(); i++) {
                        List<BookMeetBean> bookMeetBeans = bookMeetRecommends.get(i).getBookList();
                        sections.add(new BookMeetChoiceExamCourseSection(true, StringUtils.getString(bookMeetRecommends.get(i).getTitle())));
                        for (int j = 0; j < bookMeetBeans.size(); j++) {
                            sections.add(new BookMeetChoiceExamCourseSection(bookMeetBeans.get(j)));
                        }
                    }
                    adapter.setNewData(sections);
                }
            }

            @Override
            public void onFail(String code, String info) {
            }

            @Override
            public void onFinish() {
                // Runs after success or failure alike. Posting isRef false also reaches this
                // fragment's subscriber, which scrolls the list back to the top.
                EventBus.getDefault().post(new BookMeetRefEvent(false));
            }
        });
    }

    private void setHeadData() {
        headAdapter.setNewData(headBean.getBookList());
        tv_title.setText(StringUtils.getString(headBean.getTitle()));
    }

    /**
     * 初始化
     */
    private void initRecycler() {
        int bottom = getResources().getDimensionPixelOffset(R.dimen.dp_40);
        recyclerView.setPadding(0,0,0,bottom);
        recyclerView.setClipToPadding(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BookMeetChoiceAdapter(getActivity());
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the view lifecycle, unregistering in onDestroyView, so
        // events only arrive while recyclerView exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookMeetRefEvent event) {
        // Example: an event for this category with isRef true reloads the page, while a blank id
        // or a different id never does.
        if (StringUtils.isNotBlank(event.getId()) && event.getId().equals(categoryId) && event.isRef()) {
            getChoiceListReq();
        }
        if (!event.isRef()) {//要到顶部
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onStateRefresh() {

    }
}
