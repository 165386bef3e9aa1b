/*
 * Binds each plant to a grid cell: a square rounded image sized from the screen width, the name,
 * and a new-item badge. For the item at position 0, it waits for the image view's next layout pass
 * and then hands that view to the registered OnImageListenter, which the list screen uses to place
 * its first-run guide.
 */
package com.calverio.life.core.find.plants;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.PlantsListBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class PlantsListAdapter extends BaseQuickAdapter<PlantsListBean, BaseViewHolder> {

    Context context;
    private OnImageListenter onImageListenter;//第一次加载图片后 的 监听

    public PlantsListAdapter(Context context) {
        super(R.layout.frament_plantslist_item);
        this.context = context;
    }

    //第一次加载图片后 的 监听
    public void setOnImageListenter(OnImageListenter onImageListenter) {
        this.onImageListenter = onImageListenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlantsListBean item) {
        String plantsIcon = item.getFlowerImage();
        String plantsTitle = item.getFlowerName();
        boolean isNew = item.isNew();
        final ImageView iv = helper.getView(R.id.imageview);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // The side is half of the screen width minus dp_43; with a 1080 px screen and dp_43 at 129
        // px, each image is 951 / 2 = 475 px square.
        int width = SScreen.getInstance().widthPx - context.getResources().getDimensionPixelOffset(R.dimen.dp_43);
        layoutParams.width = width / 2;
        layoutParams.height = width / 2;
        iv.setLayoutParams(layoutParams);
        LoadImageViewUtils.LoadRoundImageView(context, StringUtils.getString(plantsIcon), R.drawable.default_image_round7, iv, 7);
        helper.setText(R.id.title_tv, StringUtils.getString(plantsTitle));
        helper.setGone(R.id.new_iv, isNew);

        // The listener removes itself after its first call, but each new binding of position 0
        // adds another one, so the callback can fire more than once.
        if (helper.getLayoutPosition() == 0) {
            iv.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (onImageListenter != null) {
                                onImageListenter.OnImageLoadListenter(iv);
                            }
                            iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }


    /**
     * Called with the first item's image view after it has been laid out, so its position and size
     * are known.
     */
    public interface OnImageListenter {
        void OnImageLoadListenter(ImageView iv);
    }

}
