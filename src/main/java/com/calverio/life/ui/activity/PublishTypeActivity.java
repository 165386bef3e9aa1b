/*
 * Last step of posting: the user picks a category for a post whose text and image paths arrive as
 * the extras "CONTENT" and "SIZE". initData fetches category names and ids into two parallel lists
 * that the grid adapter shares. Tapping a cell stores its id in type and highlights it. publish()
 * refuses when no type is chosen and otherwise uploads. On success it posts a refresh event, opens
 * the new post's detail page with the returned id, marks the result OK, sets
 * PublishFragment.isClose and finishes.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.CircleItemModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.eventbus.RefreshPublish;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.fragment.PublishFragment;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PublishTypeActivity extends BaseTitleActivity {
    GridView mGv;
    RelativeLayout frame_type_tishi;
    private TextView tv_type_title;
    MyAdapter adapter;
    /**
     * strs and ids are parallel, so index i of each describes the same category; the adapter holds
     * these same list objects.
     */
    List<String> strs;
    List<String> ids;
    /**
     * Id of the selected category, null until a cell is tapped; publish() rejects a null or empty
     * value.
     */
    String type;
    private ArrayList<String> listPaths;

    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);
    }

    @Override
    public void initView() {
        super.initView();

        mGv = (GridView) findViewById(R.id.gv_type);
        frame_type_tishi = (RelativeLayout) findViewById(R.id.frame_type_tishi);
        tv_type_title = (TextView) findViewById(R.id.tv_type_title);
        tv_type_title.setTypeface(AppConfig.FACE_FANGZHENG);

    }

    @Override
    public void initData() {
        super.initData();

        // The stored counter is raised to 1 only when it is zero or below, so later visits leave
        // it as it is.
        if (UserDao.getFirstIntoPublish() <= 0) {
            UserDao.setFirstIntoPublish(1);
        }

        // Tapping the hint overlay hides it for the rest of this screen.
        frame_type_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                frame_type_tishi.setVisibility(View.GONE);
            }
        });

        content = getIntent().getStringExtra("CONTENT");
        listPaths = getIntent().getStringArrayListExtra("SIZE");
        setPublish("发布");
        publishVisible();
        strs = new ArrayList<>();
        ids = new ArrayList<>();
        // The adapter starts on the empty lists, and getType fills them later.
        adapter = new MyAdapter(strs, ids, this);
        mGv.setAdapter(adapter);
        getType();
    }

    public void getType() {
        CommunityTask.getCircleType(false, new ApiCallBack2<List<CircleItemModel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(List<CircleItemModel> models) {
                super.onMsgSuccess(models);
                // Results are appended to what the lists already hold, so two returned models add
                // two cells.
                for (int i = 0; i < models.size(); i++) {
                    strs.add(models.get(i).type);
                    ids.add(models.get(i).typeId);
                }
                // Passing the same lists back only triggers notifyDataSetChanged.
                adapter.setStrs(strs, ids);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CircleItemModel>> result) {
                super.onResultNullOrEmptyList(result);
            }
        });
    }

    @Override
    public void publish() {
        super.publish();
        if (TextUtils.isEmpty(type)) {
            PopupUtil.toast("请选择帖子分类");
        } else {
            publishArtical(type);
            Logger.e("type:" + type);
        }
    }

    private void publishArtical(String typeId) {
        CommunityTask.publishArtical(content, typeId, listPaths, new ApiCallBack2<Msg>() {

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在上传");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Msg models) {
                super.onMsgSuccess(models);
                PopupUtil.toast("发布成功");
                EventBus.getDefault().post(new RefreshPublish(2));
                // The server result is read as the new post's id and must be a String for this
                // cast.
                String id = (String) models.getResult();
                Intent intent = new Intent(PublishTypeActivity.this, BBSDetailHFActivity.class);
                intent.putExtra("communityId", id);
                // The result is set before finish so the caller sees RESULT_OK; isClose is a
                // static flag on PublishFragment.
                setResult(RESULT_OK);
                startActivity(intent);
                PublishFragment.isClose = true;
                finish();
            }

            @Override
            public void onMsgFailure(String msg) {
                Toast.makeText(PublishTypeActivity.this, msg, Toast.LENGTH_SHORT).show();
                super.onMsgFailure(msg);
            }
        });
    }


    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<String> strs;
        private List<String> ids;

        public MyAdapter(List<String> strs, List<String> ids, Context context) {
            super();
            // A null strs becomes an empty list, but ids is kept as given, which is why getView
            // checks it for null.
            this.strs = strs == null ? new ArrayList<String>() : strs;
            this.ids = ids;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Gives the list size, or 0 when the list is null or empty.
            return getStrs() != null && getStrs().size() > 0 ? getStrs().size() : 0;
        }

        public List<String> getStrs() {
            return strs;
        }

        public void setStrs(List<String> strs, List<String> ids) {
            this.strs = strs;
            this.ids = ids;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return strs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_publish_type, null);
                holder = new ViewHolder();
                holder.mTv = (TextView) convertView.findViewById(R.id.tv_text);
                holder.mTv.setTypeface(AppConfig.FACE_FANGZHENG);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mTv.setText(strs.get(position));

            // The highlight is recomputed on every bind, so a recycled view does not keep an old
            // state. With type "12" and ids.get(position) "12", the cell gets the checked
            // background and theme colour; every other cell gets the plain background and medium
            // text colour.
            boolean checked = ids != null && type != null && type.equals(ids.get(position));
            holder.mTv.setBackgroundResource(checked ? R.drawable.btn_bg_publish_checked : R.drawable.btn_bg_publish);
            holder.mTv.setTextColor(getResources().getColor(checked ? R.color.theme_txt : R.color.text_medium));

            // Each bind attaches a new listener holding the current position.
            if (ids != null)
                holder.mTv.setOnClickListener(new TypeBtnListener(ids, position));

            // The Integer position tag lets TypeBtnListener find this cell with
            // findViewWithTag(i). That lookup matches with equals, so the autoboxed i finds it.
            holder.mTv.setTag(Integer.valueOf(position));

            return convertView;
        }

        public class ViewHolder {
            TextView mTv;
        }
    }

    public class TypeBtnListener implements View.OnClickListener {

        private List<String> ids;
        private int position;

        public TypeBtnListener(List<String> ids, int position) {
            this.position = position;
            this.ids = ids;
        }

        @Override
        public void onClick(View v) {
            TextView btn = (TextView) v;

            // Only cells on screen have a view to reset. Off-screen ones get the right look from
            // getView on their next bind, because it reads type.
            for (int i = 0; i < strs.size(); i++) {
                TextView viewWithTag = (TextView) mGv.findViewWithTag(i);
                // 未显示的分类没有对应的视图
                if (viewWithTag == null) {
                    continue;
                }
                viewWithTag.setTextColor(getResources().getColor(R.color.text_medium));
                viewWithTag.setBackgroundResource(R.drawable.btn_bg_publish);
            }

            // type is updated here, so later getView calls highlight the same cell this listener
            // just marked.
            type = ids.get(position);
            Logger.e("type:" + type);
            btn.setBackgroundResource(R.drawable.btn_bg_publish_checked);
            btn.setTextColor(getResources().getColor(R.color.theme_txt));
        }


    }
}
