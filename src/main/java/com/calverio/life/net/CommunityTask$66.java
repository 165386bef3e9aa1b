/*
 * Publishes a new bbs post or talk, with images, through a multipart form. onGetData picks the
 * create endpoint from publishType and adds the session token. It then builds the upload list,
 * putting a compressed temp copy in place of each oversized image. After sending the form with the
 * param map, it clears the temp folder. onParseJson reads the reply with createBySimpleMsgStrNew.
 */
package com.calverio.life.net;

import android.os.Environment;

import com.calverio.life.app.AppConfig;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.FileUtil;
import com.calverio.life.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class CommunityTask$66
  extends AsyncTaskWrapper
{
  final int publishType;
  final List filePaths;
  final Map param;
  
  CommunityTask$66(ApiCallBack paramApiCallBack, int paramInt, List paramList, Map paramMap)
  {
    super(paramApiCallBack);
    this.publishType = paramInt;
    this.filePaths = paramList;
    this.param = paramMap;
  }
  
  @Override
  public String onGetData()
  {
    String str = "";
    if (this.publishType == 0) {
      str = "/bbs/createBbs?token=";
    } else if (this.publishType == 1) {
      str = "/talk/createTalk?token=";
    }
    // publishType 0 posts to createBbs and 1 posts to createTalk. The same value is also passed to
    // postSyncFilesForm.
    str = "http://api.blossom.example/cactus" + str + UserDao.getUserToken();
    List<File> localArrayList = new ArrayList<>();
    Iterator localIterator = this.filePaths.iterator();
    while (localIterator.hasNext())
    {
      String str2 = (String)localIterator.next();
      File localImageFile = new File(str2);
      // Images larger than 500 KB are compressed into the temp folder before upload
      if (localImageFile.length() > 512000L)
      {
        // The temp folder is created before compressing, so the compressed copy has a directory to
        // be written into.
        File localFile = new File(AppConfig.SDFILE_IMAGE_TEMP_PATH);
        if (!localFile.exists()) {
          localFile.mkdirs();
        }
        // The current list size is used as a prefix, which keeps temp names distinct when two
        // inputs share a file name. For example, the third image, named a.jpg, becomes 2_a.jpg.
        String str1 = AppConfig.SDFILE_IMAGE_TEMP_PATH + localArrayList.size() + "_" + localImageFile.getName();
        // If compression fails, the original file is uploaded instead, so every path in filePaths
        // still produces exactly one file in the upload.
        if (ImageUtils.compressImageAndSaveToFile(str2, new File(str1), 150)) {
          localArrayList.add(new File(str1));
        } else {
          localArrayList.add(localImageFile);
        }
      }
      else
      {
        localArrayList.add(localImageFile);
      }
    }
    String localResult = OkHttpUtil.postSyncFilesForm(str, this.publishType, this.param, localArrayList);
    // The temp folder is cleared only after the upload, because the form reads the compressed
    // copies. It is cleared only while external storage reports mounted.
    if (Environment.getExternalStorageState().equals("mounted")) {
      FileUtil.clearFileWithPath(AppConfig.SDFILE_IMAGE_TEMP_PATH);
    }
    return localResult;
  }
  
  @Override
  public ApiResult onParseJson(String paramString)
  {
    return ApiResult.createBySimpleMsgStrNew(paramString);
  }
}
