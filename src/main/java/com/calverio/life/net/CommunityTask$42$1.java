package com.calverio.life.net;

import com.calverio.life.bean.CircleListBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for the posts-by-circle list response.
class CommunityTask$42$1 extends TypeToken<Msg<List<CircleListBean>>> {

    CommunityTask$42$1(final CommunityTask$42 task) {
    }
}
