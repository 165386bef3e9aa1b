/*
 * Receives the result of a getMyActivity request and writes it into MyActivityActivity's list,
 * paging index and adapter.
 */
package com.calverio.life.ui.personal.activity;

import com.calverio.life.bean.MyActivityBean;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;

import java.util.List;

class MyActivityDataCallBack extends ApiCallBack2<List<MyActivityBean>>{
    final MyActivityActivity activity;

    MyActivityDataCallBack(MyActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMsgFailure(String errMsg) {
        super.onMsgFailure(errMsg);
    }

    @Override
    public void onResultNullOrEmptyList(ApiResult<List<MyActivityBean>> apiResult) {
        super.onResultNullOrEmptyList(apiResult);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Ends the refresh or load-more indicator once the request has finished.
        activity.recyclerView.refreshComplete(0);
    }

    @Override
    public void onMsgSuccess(List<MyActivityBean> apiResult) {
        super.onMsgSuccess(apiResult);
        // Advancing only on success lets a failed page be requested again: after page 0 arrives,
        // index becomes 1, so the next load-more asks for page 1.
        activity.index++;
        if(activity.refresh){
            activity.list.clear();
        }
        activity.list.addAll(apiResult);
        activity.adapter.setData(activity.list);
    }

}
