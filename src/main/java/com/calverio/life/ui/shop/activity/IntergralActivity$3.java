package com.calverio.life.ui.shop.activity;

import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;

import java.util.List;

/**
 * Fills the points goods grid from a single request with no paging.
 */
class IntergralActivity$3 extends ApiCallBack2<List<ThemeGoodsViewsBean>> {

    final IntergralActivity activity;

    IntergralActivity$3(IntergralActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onMsgSuccess(List<ThemeGoodsViewsBean> v) {
        super.onMsgSuccess(v);
        if (activity.adapter != null) {
            // Clearing before addList makes a reload replace items instead of duplicating them.
            activity.adapter.clear();
        }
        activity.adapter.addList(v);
    }

    @Override
    public void onResultNullOrEmptyList(ApiResult<List<ThemeGoodsViewsBean>> apiresult) {
        super.onResultNullOrEmptyList(apiresult);
        // An empty result removes stale items so the grid falls back to its empty view.
        if (activity.adapter != null) {
            activity.adapter.clear();
        }
        activity.emptyLayout.setNoDataContent("\u6CA1\u6709\u6570\u636E");
        // The empty-result and failure paths set the same error type on the empty layout.
        activity.emptyLayout.setErrorType(3);
    }

    @Override
    public void onMsgFailure(String desc) {
        // On failure the current items stay in place; only the empty layout text and type change.
        super.onMsgFailure(desc);
        activity.emptyLayout.setNoDataContent(desc);
        activity.emptyLayout.setErrorType(3);
    }
}
