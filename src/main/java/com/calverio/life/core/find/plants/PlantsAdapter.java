/*
 * Binds each plant category to a grid cell. It sizes a square image area to half the usable screen
 * width and fills up to three rounded thumbnails from the item's image list. It also decides
 * whether to show a "new" badge by comparing the item's timestamp with the last-click timestamp
 * stored per id in UserDao, which PlantsFragment writes when a cell is tapped.
 */
package com.calverio.life.core.find.plants;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.PlantsBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.SScreen;

import java.util.List;

/**
 * 花草
 * */
public class PlantsAdapter extends BaseQuickAdapter<PlantsBean, BaseViewHolder> {
     Context context;
    public PlantsAdapter(Context context) {
        super(R.layout.frament_plants_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlantsBean item) {
        // Screen width minus four 15dp margins and two 8dp paddings, halved for the two columns;
        // e.g. widthPx 1080 with dp_15 = 45px and dp_8 = 24px gives (1080 - 180 - 48) / 2 = 426px.
        int width = (SScreen.getInstance().widthPx
                - context.getResources().getDimensionPixelOffset(R.dimen.dp_15) * 4
                - context.getResources().getDimensionPixelOffset(R.dimen.dp_8) * 2) / 2;
        boolean isNew = item.isNew();
        helper.setText(R.id.title_tv,item.getTitle());
        List<String> picList = item.getImageList();
        ImageView image1 = helper.getView(R.id.image1);
        ImageView image2 = helper.getView(R.id.image2);
        ImageView image3 = helper.getView(R.id.image3);
        RelativeLayout image_rl = helper.getView(R.id.image_rl);
        ViewGroup.LayoutParams pa = image_rl.getLayoutParams();
        pa.width = width;
        pa.height = width;
        image_rl.setLayoutParams(pa);
        // Only the first three pictures are used; slots without a picture keep "" and are still
        // passed to the loader along with the placeholder drawable.
        String uri1 = "",uri2 = "",uri3 = "";
        for(int i=0;i<picList.size();i++){
            if(i == 0){
                uri1 = picList.get(i);
            }else if(i == 1){
                uri2 = picList.get(i);
            }else if(i == 2){
                uri3 = picList.get(i);
            }
        }
        LoadImageViewUtils.LoadRoundImageView(context,uri1,R.drawable.default_image_round4,image1, 3);
        LoadImageViewUtils.LoadRoundImageView(context,uri2,R.drawable.default_image_round4,image2,3);
        LoadImageViewUtils.LoadRoundImageView(context,uri3,R.drawable.default_image_round4,image3,3);

        // lastClick is the timestamp PlantsFragment saved when this category was last tapped; in
        // setGone the boolean means visible, so true shows the badge.
        String lastClick = UserDao.getPlantsLastClick(item.getId());
        if(isNew){
            // 未点击过当前版本时显示"新"标记
            if(lastClick == null || !lastClick.equals(item.getTimestamp())){
                helper.setGone(R.id.new_iv,true);
            }else {
                helper.setGone(R.id.new_iv,false);
            }
        }else {
            helper.setGone(R.id.new_iv,false);
        }
    }
}
