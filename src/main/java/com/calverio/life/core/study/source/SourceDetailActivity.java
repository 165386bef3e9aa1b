/*
 * Shows source images in a swipeable pager, filled from the list stored under the "source" key of
 * WeakDataHolder, with the selected page's caption, price and like count shown around it. When the
 * last page is selected, more items are fetched and appended to the list, and the adapter is
 * handed the whole list again. The download button requires login and a one-time consent, then
 * asks the server for permission and fetches the file with OkHttp off the main thread. The result
 * is reported back through mHandler, which closes the counted loading dialog. A successful like
 * updates the bean in place and posts a SourceLikeEvent for other screens.
 */
package com.calverio.life.core.study.source;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.LikeReturn;
import com.calverio.life.bean.SourceBean;
import com.calverio.life.bean.SourceCheckDownLoadBean;
import com.calverio.life.bean.SourceTopBean;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.event.SourceLikeEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.WeakDataHolder;
import com.calverio.life.ui.fragment.ActionSheet;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.BufferedSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SourceDetailActivity extends BaseActivity
    implements View.OnClickListener, ActionSheet.ActionSheetListener {
  private Activity act;
  private TextView tvName;
  private TextView time_tv;
  private TextView tag_tv;
  private ImageView ivDownloadImg;
  /**
   * Position of the page on screen; the download, like and report actions all read the bean at
   * this index.
   */
  int currentIndex = 0;

  private TextView tv_price;
  private LinearLayout like_ll;
  private TextView tv_like;
  private ImageView iv_like;

  ImageView iv_back, iv_more;
  private ViewPager mViewPager;
  private Dialog downloadDialog;

  private Dialog dialog;
  /** Shows of the loading dialog not yet matched by a hideLoadingDialog. */
  private int loadingShows;
  /**
   * Starts as an empty list but is replaced by whatever the holder returns, so code below that
   * indexes it still guards against null.
   */
  private List<SourceBean> sourceBeans;
  private Intent intent;
  public static final int REQUEST_PICTURE = 201;
  /**
   * Page number sent with the next list request; it is incremented only after a non-empty page
   * arrives, and a value of -1 turns off loading more.
   */
  private int index;
  private String category = "";
  private String type = "";
  /**
   * Copied from the "where" and "adapterIndex" extras and passed back unchanged in each
   * SourceLikeEvent, so the sending screen can find the liked item.
   */
  private int where, position;
  private SourceDetailAdapter adapter;
  /**
   * Written by CheckDownLoad before a download starts and read by mHandler when that download
   * succeeds.
   */
  private String downloadHint;
  private RelativeLayout rl_top;

  @Override
  public void initViews(Bundle savedInstanceState) {
    act = this;
    rl_top = findViewById(R.id.rl_top);
    mImmersionBar.titleBar(rl_top).statusBarColor(R.color.color_f9f9f9).init();
    mViewPager = findViewById(R.id.view_pager);
    iv_back = findViewById(R.id.iv_back);
    iv_more = findViewById(R.id.iv_more);
    ivDownloadImg = findViewById(R.id.iv_download_img);
    tvName = findViewById(R.id.tv_name);
    time_tv = findViewById(R.id.time_tv);
    tag_tv = findViewById(R.id.tag_tv);
    tv_price = findViewById(R.id.tv_price);
    tv_like = findViewById(R.id.tv_like);
    iv_like = findViewById(R.id.iv_like);
    like_ll = findViewById(R.id.like_ll);
    // The adapter starts empty; initDate fills it, so initDate must run after setAdapter.
    adapter = new SourceDetailAdapter(null, act);
    mViewPager.setAdapter(adapter);
    initDate();
    initListener();
  }

  private void initListener() {
    iv_back.setOnClickListener(this);
    iv_more.setOnClickListener(this);
    ivDownloadImg.setOnClickListener(this);
    like_ll.setOnClickListener(this);
    mViewPager.addOnPageChangeListener(
        new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(
              int position, float positionOffset, int positionOffsetPixels) {}

          @Override
          public void onPageSelected(int position) {
            // The labels are refreshed from the newly selected bean before currentIndex moves to
            // it.
            setViewText(sourceBeans.get(position));
            // load the next page when the last item is reached
            if (position == sourceBeans.size() - 1) {
              Logger.e("当前位置:" + position + "长度:" + sourceBeans.size());
              // A list that starts already ending on its last page never fires this, because no
              // page change happens until the user swipes back and forth.
              if (index != -1) {
                getSourceList();
              }
            }
            currentIndex = position;
          }

          @Override
          public void onPageScrollStateChanged(int state) {}
        });
  }

  private void initDate() {
    intent = getIntent();
    if (sourceBeans == null) {
      sourceBeans = new ArrayList<>();
    }
    // Missing extras leave category and type null and the int fields 0, which makes getSourceList
    // take the banner branch.
    category = intent.getStringExtra("category");
    type = intent.getStringExtra("type");
    where = intent.getIntExtra("where", 0);
    position = intent.getIntExtra("adapterIndex", 0);
    index = intent.getIntExtra("index", 0);
    currentIndex = intent.getIntExtra("currentindex", 0);
    sourceBeans = (List<SourceBean>) WeakDataHolder.getInstance().getData("source");
    // addList ignores a null list, so the adapter then stays empty.
    adapter.addList(sourceBeans);
    mViewPager.setCurrentItem(currentIndex);
    // The pager clamps a "currentindex" extra past either end of the list to its first or last
    // page, and currentIndex follows it. An empty list is still checked before indexing.
    currentIndex = mViewPager.getCurrentItem();
    if (sourceBeans != null && currentIndex < sourceBeans.size() && sourceBeans.get(currentIndex) != null) {
      setViewText(sourceBeans.get(currentIndex));
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_source_viewpager;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.iv_download_img:
        if (!UserDao.checkUserIsLogin()) {
          MyToast.show("您尚未登录，请先登录");
          intent = new Intent(this, LoginActivity.class);
          startActivity(intent);
        } else {
          // A stored value of 0 means consent has not been given yet. Agreeing stores 1, so later
          // taps go straight to the permission check; declining only closes the dialog, so it
          // appears again on the next tap.
          if (UserDao.getSourceDownLoadFirstDialog() == 0) {
            downloadDialog =
                DialogUtil.showTowBtnDialog(
                    act,
                    "您所下载的图片仅供学习交流使用，禁止一切商业用途。",
                    "同意",
                    "不同意",
                    1,
                    new View.OnClickListener() {

                      @Override
                      public void onClick(View view) {
                        downloadDialog.dismiss();
                        UserDao.setSourceDownLoadFirstDialog(1);
                        // The bean is read when the user agrees, so it follows any page change
                        // made while the dialog was open.
                        SourceBean bean = sourceBeans.get(currentIndex);
                        CheckDownLoad(bean);
                      }
                    },
                    new View.OnClickListener() {

                      @Override
                      public void onClick(View view) {
                        downloadDialog.dismiss();
                      }
                    });
          } else {
            CheckDownLoad(sourceBeans.get(currentIndex));
          }
        }
        break;
      case R.id.iv_more:
        showMenu();
        break;
      case R.id.like_ll:
        if (!UserDao.checkUserIsLogin()) {
          goToLogin();
          break;
        }
        SourceBean bean = sourceBeans.get(currentIndex);
        // A page that is already liked ignores the tap; no unlike request exists.
        if (!bean.isLike()) {
          postLike(bean);
        }

        break;
    }
  }

  private void postLike(final SourceBean bean) {
    HtxqApiFactory.getApi()
        .likeSource(bean.getId())
        .enqueue(
            new CallBackAsCode<ApiResponse<LikeReturn>>() {
              @Override
              public void onSuc(Response<ApiResponse<LikeReturn>> response) {
                // The body is used without a null check.
                LikeReturn data = response.body().getData();
                if (data != null) {
                  bean.setLikeCount(data.getLikeCount());
                  bean.setLike(true);
                  updateLikeView(bean);
                  MyToast.show("喜欢+1");
                  // For a where value of 3 or more the event also carries position, the index the
                  // opener passed in; lower values send only the page index.
                  if (where >= 3) {
                    EventBus.getDefault()
                        .post(
                            new SourceLikeEvent(
                                where, position, currentIndex, true, data.getLikeCount()));
                  } else {
                    EventBus.getDefault()
                        .post(new SourceLikeEvent(where, currentIndex, true, data.getLikeCount()));
                  }
                }
              }

              @Override
              public void onFail(String errorCode, String errorMessage) {}

              @Override
              public void onFinish() {}
            });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  private void showMenu() {
    ActionSheet.createBuilder(this, getSupportFragmentManager())
        .setCancelButtonTitle("取消")
        .setOtherButtonTitles("举报")
        .setCancelableOnTouchOutside(true)
        .setListener(this)
        .show();
    // The navigation bar is hidden while the sheet is open, and onDismiss shows it again.
    ImmersionBar.with(this)
        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        .statusBarDarkFont(true)
        .init();
  }

  @Override
  public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    ImmersionBar.with(this)
        .hideBar(BarHide.FLAG_SHOW_BAR)
        .statusBarDarkFont(true)
        .init();
  }

  @Override
  public void onOtherButtonClick(ActionSheet actionSheet, int index) {
    // The sheet has one button besides cancel, so index 0 means report. This index parameter hides
    // the paging field of the same name. The report screen gets the bean's id under "imageId".
    if (index == 0) {
      SourceBean bean = sourceBeans.get(currentIndex);
      if (bean != null) {
        intent = new Intent(act, ReportActivity.class);
        intent.putExtra("imageId", bean.getId());
        startActivity(intent);
      }
    }
  }

  public void setViewText(SourceBean s) {
    String copyright = s.getCopyright();
    String timestamp = s.getTimestamp();
    String categoryName = s.getCategoryName();
    int integral = s.getIntegral();
    // A blank field clears its label, so text left from the previous page does not remain.
    tvName.setText(StringUtils.isNotBlank(copyright) ? copyright : "");
    time_tv.setText(StringUtils.isNotBlank(timestamp) ? timestamp : "");
    tag_tv.setText(StringUtils.isNotBlank(categoryName) ? categoryName : "");
    // A price of 0 shows the free label on a dark background; for example, 20 shows as "20学分" with
    // the other background.
    if (integral == 0) {
      tv_price.setBackgroundResource(R.drawable.black_round3_bg);
      tv_price.setText("免费");
    } else {
      tv_price.setBackgroundResource(R.drawable.source_tag_bg2);
      tv_price.setText(integral + "学分");
    }
    updateLikeView(s);
  }

  private void updateLikeView(SourceBean bean) {
    int likeCount = bean.getLikeCount();
    if (bean.isLike()) {
      iv_like.setImageResource(R.drawable.yidianzan);
    } else {
      iv_like.setImageResource(R.drawable.dianzan);
    }
    // For example, 0 or less shows the word label, 42 shows "42", and 1000 shows "999+".
    if (likeCount <= 0) {
      tv_like.setText("喜欢");
    } else if (likeCount > 999) {
      tv_like.setText("999+");
    } else {
      tv_like.setText(likeCount + "");
    }
  }

  /**
   * 获取素材列表
   */
  private void getSourceList() {
    // A blank type loads the banner list for category at page index; otherwise the search results
    // for type are loaded at page index.
    if (!StringUtils.isNotBlank(type)) {
      HtxqApiFactory.getApi()
          .getSourceBannerList(index, category)
          .enqueue(
              new CallBackAsCode<ApiResponse<SourceTopBean>>() {
                @Override
                public void onSuc(Response<ApiResponse<SourceTopBean>> response) {
                  SourceTopBean d = response.body().getData();
                  // An empty page leaves index unchanged, so the next time the last page is
                  // selected the same page is requested again.
                  if (d != null && d.getList().size() > 0) {
                    index++;
                    if (sourceBeans == null) {
                      sourceBeans = new ArrayList<SourceBean>();
                    }
                    for (SourceBean sourceBean : d.getList()) {
                      sourceBeans.add(sourceBean);
                    }
                    // The labels are set again for the current page, then the adapter copies the
                    // enlarged list and notifies the pager, which can then show the new pages.
                    setViewText(sourceBeans.get(currentIndex));
                    adapter.addList(sourceBeans);
                  }
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {}

                @Override
                public void onFinish() {}
              });
    } else {
      HtxqApiFactory.getApi()
          .searchSourceList(type, index)
          .enqueue(
              new CallBackAsCode<ApiResponse<List<SourceBean>>>() {
                @Override
                public void onSuc(Response<ApiResponse<List<SourceBean>>> response) {
                  List<SourceBean> d = response.body().getData();
                  if (d != null && d.size() > 0) {
                    index++;
                    // Unlike the banner branch, this adds to sourceBeans without a null check.
                    sourceBeans.addAll(d);
                    setViewText(sourceBeans.get(currentIndex));
                    adapter.addList(sourceBeans);
                  }
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {}

                @Override
                public void onFinish() {}
              });
    }

  }

  // check download permission
  private void CheckDownLoad(final SourceBean bean) {
    HtxqApiFactory.getApi()
        .downSourcePermission(bean.getId())
        .enqueue(
            new CallBackAsCode<ApiResponse<SourceCheckDownLoadBean>>() {
              @Override
              public void onSuc(Response<ApiResponse<SourceCheckDownLoadBean>> response) {
                SourceCheckDownLoadBean data = response.body().getData();
                if (data != null) {
                  String customerId = UserDao.getUserId();
                  String token = UserDao.getUserToken();
                  // A permission of 2 downloads with a plain success hint, 1 downloads with a hint
                  // naming the credits charged (plain if the price is 0), and 0 shows the
                  // not-enough-credits toast. Any other value does nothing.
                  switch (data.getPermission()) {
                    case 2:
                      downloadHint = "下载成功";
                      // The user id and token are added with "&", so the download URL is expected
                      // to carry a query string already.
                      downloadFile(bean.getDownloadUrl() + "&customerId=" + customerId + "&token=" + token);
                      break;
                    case 1:
                      if (bean.getIntegral() == 0) {
                        downloadHint = "下载成功 ";
                      } else {
                        downloadHint = "下载成功 -" + bean.getIntegral() + "学分";
                      }
                      downloadFile(bean.getDownloadUrl() + "&customerId=" + customerId + "&token=" + token);
                      break;
                    case 0:
                      MyToast.show("您的学分不足，无法下载");
                      break;
                  }
                }
              }

              @Override
              public void onFail(String errorCode, String errorMessage) {}

              @Override
              public void onFinish() {}
            });
  }

  /**
   * Shows are counted: the first creates the dialog, later ones while it is owed a hide show the
   * same one, and the hide matching the last show closes it. So every show must be matched by
   * exactly one hideLoadingDialog.
   */
  void showLoadingDialog() {
    if (loadingShows++ == 0) {
      dialog = DialogUtil.createLoadingDialog(act, "");
      dialog.setCanceledOnTouchOutside(false);
    }
    dialog.show();
  }

  void hideLoadingDialog() {
    // For example, two shows raise the count to 2 with one dialog; the first hide brings it to 1
    // and the dialog stays, and the second brings it to 0, closing the dialog and clearing the
    // field.
    if (--loadingShows == 0) {
      dialog.dismiss();
      dialog = null;
    }
  }

  @Override
  protected void onDestroy() {
    // A download still running when the screen goes has its dialog closed here, while the window
    // is still there; dismissing it again from the handler's later hideLoadingDialog does nothing.
    if (dialog != null) {
      dialog.dismiss();
    }
    super.onDestroy();
  }

  private void downloadFile(final String imgUrl) {
    // Without mounted external storage only a toast is shown and no loading dialog is opened, so
    // no hide is owed.
    if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
      MyToast.show("请插入sdcard");
    } else {
      showLoadingDialog();
      // The start time is used only for the total-time log line.
      final long startTime = System.currentTimeMillis();
      Log.i("DOWNLOAD", "startTime=" + startTime);
      // The token's value, up to the next "&", is masked before the URL is logged.
      Log.i("DOWNLOADURL", imgUrl.replaceAll("token=[^&]*", "token=***"));
      Request request = new Request.Builder().url(imgUrl).build();
      // OkHttp runs these callbacks on its own thread, so UI work is passed to mHandler as message
      // 0 (failure) or 1 (success).
      new OkHttpClient()
          .newCall(request)
          .enqueue(
              new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  e.printStackTrace();
                  Log.i("DOWNLOAD", "download failed");
                  mHandler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                  BufferedSink sink = null;
                  try {
                    // A non-2xx status counts as a failure; the finally block still closes the
                    // response.
                    if (!response.isSuccessful()) {
                      mHandler.sendEmptyMessage(0);
                      return;
                    }
                    // 储存下载文件的目录
                    File file = new File(Environment
                        .getExternalStorageDirectory(), "htxq/研究社素材库");
                    if (!file.exists()) {
                      file.mkdirs();
                    }
                    String path = file.getAbsolutePath();
                    // 保存图片格式
                    String r = "";
                    Logger.e("图片格式为： " + response.header("content-type"));
                    // The extension comes from the content-type header: jpeg gives .jpg, png gives
                    // .png, and any other type gives no extension. The file is named by the
                    // current millisecond clock.
                    if ("image/jpeg".equals(response.header("content-type"))) {
                      r = ".jpg";
                    } else if ("image/png".equals(response.header("content-type"))) {
                      r = ".png";
                    }
                    File apk = new File(path, new Date().getTime() + r);
                    sink = Okio.buffer(Okio.sink(apk));
                    // The whole body is streamed into the file before the sink is closed.
                    sink.writeAll(response.body().source());
                    sink.close();
                    // 下载完成后通知媒体库扫描该文件
                    SourceDetailActivity.this.sendBroadcast(
                        new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri
                            .parse("file://" + apk.getAbsolutePath())));
                    // Success is sent only after the file is fully written and closed.
                    mHandler.sendEmptyMessage(1);
                    Log.i("DOWNLOAD", "download success");
                    Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));
                  } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                  } finally {
                    if (sink != null) {
                      sink.close();
                    }
                    response.close();
                  }
                }
              });
    }
  }

  /**
   * Created without a Looper argument, this handler uses the creating thread's looper, so toasts
   * and dialog changes run on the UI thread. Both outcomes make the hideLoadingDialog call that
   * matches their download's show.
   */
  Handler mHandler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // Each download sends exactly one of these codes, and each code makes the one
          // hideLoadingDialog call that matches the show made in downloadFile.
          switch (msg.what) {
            case 0:
              MyToast.show("下载失败");
              hideLoadingDialog();
              break;
            case 1:
              MyToast.show(downloadHint);
              hideLoadingDialog();
              break;
          }
        }
      };
}
