/*
 * Loads province-level area lists by reading a JSON asset file and parsing it with Gson into
 * ProvinceBean lists; the two methods differ only in which asset file they read.
 */
package com.calverio.life.city;

import android.content.Context;

import com.calverio.life.ui.city.FileUtil;
import com.calverio.life.ui.city.ProvinceBean;
import com.calverio.life.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AreaDao {

    //完整的地址数据
    public static List<ProvinceBean> getAllProvince(Context context) {
        String allProvinceJson = FileUtil.readAssets(context, "AreaJson.json");
        // The empty anonymous subclass keeps the full List<ProvinceBean> type at runtime, so Gson
        // can build typed elements.
        TypeToken<List<ProvinceBean>> type = new TypeToken<List<ProvinceBean>>() {
        };
        return GsonUtil.fromJson(allProvinceJson, type);
    }

    //个人信息修改时用的获取地址的方法
    public static List<ProvinceBean> getPersonInfoProvince(Context context) {
        String allProvinceJson = FileUtil.readAssets(context, "AreaJson1.json");
        TypeToken<List<ProvinceBean>> type = new TypeToken<List<ProvinceBean>>() {
        };
        return GsonUtil.fromJson(allProvinceJson, type);
    }

}
