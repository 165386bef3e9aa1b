package com.calverio.life.net;

import com.calverio.life.bean.CircleItemModel;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for the circle type list response.
class CommunityTask$4$1 extends TypeToken<Msg<List<CircleItemModel>>> {

    CommunityTask$4$1(final CommunityTask$4 task) {
    }
}
