/*
 * Renders the study recommendation list, where each row is a titled section with its own nested
 * RecyclerView and the row's item type (1 to 4) decides which inner adapter and bean type are
 * used. For each row, convert reads the section's StudyRecommendBean, sets the title and the
 * "more" label, and sets up the nested list's layout once per view, using the view tag as a guard.
 * It then builds a new inner adapter on every bind and fills it by turning the section's loosely
 * typed model list into JSON and parsing it back as a typed list. Item clicks in type 4 check
 * login and VIP status before opening the detail screen. That click passes the outer layout
 * position so RecommendFragment can find the section again when a like event returns.
 */
package com.calverio.life.core.study.recommend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calverio.life.R;
import com.calverio.life.bean.ReCommendMultipleItem;
import com.calverio.life.bean.SelectBean;
import com.calverio.life.bean.SourceBean;
import com.calverio.life.bean.StudyRecommendBean;
import com.calverio.life.bean.StudyVideoModel;
import com.calverio.life.bean.TeacherRecommend;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.study.source.SourceActivity;
import com.calverio.life.core.study.source.SourceDetailActivity;
import com.calverio.life.core.study.source.SourceItemAdapter;
import com.calverio.life.core.study.video.StudyItemAdapter;
import com.calverio.life.core.study.video.StudyMoreActivity;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.UIHelper;
import com.calverio.life.util.WeakDataHolder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * Rows use VideoViewHolder so that each holder owns its own GridLayoutManager, which the type 1
 * branch reuses on every bind.
 */
public class ReCommendAdapter extends BaseQuickAdapter<ReCommendMultipleItem, ReCommendAdapter.VideoViewHolder> {

    /**
     * The activity starts every screen these rows open and is passed to each inner adapter.
     */
    Activity context;
    /**
     * isMore and recyclerView are scratch fields that convert overwrites on every call, so they
     * only ever hold values from the most recently bound row.
     */
    boolean isMore;
    RecyclerView recyclerView;

    public ReCommendAdapter(Activity context) {
        // Passing null starts the adapter with no rows, and the fragment supplies sections later
        // through setNewData.
        super(null);
        this.context = context;
        // The type comes straight from entity.getItemType(), so the number chosen when the
        // fragment built the item decides which branch of convert runs.
        setMultiTypeDelegate(new MultiTypeDelegate<ReCommendMultipleItem>() {
            @Override
            protected int getItemType(ReCommendMultipleItem entity) {
                return entity.getItemType();
            }
        });

        // All four types share one title-plus-list layout and differ only in how convert
        // configures the nested list. Each type still gets its own holder pool, so a recycled view
        // is always rebound with the same branch.
        getMultiTypeDelegate().registerItemType(1, R.layout.recycleview_title_item).
                registerItemType(2, R.layout.recycleview_title_item).
                registerItemType(3, R.layout.recycleview_title_item).
                registerItemType(4, R.layout.recycleview_title_item);


    }

    class VideoViewHolder extends BaseViewHolder {
        /**
         * The holder's grid starts with one span, and the type 1 branch resets its span count on
         * each bind.
         */
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);

