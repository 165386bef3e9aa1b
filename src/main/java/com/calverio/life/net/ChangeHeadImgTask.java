/*
 * Uploads a new profile picture. The file at filePath is read into bytes and Base64-encoded into a
 * form field, then posted with the file extension and the UserDao id and token.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import android.util.Base64;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改头像
 */
final class ChangeHeadImgTask extends AsyncTaskWrapper{
	final String filePath;
	ChangeHeadImgTask(ApiCallBack callBack,String filePath) {
		super(callBack);
		this.filePath = filePath;
	}

	@Override
	public String onGetData() throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "changeHeadImg");
		map.put("userId", UserDao.getUserId());
		map.put("token", UserDao.getUserToken());
		//上传文件
		byte[] fileText = UserTask.FileToByteArray(filePath);
		// If the read returns null, the base64 field is left out, but the request is still sent.
		if(fileText != null){
			map.put("base64", new String(Base64.encode(fileText, 0,
					fileText.length,Base64.DEFAULT)));
		}
		// Takes the text after the last dot, e.g. "/x/a.png" gives "png". With no dot, lastIndexOf
		// is -1, so the whole path is sent.
		map.put("fileType", filePath.substring(filePath.lastIndexOf(".")+1));
		return OkHttpUtil.postSync("http://app.petal-service.example/servlet/UserCustomerServlet", map);
	}

	@Override
	public ApiResult onParseJson(String jsonStr)  {
		return ApiResult.createBySimpleMsgStr(jsonStr);
	}

}
