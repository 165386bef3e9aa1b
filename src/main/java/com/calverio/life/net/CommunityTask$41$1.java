package com.calverio.life.net;

import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for the circle category list response.
class CommunityTask$41$1 extends TypeToken<Msg<List<HomeClassifyBean>>> {

    CommunityTask$41$1(final CommunityTask$41 task) {
    }
}
