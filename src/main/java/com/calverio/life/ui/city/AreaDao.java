/*
 * Reads bundled JSON asset files and parses them with Gson into typed lists. Each method reads its
 * own asset and keeps no cache, so every call rereads and reparses the file.
 */
package com.calverio.life.ui.city;

import android.content.Context;

import com.calverio.life.ui.shop.location.CityBeanLo;
import com.calverio.life.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 封装获取省市区数据的方法
 */
public class AreaDao {
	/**
	 * 获取全部的省市数据
	 */
	public static List<ProvinceBean> getAllProvince(Context context) {
		// The anonymous TypeToken subclass keeps the generic element type after erasure, so Gson
		// builds ProvinceBean objects rather than untyped maps.
		String json = FileUtil.readAssets(context, "AreaJson.json");
		List<ProvinceBean> provinceList = GsonUtil.fromJson(json,
				new TypeToken<List<ProvinceBean>>() {
				});

		return provinceList;
	}
	/**
	 * 获取全部的省市数据，用于个人信息
	 */
	public static List<ProvinceBean> getPersonInfoProvince(Context context) {
		// The same parsing is used as above, but on a separate asset, so the personal-info list
		// can differ from the general one.
		String json = FileUtil.readAssets(context, "AreaJson1.json");
		List<ProvinceBean> provinceList = GsonUtil.fromJson(json,
				new TypeToken<List<ProvinceBean>>() {
				});

		return provinceList;
	}

	/**
	 * 获取省下面的城市
	 */
	public static List<CityBeanLo> getAllProvinceCity(Context context) {
		String json = FileUtil.readAssets(context, "mycity.json");
		List<CityBeanLo> provinceList = GsonUtil.fromJson(json,
				new TypeToken<List<CityBeanLo>>() {
				});
		return provinceList;
	}
}
