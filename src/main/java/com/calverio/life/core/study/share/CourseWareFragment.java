/*
 * Lists the attachments of one entry inside a fragment, with the same image rows and
 * tap-to-open-viewer behaviour as CourseWareActivity. newInstance stores the id and type in the
 * arguments, and onCreate reads them back. onCreateView finds the LRecyclerView, and onViewCreated
 * then sets up the list, listeners and data, in that order. getLiveAttach requests the attachments
 * for the stored id and type and hands the result to CourseWareAdapter. beanList lives on the
 * fragment instance, so it survives the view being destroyed and rebuilt, and it is reused instead
 * of fetched again.
 */
package com.calverio.life.core.study.share;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.bean.LiveAttach;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseWareFragment extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String MAINID = "MAINID";
    private int type;
    private boolean refresh;
    private static final String TAG = "CourseListFragment";
    LRecyclerView recyclerView;

    private View footerView;
    private CourseWareAdapter adapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private List<LiveAttach> beanList;
    private String id;
    private int index;

    private void getLiveAttach() {
        if (beanList == null) {
            beanList = new ArrayList<>();
        }
        // Unlike CourseWareActivity, the second argument is the type supplied through newInstance.
        MainPageTask.getAttach(id, type, new ApiCallBack2<List<LiveAttach>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh state on every completion; exceptions are logged, not thrown.
                try {
                    recyclerView.refreshComplete(0);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<LiveAttach>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
            }

            @Override
            public void onMsgSuccess(List<LiveAttach> liveAttaches) {
                super.onMsgSuccess(liveAttaches);
                try {
                    // Keeps the returned list for the item click, and for reuse when the view is
                    // rebuilt.
                    beanList = liveAttaches;
                    adapter.setData(beanList);
                } catch (Exception e) {
                    Logger.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    private void initLRecyclerViewRefresh(final LRecyclerView recyclerView) {
        // Pull-to-refresh and load-more are both off; the listener below is still registered and
        // would reload 200 ms after a refresh event.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLiveAttach();
                    }
                }, 200);
            }
        });
    }

    private void initRecycler() {
        // Adds 10 dp of padding at the top and 50 dp at the bottom; with clipping off, rows scroll
        // through the padding while the first and last rows can still rest clear of the edges.
        recyclerView.setPadding(0, SScreen.getInstance().dpToPx(10), 0, SScreen.getInstance().dpToPx(50));
        recyclerView.setClipToPadding(false);
        LinearLayoutManager layoutManager = new
                LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // getActivity() is non-null here, because this runs from onViewCreated while the fragment
        // is attached.
        adapter = new CourseWareAdapter(getActivity());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

    }

    private void initData() {
        // A cached non-empty list from an earlier view is shown directly; an empty or missing list
        // triggers a request.
        if (beanList == null || beanList.size() == 0) {
            getLiveAttach();
        } else {
            adapter.setData(beanList);
        }
    }

    private void initListeners() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LiveAttach itemBean = adapter.getItemBean(position);
                if (itemBean == null) {
                    return;
                }
                // index is never assigned in this class, so 0 is sent along with the tapped
                // position and the whole list.
                Intent intent = new Intent(getActivity(), CourseWareImageActivity.class);
                intent.putExtra("category", "1");
                intent.putExtra("currentindex", position);
                intent.putExtra("index", index);
                intent.putExtra("Serializable", (Serializable) beanList);
                getActivity().startActivity(intent);
            }
        });
    }


    /**
     * Creates the fragment with its arguments already set; onCreate reads them without a null
     * check, so the fragment must be made this way or given equivalent arguments.
     */
    public static CourseWareFragment newInstance(String mainId, int type) {
        CourseWareFragment fragment = new CourseWareFragment();
        Bundle args = new Bundle();
        args.putString(MAINID, mainId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString(CourseWareFragment.MAINID);
        // getInt returns 0 when no type was stored.
        type = getArguments().getInt("type");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_class_detail, null);
        // recyclerView is set here, before onViewCreated needs it for initRecycler.
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecycler must run first, since the refresh setup, the listeners and the data load
        // all use the adapters it creates.
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        initListeners();
        initData();
    }
}