        public VideoViewHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void convert(final VideoViewHolder helper, final ReCommendMultipleItem item) {
        switch (helper.getItemViewType()) {
            case 4:
                final StudyRecommendBean studyRecommendBean = item.getStudyRecommendBean();
                isMore = studyRecommendBean.isMore();
                helper.setText(R.id.tv_title, studyRecommendBean.getTitle());
                // The count label appends a plus sign to the total, so a total of 12 shows as
                // "12+".
                helper.setText(R.id.count_tv, studyRecommendBean.getTotal() + "+");
                // BaseQuickAdapter's setGone takes a visible flag, so the label is shown only when
                // the section reports more items.
                if (isMore) {
                    helper.setText(R.id.tv_more, "更多");
                    helper.setGone(R.id.tv_more, true);
                } else {
                    helper.setGone(R.id.tv_more, false);
                }
                int total = 3;

                recyclerView = helper.getView(R.id.recyclerView);
                recyclerView.setNestedScrollingEnabled(false);
                // The tag marks a nested list that is already set up. Margins, the layout manager
                // and the item decoration are applied only on the first bind of that view, and
                // without the check every rebind would stack another decoration.
                if (recyclerView.getTag() == null) {
                    UIHelper.setMargins(recyclerView, SScreen.getInstance().dpToPx(9), 0, SScreen.getInstance().dpToPx(9), 0);
                    GridLayoutManager layoutManager = new GridLayoutManager(context, total);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.addItemDecoration(new SpaceItemDecoration2(6));
                    recyclerView.setTag("1");
                }
                // A new inner adapter is built on every bind, so the click listener below always
                // sees this row's data.
                final SourceItemAdapter myStudyItemAdapter = new SourceItemAdapter(context);
                myStudyItemAdapter.setHasStableIds(true);

                recyclerView.setAdapter(myStudyItemAdapter);

                Logger.e("" + studyRecommendBean.getModel().hashCode());
                // The model's entries are generic Gson maps, so the list is written back to JSON
                // and parsed as SourceBean objects. The parsed beans are new objects, and the like
                // update in RecommendFragment edits the maps, not these beans.
                List<SourceBean> sourceBeans = GsonUtil.fromJson(GsonUtil.toJson(studyRecommendBean.getModel()), new TypeToken<List<SourceBean>>() {
                });

                myStudyItemAdapter.setNewData(sourceBeans);

                myStudyItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        // Checks run in this order: title rows are ignored, fast repeat taps are
                        // dropped, then login is required, then VIP.
                        SourceBean itemData = (SourceBean) baseQuickAdapter.getData().get(i);
                        if (itemData.isTitle()) {
                            return;
                        }
                        if (NetUtil.isFastDoubleClick()) {
                            return;
                        }
                        // A user who is not logged in is sent to the login screen and the tap ends
                        // there.
                        if (!UserDao.checkUserIsLogin()) {

                            context.startActivity(new Intent(context, LoginActivity.class));
                            return;
                        }
                        if (UserDao.getVip()) {
                            // currentindex is the tapped position in the inner list and where 4
                            // identifies this section kind. adapterIndex is the outer layout
                            // position, which includes any header, and the fragment's like handler
                            // relies on all three values.
                            Intent intent = new Intent(context, SourceDetailActivity.class);
                            intent.putExtra("currentindex", i);
                            intent.putExtra("index", -1);
                            intent.putExtra("where", 4);
                            intent.putExtra("adapterIndex", helper.getLayoutPosition());
                            // The whole inner list goes through WeakDataHolder under the key
                            // "source" instead of the intent, so the detail screen must read it
                            // from there.
                            WeakDataHolder.getInstance().saveData("source", (Serializable) baseQuickAdapter.getData());
                            context.startActivity(intent);
                        } else {

                            MyToast.show("您还不是社员，无法查看");
                            return;
                        }

                    }
                });

                // The listener is replaced on every bind, so the label always opens the full
                // source list, whatever row the view last showed.
                helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, SourceActivity.class));

                    }
                });

                break;
            case 3:
                final StudyRecommendBean selectRecommendBean = item.getStudyRecommendBean();
                isMore = selectRecommendBean.isMore();
                helper.setText(R.id.tv_title, selectRecommendBean.getTitle());

                if (isMore) {
                    helper.setText(R.id.tv_more, "更多");
                    helper.setGone(R.id.tv_more, true);
                } else {
                    helper.setGone(R.id.tv_more, false);
                }

                // Type 3 always uses three columns and no item decoration, with 10 dp side margins
                // matching the card width math in SelectItemAdapter.
                total = 3;

                recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
                recyclerView.setNestedScrollingEnabled(false);
                if (recyclerView.getTag() == null) {
                    UIHelper.setMargins(recyclerView, SScreen.getInstance().dpToPx(10), 0, SScreen.getInstance().dpToPx(10), 0);
                    GridLayoutManager layoutManager = new GridLayoutManager(context, total);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setTag("1");
                }
                final SelectItemAdapter selectItemAdapter = new SelectItemAdapter(context);
                selectItemAdapter.setHasStableIds(true);

                recyclerView.setAdapter(selectItemAdapter);


                List<SelectBean> selectBeans = GsonUtil.fromJson(GsonUtil.toJson(selectRecommendBean.getModel()), new TypeToken<List<SelectBean>>() {
                });

                selectItemAdapter.setNewData(selectBeans);

                break;
            case 2:
                final StudyRecommendBean teacherRecommendBean = item.getStudyRecommendBean();
                isMore = teacherRecommendBean.isMore();
                helper.setText(R.id.tv_title, teacherRecommendBean.getTitle());

                if (isMore) {
                    helper.setText(R.id.tv_more, "全部");
                    helper.setGone(R.id.tv_more, true);
                } else {
                    helper.setGone(R.id.tv_more, false);
                }

                recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
                // The 10 dp left padding with clipToPadding off indents the first teacher card
                // while still letting scrolled cards draw into the padding.
                recyclerView.setPadding(SScreen.getInstance().dpToPx(10), 0, 0, 0);
                recyclerView.setClipToPadding(false);
                if (recyclerView.getTag() == null) {
                    // The layout manager is set only on the first bind of the view, so teacher
                    // cards always scroll horizontally in a single row.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setTag("1");
                }
                final TeacherItemAdapter recommendItemAdapter = new TeacherItemAdapter(context);
                recommendItemAdapter.setHasStableIds(true);

                recyclerView.setAdapter(recommendItemAdapter);


                List<TeacherRecommend> teacherRecommends = GsonUtil.fromJson(GsonUtil.toJson(teacherRecommendBean.getModel()), new TypeToken<List<TeacherRecommend>>() {
                });

                recommendItemAdapter.setNewData(teacherRecommends);

                helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TeacherListActivity.class);
                        context.startActivity(intent);
                    }
                });

                break;
            case 1:
                final StudyRecommendBean videoRecommendBean = item.getStudyRecommendBean();
                isMore = videoRecommendBean.isMore();
                helper.setText(R.id.tv_title, videoRecommendBean.getTitle());
                if (isMore) {
                    helper.setText(R.id.tv_more, "查看更多（" + videoRecommendBean.getTotal() + "）");
                    helper.setGone(R.id.tv_more, true);
                } else {
                    helper.setGone(R.id.tv_more, false);
                }
                // Column count comes from the section total: 1 or 2 use that many columns, and any
                // other value, including 0, uses 3. For example, a total of 2 gives two columns
                // and a total of 7 gives three.
                total = videoRecommendBean.getTotal();
                if (total == 1 || total == 2) {

                } else {
                    total = 3;
                }

                recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
                recyclerView.setNestedScrollingEnabled(false);
                // The span count is set before the tag check, so a recycled row whose grid is
                // already attached still picks up the new count.
                helper.gridLayoutManager.setSpanCount(total);
                if (recyclerView.getTag() == null) {
                    UIHelper.setMargins(recyclerView, SScreen.getInstance().dpToPx(10), 0, SScreen.getInstance().dpToPx(10), 0);
                    recyclerView.setLayoutManager(helper.gridLayoutManager);
                    // This decoration uses its default spacing, unlike the 6 passed in the type 4
                    // branch.
                    recyclerView.addItemDecoration(new SpaceItemDecoration2());
                    recyclerView.setTag("1");
                }
                final StudyItemAdapter studyItemAdapter = new StudyItemAdapter(context);

                recyclerView.setAdapter(studyItemAdapter);


                List<StudyVideoModel> list = GsonUtil.fromJson(GsonUtil.toJson(videoRecommendBean.getModel()), new TypeToken<List<StudyVideoModel>>() {
                });
                studyItemAdapter.setNewData(list);

                helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, StudyMoreActivity.class);
                        // The section's id and title tell the more screen which category to list.
                        intent.putExtra("typeId", videoRecommendBean.getId());
                        intent.putExtra("typeName", videoRecommendBean.getTitle());
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Ids come from position alone, so position 3 gives id 2. The fragment turns stable ids on for
     * this adapter.
     */
    @Override
    public long getItemId(int position) {
        return position - 1;
    }
}
