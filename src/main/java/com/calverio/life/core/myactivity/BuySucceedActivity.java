/*
 * Shows the purchase-success page for a training class. It reads ids and flags from the launching
 * intent, binds its views, then asks the server for the result and fills the page when the reply
 * arrives. The request callback stores the share model and calls fillData. fillData loads the card
 * image, optionally stamped with a corner watermark, and a blurred cover for the background
 * through the image loader. The share button relies on that stored model, so tapping it before a
 * successful response does nothing.
 */
package com.calverio.life.core.myactivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverio.life.R;
import com.calverio.life.base.BasePubActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.BuySucceedInfo;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class BuySucceedActivity extends BasePubActivity {

    @BindView(R.id.bg_iv)
    ImageView bgIv;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.top_txt)
    TextView topTxt;
    @BindView(R.id.top_rlayout)
    RelativeLayout topRlayout;
    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.share_tv)
    MyFzlthTextView shareTv;
    /**
     * Values from the launching intent's extras "TrainClassId", "trainApplyId", "ShareType" and
     * "from"; they become the request parameters in BuySuccessInfo.
     */
    String tid,trainApplyId,type,from;
    /**
     * Null until a successful response carries data; the share click returns early while it is
     * null.
     */
    BuySucceedInfo.ShareModelBean shareModel;
    /**
     * From the "dialog" extra, default false; fillData makes the share button visible only when
     * this is true.
     */
    boolean dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tid = getIntent().getStringExtra("TrainClassId");
        trainApplyId = getIntent().getStringExtra("trainApplyId");
        type = getIntent().getStringExtra("ShareType");
        from = getIntent().getStringExtra("from");
        dialog = getIntent().getBooleanExtra("dialog",false);
        // The layout has to be set before initView, because ButterKnife.bind looks the views up in
        // it.
        setContentView(R.layout.activity_buy_succeed);
        initView();
    }

    public void initView() {
        // This binding comes first because every view field stays null until it runs.
        ButterKnife.bind(this);
        topTxt.setText("购买成功");
        mImmersionBar.titleBar(topRlayout).transparentStatusBar().init();
        // Starts the asynchronous request; the views are filled later, from its callback, not
        // here.
        BuySuccessInfo();
    }

    /**
     * Called from the request callback with non-null data; both image loads run asynchronously,
     * and each view is set only when its own load completes, so a failed or cancelled load leaves
     * that view as it was.
     */
    private void fillData(BuySucceedInfo param) {
        if (dialog) {
            shareTv.setVisibility(View.VISIBLE);
        }else{
            shareTv.setVisibility(View.GONE);
        }
        //加载分享图片
        ImageLoader.getInstance().loadImage(param.getCardImageUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                //进行水印处理
                if (param.getChapterVal() == 1) {
                    Bitmap photo = BitmapFactory.decodeResource(getResources(), R.drawable.no_use);
                    Bitmap watermarked = LoadImageViewUtils.createWaterMaskRightTop(BuySucceedActivity.this, bitmap, photo, 0, 0);
                    shareIv.setImageBitmap(watermarked);
                } else if (param.getChapterVal() == 2) { //已使用
                    Bitmap photo = BitmapFactory.decodeResource(getResources(), R.drawable.is_use);
                    Bitmap watermarked = LoadImageViewUtils.createWaterMaskRightTop(BuySucceedActivity.this, bitmap, photo, 0, 0);
                    shareIv.setImageBitmap(watermarked);
                } else {
                    shareIv.setImageBitmap(bitmap);
                }
                shareIv.setAdjustViewBounds(true);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        ImageLoader.getInstance().loadImage(param.getCoverImageUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                //进行模糊处理
                bgIv.setImageBitmap(LoadImageViewUtils.blurBitmap(BuySucceedActivity.this,bitmap,10));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    public void BuySuccessInfo() {
        Map<String, String> params = new HashMap<>();
        // Only the two ids pass through StringUtils.getString; type and from go in as read, so
        // they are null when those extras were missing from the intent.
        params.put("trainClassId", StringUtils.getString(tid));
        params.put("trainApplyId", StringUtils.getString(trainApplyId));
        params.put("type", type);
        params.put("from", from);
        HtxqApiFactory.getApi().getSignResult(params).enqueue(new CallBackAsCode<ApiResponse<BuySucceedInfo>>() {
            @Override
            public void onSuc(Response<ApiResponse<BuySucceedInfo>> response) {
                BuySucceedInfo data = response.body().getData();
                // A successful call without data leaves shareModel null and the page unfilled.
                if (data != null) {
                    shareModel = data.getShareModel();
                    fillData(data);
                }
            }

            @Override
            public void onFail(String message, String resultCode) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick({R.id.img_back, R.id.share_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.share_tv:
                // Drops a tap that NetUtil reports as following the previous one too quickly.
                if(NetUtil.isFastDoubleClick())return;
                if (shareModel == null) {
                    return;
                }
                // Share type 2 passes mode 2 to ShareUtil; every other type passes 4.
                if (shareModel.getType() == 2) {
                    new ShareUtil(this, shareModel.getCaption(), shareModel.getLink(), shareModel.getDetails(), shareModel.getImage(), 2).showQuickOption();
                } else {
                    new ShareUtil(this, shareModel.getCaption(), shareModel.getLink(), shareModel.getDetails(), shareModel.getImage(), 4).showQuickOption();
                }
                break;
        }
    }

}
