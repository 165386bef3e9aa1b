package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShufflingImgBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for the carousel image list response.
class CommunityTask$31$1 extends TypeToken<Msg<List<ShufflingImgBean>>> {

    CommunityTask$31$1(final CommunityTask$31 task) {
    }
}
