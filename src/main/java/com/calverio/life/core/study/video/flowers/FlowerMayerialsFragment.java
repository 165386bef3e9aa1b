/*
 * Fragment that loads flowers for one id and shows them in a three-column grid through
 * FlowerMayerialsAdapter. newInstance stores the id and a type in the arguments, and initView
 * reads them and builds the recycler. lazyLoad then starts the request. Type 2 requests an album
 * list grouped by subject, which is flattened into header and content rows; any other type
 * requests a flat flower list. A non-empty result replaces the adapter's data and shows the
 * content, while an empty or failed result shows the empty state.
 */
package com.calverio.life.core.study.video.flowers;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.AlbumFlowerMayerials;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.FlowerMayerials;
import com.calverio.life.bean.FlowerMayerialsExamCourseSection;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.stateview.EmptyState;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FlowerMayerialsFragment extends BaseFragment {
    private static final String TAG = "RecommendListFragment";
    RecyclerView recyclerView;
    /**
     * Argument key for the id that is sent to either request.
     */
    public static final String MAINID = "MAINID";
    private FlowerMayerialsAdapter adapter;
    private String id;
    private View footerView;
    /**
     * 2 selects the grouped album request and a zero top padding; any other value selects the flat
     * list and a 7 dp top padding.
     */
    private int type;
    @Override
    public void initView(Bundle bundle) {
        id = getArguments().getString(MAINID);
        type = getArguments().getInt("type");
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        initRecycler();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        initOwnData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initListeners() {

    }
    /**
     * One list is kept and handed to the adapter on each success, so later loads refill the same
     * instance.
     */
    private List<FlowerMayerialsExamCourseSection> sections;
    private void getFlowersListReq() {
        if(null == sections){
            sections = new ArrayList<>();
        }
        if (type == 2) {
            HtxqApiFactory.getApi().getFlowersAlbumList(id).enqueue(new CallBackAsCode<ApiResponse<List<AlbumFlowerMayerials>>>() {
                @Override
                public void onSuc(Response<ApiResponse<List<AlbumFlowerMayerials>>> result) {
                    List<AlbumFlowerMayerials> data = result.body().getData();
                    if (null != data && data.size() > 0) {
                        // Clears before rebuilding so a repeated load doesn't append duplicates to
                        // the reused list.
                        sections.clear();
                        for (int i = 0; i < data.size(); i++) {
                            List<FlowerMayerials> flowerList = data.get(i).getFlowerList();
                            // Each subject adds one header row, followed by one content row per
                            // flower. Two subjects with 3 and 2 flowers give 7 rows.
                            sections.add(new FlowerMayerialsExamCourseSection(true, StringUtils.getString(data.get(i).getSubjectTitle())));
                            // getFlowerList() is used without a null check, so every subject must
                            // carry a list, even an empty one.
                            for (int y = 0; y < flowerList.size(); y++) {
                                sections.add(new FlowerMayerialsExamCourseSection(flowerList.get(y)));
                            }
                        }
                        adapter.setNewData(sections);
                        loadManager.showContent();
                    } else {
                        // A null or empty data list is shown the same way as a failed request.
                        loadManager.showState(EmptyState.class, "0");
                    }
                }

                @Override
                public void onFail(String msg, String code) {

                    loadManager.showState(EmptyState.class, "0");
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            // The flat list adds no header rows; each flower becomes one content row.
            HtxqApiFactory.getApi().getFlowersList(id).enqueue(new CallBackAsCode<ApiResponse<List<FlowerMayerials>>>() {
                @Override
                public void onSuc(Response<ApiResponse<List<FlowerMayerials>>> result) {
                    List<FlowerMayerials> data = result.body().getData();
                    if (null != data && data.size() > 0) {
                        sections.clear();
                        for (int i = 0; i < data.size(); i++) {
                            sections.add(new FlowerMayerialsExamCourseSection(data.get(i)));
                        }
                        adapter.setNewData(sections);
                        loadManager.showContent();
                    } else {
                        loadManager.showState(EmptyState.class, "0");
                    }
                }

                @Override
                public void onFail(String msg, String code) {
                    loadManager.showState(EmptyState.class, "0");
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    private void initOwnData() {
        getFlowersListReq();
    }

    private void initRecycler() {
        // Only the flat list gets top padding.
        int top = 0;
        if (type != 2) {
            top = SScreen.getInstance().dpToPx(7);
        }

        // Side padding is 7 dp and bottom padding is 40 dp. Turning off clipToPadding lets rows
        // scroll through the padding area, so the last row can scroll clear of the bottom edge.
        recyclerView.setPadding(SScreen.getInstance().dpToPx(7),top,SScreen.getInstance().dpToPx(7),SScreen.getInstance().dpToPx(40));
        recyclerView.setClipToPadding(false);
        // Three columns match the adapter's width split into thirds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FlowerMayerialsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; state comes
     * back from the arguments Bundle.
     */
    public FlowerMayerialsFragment() {

    }

    public static FlowerMayerialsFragment newInstance(String id, int type) {
        Bundle args = new Bundle();
        FlowerMayerialsFragment fragment = new FlowerMayerialsFragment();
        args.putString(MAINID, id);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentResId() {
        // View that the load manager swaps between content and the empty state.
        return R.id.content_ll;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_recyle_layout;
    }

    @Override
    protected void onStateRefresh() {

    }

}
