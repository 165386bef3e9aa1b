/*
 * Backs a grid of picked local image paths followed by an optional add cell, and keeps a counter
 * TextView showing how many pictures are held against a maximum. Callers supply paths through the
 * constructor or addList. Each mutation ends in notifyDataSetChanged, which redraws the grid and
 * rewrites the counter. Tapping a picture opens PhotoViewActivity on the whole list at that index,
 * and tapping its delete badge removes that path. No click listener is set on the add cell here.
 */
package com.calverio.life.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calverio.life.R;
import com.calverio.life.core.activity.PhotoViewActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddPictureAdapter extends BaseAdapter {
    /**
     * Chosen once in the constructor: when true every picture cell shows its delete badge,
     * otherwise the badge is hidden.
     */
    private boolean tagdelete = true;
    private Context context;
    private int maxCount;
    /**
     * The only store of paths; the constructor copies the caller's list into it, so later changes
     * to that list don't reach the adapter.
     */
    private ArrayList<String> listbackup;

    /**
     * Must be non-null, since notifyDataSetChanged writes the counter into it on every change; the
     * constructor does not set its text.
     */
    TextView numText;

    /**
     * 构造
     */
    public AddPictureAdapter(Context context, List<String> list, boolean isdelete, TextView numText, int maxCount) {
        super();
        this.context = context;
        listbackup = new ArrayList<String>();
        if (list != null) {
            listbackup.addAll(list);
        }

        this.tagdelete = isdelete;
        this.numText = numText;
        this.maxCount = maxCount;
        // Cell side is the screen width less 75dp, split four ways with integer division. For
        // example, 1080px wide with dpToPx(75) = 225 gives 855 / 4 = 213px. getView recomputes the
        // same value for each cell.
        imageweight = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(75)) / 4;
    }

    /**
     * Appends rather than replaces; a null or empty list is ignored and does not refresh the
     * counter.
     */
    public void addList(List<String> mList) {
        if (mList != null && mList.size() > 0) {
            listbackup.addAll(mList);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        listbackup.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so edits made through it skip notifyDataSetChanged and leave
     * the grid and counter stale until the next refresh.
     */
    public ArrayList<String> getAllItem() {
        return listbackup;
    }

    @Override
    public int getCount() {
        // An empty list still yields one cell, the add cell.
        if (listbackup == null || listbackup.size() <= 0) {
            return 1;
        }
        // Below the limit, one extra slot is the add cell; at or past the limit the count is
        // capped. With maxCount 9, 3 paths give 4 cells and 9 paths give 9 cells with no add cell.
        return listbackup.size() < maxCount ? listbackup.size() + 1 : maxCount;
    }

    @Override
    public Object getItem(int position) {
        return listbackup.get(position);
    }

    int imageweight = 0;


    public int getItemsize() {
        if (listbackup != null) {
            return listbackup.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions past the last path are the add cell.
        if (position < listbackup.size()) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gr_addpicture, null);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LoadImageViewUtils.LoadImageViewAsLocal(context, new File(listbackup.get(position)), R.drawable.default_image_fang, viewHolder.iv, 0);
            ViewGroup.LayoutParams params = viewHolder.iv.getLayoutParams();
            params.height = params.width = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(75)) / 4;
            viewHolder.iv.setLayoutParams(params);

            // Listeners capture the position at bind time; after a removal, notifyDataSetChanged
            // rebinds the visible cells so later items get their shifted positions.
            viewHolder.iv_delete.setOnClickListener(new DeleteItemListener(position));
            viewHolder.iv.setOnClickListener(new PictureClick(position, position));
            if (tagdelete == true) {
                viewHolder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_delete.setVisibility(View.GONE);
            }
        } else {
            // The add cell is always inflated fresh instead of reusing convertView, so it starts
            // without a picture cell's image or listeners.
            ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gr_addpicture, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
            ViewGroup.LayoutParams params = viewHolder.iv.getLayoutParams();
            params.height = params.width = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(75)) / 4;
            viewHolder.iv.setLayoutParams(params);
            viewHolder.iv.setImageResource(R.drawable.fragment_publish_add);
            viewHolder.iv_delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    class PictureClick implements View.OnClickListener {
        private int position;
        private int index;

        public PictureClick(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // context must be a FragmentActivity or this cast throws; the viewer receives the full
            // list and the tapped index.
            PhotoViewActivity.start((FragmentActivity) context, v, index, listbackup, false, false);
        }
    }

    class DeleteItemListener implements View.OnClickListener {
        private int position;

        public DeleteItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position >= 0) {
                AddPictureAdapter.this.remove(position);
            }
        }
    }


    class ViewHolder {
        ImageView iv;
        ImageView iv_delete;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listbackup != null) {
            numText.setText("(" + listbackup.size() + "/" + maxCount + ")");
        } else {
            numText.setText("(0/" + maxCount + ")");
        }
    }


    public void remove(int postion) {
        // This is the int overload, so it removes by index; the position must lie within the list
        // or this throws IndexOutOfBoundsException.
        listbackup.remove(postion);
        notifyDataSetChanged();
    }
}
