/*
 * Shows one community post and its comments in a pull-to-refresh list, with an input box at the
 * bottom for sending new comments or replies. The post is rendered into a header view inflated in
 * initView, and comments go into CommentItmeAdapter, so initView must have run before initData
 * touches lv, plv or the header widgets. initData takes the post id from one of three intent
 * extras and calls getBbsDetail; on success it redraws the header and then calls getCommentList,
 * and onFinishLoad stops the refresh spinner when a comment load succeeds or fails, or when the
 * detail request fails. Several fields are shared across handlers: curCommunityModel backs the
 * praise, share, avatar and more-menu actions, toWrite holds the user being replied to, and
 * selectedModel holds the comment chosen for an action sheet. Action-sheet choices come back
 * through onOtherButtonClick and are routed by the string tag set in showMoreActionSheet.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseListAdapter;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.BaseResult;
import com.calverio.life.bean.CommentModel;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.bean.ListItem;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.DialogCallback;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.AisenTextView;
import com.calverio.life.view.CustomRelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ActionSheet.ActionSheetListener so that every sheet built in showMoreActionSheet
 * reports its button presses to onOtherButtonClick.
 */
public class BBSDetailHFActivity extends BaseTitleActivity implements ActionSheet.ActionSheetListener {

  String searchcode = "";
  PullToRefreshListView plv;
  ListView lv;
  /**
   * Root layout whose size changes are watched in initListeners; a drop in its height is treated
   * as the soft keyboard opening.
   */
  CustomRelativeLayout rl_keyborad;
  /**
   * Cancel bar that is visible only while the keyboard is judged open; tapping it also clears the
   * reply target.
   */
  LinearLayout ll_cancel;


  EditText edt_content;
  TextView tv_send;
  InputMethodManager imm;

  /**
   * Post id sent with every request here (detail, comments, praise, share, delete, report); stays
   * null if the intent carried none of the three extras that initData checks.
   */
  String communityId;

  /**
   * Post layout reused as the list's header row; every header widget below is looked up inside it
   * rather than in the activity layout.
   */
  View headview;
  ImageView iv_logo;
  private ImageView iv_da_v;
  TextView tv_title;
  TextView tv_detail;
  TextView tv_time;
  AisenTextView tv_content;
  ImageView iv_more;
  ImageView img_two_01;
  ImageView img_two_02;
  ImageView img_only;
  ImageView img_01;
  ImageView img_02;
  ImageView img_03;
  ImageView img_04;
  ImageView img_05;
  ImageView img_06;
  ImageView img_07;
  ImageView img_08;
  ImageView img_09;
  ImageView img_praise;
  TextView txt_replay;
  TextView txt_praise;
  TextView txt_share;
  private TextView tv_indenty;

  LinearLayout ll_share;
  LinearLayout ll_reply;
  LinearLayout ll_praise;
  LinearLayout ll_img01;
  LinearLayout ll_img02;
  LinearLayout ll_img03;
  LinearLayout ll_img_two;

  /**
   * Avatar images use options, the grid of three or more attachments uses options1, and one or two
   * attachments use options2; each set has its own placeholder.
   */
  ImageLoader imageLoader;
  DisplayImageOptions options;
  DisplayImageOptions options1;
  DisplayImageOptions options2;

  CommentItmeAdapter adapter;
  /**
   * The post currently shown: set from the intent model or from the detail response, and null
   * until one of these arrives, so actions that need it first check it.
   */
  CommunityModel curCommunityModel;

  /**
   * Reused for every navigation started from onClick and appointZan.
   */
  Intent intent;
  /**
   * Comment chosen from a row click; it must be set before showMoreActionSheet(1) and is read
   * again by deletePingLun and jubaoPingLun when a sheet button fires.
   */
  CommentModel selectedModel;
  /**
   * User being replied to; its id is sent with addComment, and null means a plain comment. The
   * cancel bar resets it to null.
   */
  UserModel toWrite;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bbsdetail_hf);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();
    // Page start here and page end in onPause bracket each visible period for analytics.
    MobclickAgent.onPageStart("帖子详细页面");
    MobclickAgent.onResume(this);
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("帖子详细页面");
    MobclickAgent.onPause(this);
  }

  @Override public void initView() {
    super.initView();

    // Inflated with no parent, so this view is not attached to the activity until addHeaderView
    // places it at list position 0.
    headview = getLayoutInflater().inflate(R.layout.adapter_bbslist, null);
    iv_logo = (ImageView) headview.findViewById(R.id.iv_logo);
    iv_da_v = (ImageView) headview.findViewById(R.id.iv_da_v);
    tv_title = (TextView) headview.findViewById(R.id.tv_title);
    tv_title.setTypeface(AppConfig.FACE_FANGZHENG);
    tv_detail = (TextView) headview.findViewById(R.id.tv_detail);
    tv_detail.setTypeface(AppConfig.FACE_FANGZHENG);
    tv_time = (TextView) headview.findViewById(R.id.tv_time);
    tv_indenty = (TextView) headview.findViewById(R.id.tv_indenty);
    tv_indenty.setTypeface(AppConfig.FACE_FANGZHENG);
    tv_content = (AisenTextView) headview.findViewById(R.id.tv_content);
    tv_content.setTypeface(AppConfig.FACE_FANGZHENG);
    iv_more = (ImageView) headview.findViewById(R.id.iv_more);

    img_two_01 = (ImageView) headview.findViewById(R.id.img_two_01);
    img_two_02 = (ImageView) headview.findViewById(R.id.img_two_02);
    img_only = (ImageView) headview.findViewById(R.id.img_only);
    img_01 = (ImageView) headview.findViewById(R.id.img_01);
    img_02 = (ImageView) headview.findViewById(R.id.img_02);
    img_03 = (ImageView) headview.findViewById(R.id.img_03);
    img_04 = (ImageView) headview.findViewById(R.id.img_04);
    img_05 = (ImageView) headview.findViewById(R.id.img_05);
    img_06 = (ImageView) headview.findViewById(R.id.img_06);
    img_07 = (ImageView) headview.findViewById(R.id.img_07);
    img_08 = (ImageView) headview.findViewById(R.id.img_08);
    img_09 = (ImageView) headview.findViewById(R.id.img_09);

    img_praise = (ImageView) headview.findViewById(R.id.img_praise);
    txt_replay = (TextView) headview.findViewById(R.id.txt_replay);
    txt_praise = (TextView) headview.findViewById(R.id.txt_praise);
    txt_share = (TextView) headview.findViewById(R.id.txt_share);
    ll_reply = (LinearLayout) headview.findViewById(R.id.ll_reply);
    ll_share = (LinearLayout) headview.findViewById(R.id.ll_share);
    ll_praise = (LinearLayout) headview.findViewById(R.id.ll_praise);

    ll_img01 = (LinearLayout) headview.findViewById(R.id.ll_img01);
    ll_img02 = (LinearLayout) headview.findViewById(R.id.ll_img02);
    ll_img03 = (LinearLayout) headview.findViewById(R.id.ll_img03);
    ll_img_two = (LinearLayout) headview.findViewById(R.id.ll_img_two);
    // From here on the views come from the activity's own layout, not from the header.
    rl_keyborad = (CustomRelativeLayout) findViewById(R.id.ll_activity_yxq_bbs);
    ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);

    plv = (PullToRefreshListView) findViewById(R.id.bbs_plv);
    lv = plv.getRefreshableView();
    // Only pulling from the top is allowed until initData has set the adapter and switched the
    // mode to BOTH.
    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    // Added before initData calls setAdapter; on older Android releases a header added after
    // setAdapter throws.
    lv.addHeaderView(headview);

    edt_content = (EditText) findViewById(R.id.edt_content);
    tv_send = (TextView) findViewById(R.id.tv_send);

    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  @Override public void initData() {

    // Must run before any shareTo... method asks ShareSDK for a platform.
    ShareSDK.initSDK(this);
    imageLoader = ImageLoader.getInstance();
    // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, which halves bitmap
    // memory; placeholders cover loading, empty URIs and failures.
    options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.head_def_user_no)
        .showImageForEmptyUri(R.mipmap.head_def_user_no)
        .showImageOnFail(R.mipmap.head_def_user_no)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

    options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_img_square)
        .showImageForEmptyUri(R.mipmap.default_img_square)
        .showImageOnFail(R.mipmap.default_img_square)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_error_rec)
        .showImageForEmptyUri(R.mipmap.default_error_rec)
        .showImageOnFail(R.mipmap.default_error_rec)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    // The extras are checked in a fixed order: communityId, then a whole CommunityModel, then
    // OBJID. Only the model path draws the header at once; the other two leave it blank until
    // getBbsDetail returns.
    if (getIntent().hasExtra("communityId")) {
      communityId = getIntent().getStringExtra("communityId");
      Logger.e("帖子id:" + communityId);
    } else if (getIntent().hasExtra("CommunityModel")) {
      curCommunityModel = (CommunityModel) getIntent().getSerializableExtra("CommunityModel");
      communityId = curCommunityModel.getId();
      // Uses imageLoader and the option sets, so it has to come after they are built above.
      setHeadviewData(curCommunityModel);
    } else if (getIntent().hasExtra("OBJID")) {
      communityId = getIntent().getStringExtra("OBJID");
    }
    setTopTxt("帖子详情");
    // The adapter starts with no rows; getCommentList fills it through setInfos.
    adapter = new CommentItmeAdapter(this, null);
    lv.setAdapter(adapter);
    // BOTH adds pull-from-bottom, which the refresh listener maps to loading the next page.
    plv.setMode(PullToRefreshBase.Mode.BOTH);
    // Starts the chain: the post detail first, then the first page of comments.
    getBbsDetail();
    plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");

    // After 500 ms the list is put into its refreshing state so the spinner shows while the
    // requests run; onFinishLoad ends it.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        plv.setRefreshing(true);
      }
    }, 500);
  }

  @Override public void initListeners() {
    super.initListeners();
    rl_keyborad.setOnSizeChangedListener(new CustomRelativeLayout.onSizeChangedListenter() {
      @Override public void onchange(int w, int h, int oldw, int oldh) {
        // Skips the first layout pass, when the old size is zero. For example, a height change
        // from 1920 to 1100 shows the cancel bar, and a change from 1100 back to 1920 hides it.
        if (w > 0 && h > 0 && oldw > 0 && oldh > 0) {
          if (h < oldh) {
            ll_cancel.setVisibility(View.VISIBLE);
          } else {
            ll_cancel.setVisibility(View.GONE);
          }
        }
      }
    });

    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header row, so position 0 is the post itself and is ignored. With
        // one header, list position 3 maps to adapter item 2.
        if (position < lv.getHeaderViewsCount()) {
          return;
        }
        CommentModel model = adapter.getItem(position - lv.getHeaderViewsCount());
        // Rows with no writer are not replyable, so the click is dropped.
        if (model.getWriter() != null) {
          toWrite = model.getWriter();
          edt_content.setHint("回复" + model.getWriter().getUserName());
          openKeyBoard();
        }
      }
    });

    plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull from the top reloads from the first page; a pull from the bottom appends the next
        // page.
        if (refreshView.isHeaderShown()) {
          getCommentList(true);
        } else {
          getCommentList(false);
        }
      }
    });

    // All of these route to onClick, which branches on the view id.
    tv_send.setOnClickListener(this);
    ll_cancel.setOnClickListener(this);

    ll_share.setOnClickListener(this);
    ll_reply.setOnClickListener(this);
    ll_praise.setOnClickListener(this);
    iv_more.setOnClickListener(this);
    iv_logo.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.tv_send:
        // Sending requires login; blank text is rejected before any request is made.
        if (!UserDao.checkUserIsLogin()) {
          PopupUtil.toast("您尚未登录，请先登录");
          intent = new Intent(this, LoginActivity.class);
          startActivity(intent);
        } else {
          if (StringUtils.isNotBlank(edt_content.getText().toString())) {
            sendPingLun();
          } else {
            PopupUtil.toast("评论内容不能为空");
          }
        }
        break;
      case R.id.ll_cancel:
        // Dropping toWrite makes the next send a plain comment instead of a reply.
        toWrite = null;
        edt_content.setHint("评论");
        hidenKeyBoard();
        break;
      case R.id.iv_logo:
        // Only possible once a post with an author has been loaded; otherwise the tap does
        // nothing.
        if (curCommunityModel == null || curCommunityModel.getCustomer() == null) {
          break;
        }
        UserModel user = curCommunityModel.getCustomer();
        // The author's profile fields are copied into an AuthorEntity, which UserInfoActivity
        // receives under the key USERMODEL.
        AuthorEntity author = new AuthorEntity();
        author.id = user.getId();
        author.headImg = user.getHeadImg();
        author.city = user.getCity();
        author.userName = user.getUserName();
        author.identity = user.getIdentity();
        author.content = user.getContent();
        author.isAddress = user.isAddress;
        author.mySubscibeNum = user.mySubscibeNum;
        author.subscibeNum = user.getSubscibeNum();
        author.auth = user.getAuth();
        author.newAuth = user.getNewAuth();
        intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("USERMODEL", author);
        startActivity(intent);
        break;
      case R.id.ll_share:
        showQuickOption();
        break;
      case R.id.ll_reply:
        if (!UserDao.checkUserIsLogin()) {
          PopupUtil.toast("您尚未登录，请先登录");
          intent = new Intent(this, LoginActivity.class);
          startActivity(intent);
        } else {
          openKeyBoard();
        }
        break;
      case R.id.ll_praise:
        // Passes the clicked container so that appointZan can find the icon and count inside it.
        appointZan(v);
        break;
      case R.id.iv_more:
        if (!UserDao.checkUserIsLogin()) {
          PopupUtil.toast("您尚未登录，请先登录");
          intent = new Intent(this, LoginActivity.class);
          startActivity(intent);
        } else {
          // Type 2 selects the post menu rather than a comment menu.
          showMoreActionSheet(2);
        }
        break;
    }
  }

  /**
   * Adds the user's appoint mark to the post. This needs a login, a loaded post, and no existing
   * mark. Local state changes only in the success callback, and setHasAppoint(true) there blocks
   * repeat requests. The count is shown capped: a count of 999 that becomes 1000 displays "999+".
   */
  private void appointZan(final View v) {
    if (!UserDao.checkUserIsLogin()) {
      PopupUtil.toast("您尚未登录，请先登录");
      intent = new Intent(this, LoginActivity.class);
      startActivity(intent);
    } else {
      if (curCommunityModel != null && !curCommunityModel.isHasAppoint()) {
        // Looked up inside the clicked view, so the icon and the text that change are the ones in
        // that container.
        final ImageView img = (ImageView) v.findViewById(R.id.img_praise);
        final TextView txt = (TextView) v.findViewById(R.id.txt_praise);
        CommunityTask.addZan(communityId, new DialogCallback<BaseResult<ListItem<CommentModel>>>(BBSDetailHFActivity.this) {
          @Override public void doSubSuccess(BaseResult<ListItem<CommentModel>> result) {
            img.setImageResource(R.mipmap.bbs_praise);
            curCommunityModel.setHasAppoint(true);
            curCommunityModel.setAppoint(curCommunityModel.getAppoint() + 1);
            txt.setText(curCommunityModel.getAppoint() > 999 ? "999+" : "" + curCommunityModel.getAppoint());
          }
        });
      }
    }
  }

  /**
   * Renders a post into the header. It can run twice (once from the intent model and once from the
   * network reply), so every image slot and row is reset before the attachments are applied again.
   */
  final void setHeadviewData(CommunityModel response) {
    UserModel user = response.getCustomer();
    if (user != null) {
      // newAuth values "3" or "2" show one badge, "1" shows another, and anything else hides the
      // badge.
      if ("3".equals(user.getNewAuth()) | "2".equals(user.getNewAuth())) {
        iv_da_v.setVisibility(View.VISIBLE);
        iv_da_v.setImageResource(R.mipmap.ic_auth_vip);
      } else if ("1".equals(user.getNewAuth())) {
        iv_da_v.setVisibility(View.VISIBLE);
        iv_da_v.setImageResource(R.mipmap.ic_auth_daren);
      } else {
        iv_da_v.setVisibility(View.GONE);
      }

      // A blank avatar address shows the default head image instead of starting a load.
      if (StringUtils.isNotBlank(user.getHeadImg())) {
        imageLoader.displayImage(user.getHeadImg(), iv_logo, options);
      } else {
        iv_logo.setImageResource(R.mipmap.head_def_user_no);
      }
      String indent = user.getIdentity();
      // An empty identity hides the label; otherwise it is shown after a dash.
      if (TextUtils.isEmpty(indent)) {
        tv_indenty.setVisibility(View.GONE);
      } else {
        tv_indenty.setVisibility(View.VISIBLE);
        tv_indenty.setText("- " + indent);
      }
      tv_title.setText(StringUtils.isNotBlank(user.getUserName()) ? user.getUserName() : "未知昵称");
      // nullStrToEmpty keeps the time label from showing the text "null" when no date can be
      // formatted.
      tv_time.setText(StringUtils.nullStrToEmpty(DateUtil.getNiceDate1(response.getCreateDate())));
      tv_detail.setText(StringUtils.isNotBlank(user.getContent()) ? user.getContent() : "这家伙真懒，什么都没留下");
    }
    tv_content.setContent(StringUtils.nullStrToEmpty(response.getContent()));
    if (response.isHasAppoint()) {
      img_praise.setImageResource(R.mipmap.bbs_praise);
    } else {
      img_praise.setImageResource(R.mipmap.bbs_no_praise);
    }
    // Reply and appoint counts above 999 are shown as "999+", for example 1500 becomes "999+".
    txt_replay.setText(response.getComment() > 999 ? "999+" : String.valueOf(response.getComment()));
    txt_praise.setText(response.getAppoint() > 999 ? "999+" : String.valueOf(response.getAppoint()));
    txt_share.setText("分享");

    // The single image uses GONE, while grid cells use INVISIBLE so that a partly filled row keeps
    // its spacing; whole rows are GONE until the loop below shows them.
    img_only.setVisibility(View.GONE);
    img_two_01.setVisibility(View.INVISIBLE);
    img_two_02.setVisibility(View.INVISIBLE);
    img_01.setVisibility(View.INVISIBLE);
    img_02.setVisibility(View.INVISIBLE);
    img_03.setVisibility(View.INVISIBLE);
    img_04.setVisibility(View.INVISIBLE);
    img_05.setVisibility(View.INVISIBLE);
    img_06.setVisibility(View.INVISIBLE);
    img_07.setVisibility(View.INVISIBLE);
    img_08.setVisibility(View.INVISIBLE);
    img_09.setVisibility(View.INVISIBLE);

    ll_img01.setVisibility(View.GONE);
    ll_img02.setVisibility(View.GONE);
    ll_img03.setVisibility(View.GONE);
    ll_img_two.setVisibility(View.GONE);

    // Each listener carries the slot's index in the attachment list, which PictureClick uses as
    // the starting page.
    img_only.setOnClickListener(new PictureClick(0));
    img_two_01.setOnClickListener(new PictureClick(0));
    img_two_02.setOnClickListener(new PictureClick(1));
    img_01.setOnClickListener(new PictureClick(0));
    img_02.setOnClickListener(new PictureClick(1));
    img_03.setOnClickListener(new PictureClick(2));
    img_04.setOnClickListener(new PictureClick(3));
    img_05.setOnClickListener(new PictureClick(4));
    img_06.setOnClickListener(new PictureClick(5));
    img_07.setOnClickListener(new PictureClick(6));
    img_08.setOnClickListener(new PictureClick(7));
    img_09.setOnClickListener(new PictureClick(8));

    String url = response.getAttachment();
    if (StringUtils.isNotBlank(url)) {
      // Attachments are comma-separated addresses, and their count picks the layout: one gives a
      // single large image, two give a pair, and three or more use the three-by-three grid.
      String[] urls = url.split(",");
      if (urls.length > 2) {
        // At most nine cells are filled. Cases 0, 3 and 6 also reveal their row, so five addresses
        // show rows one and two with img_01 to img_05 visible and img_06 left invisible.
        for (int i = 0; i < (urls.length >= 9 ? 9 : urls.length); i++) {
          switch (i) {
            case 0:
              ll_img01.setVisibility(View.VISIBLE);
              img_01.setVisibility(View.VISIBLE);
              imageLoader.displayImage(urls[i], img_01, options1);
              break;
            case 1:
              img_02.setVisibility(View.VISIBLE);
              imageLoader.displayImage(urls[i], img_02, options1);
              break;
            case 2:
              img_03.setVisibility(View.VISIBLE);
              imageLoader.displayImage(urls[i], img_03, options1);
              break;
            case 3:
              ll_img02.setVisibility(View.VISIBLE);
              img_04.setVisibility(View.VISIBLE);
              imageLoader.displayImage(urls[i], img_04, options1);
              break;
            case 4:
              img_05.setVisibility(View.VISIBLE);
              imageLoader.displayImage(urls[i], img_05, options1);
              break;
            case 5:
              img_06.setVisibility(View.VISIBLE);
              imageLoader.displayImage(urls[i], img_06, options1);
              break;
            case 6:
              ll_img03.setVisibility(View.VISIBLE);
              img_07.setVisibility(View.VISIBLE);
              imageLoader.displayImage(urls[i], img_07, options1);
              break;
            case 7:
              img_08.setVisibility(View.VISIBLE);
              imageLoader.displayImage(urls[i], img_08, options1);
              break;
            case 8:
              img_09.setVisibility(View.VISIBLE);
              imageLoader.displayImage(urls[i], img_09, options1);
              break;
          }
        }
      } else if (urls.length == 1) {
        img_only.setVisibility(View.VISIBLE);
        imageLoader.displayImage(urls[0], img_only, options2);
      } else if (urls.length == 2) {
        ll_img_two.setVisibility(View.VISIBLE);
        img_two_01.setVisibility(View.VISIBLE);
        img_two_02.setVisibility(View.VISIBLE);
        imageLoader.displayImage(urls[0], img_two_01, options2);
        imageLoader.displayImage(urls[1], img_two_02, options2);
      }
    }
  }

  /**
   * Adds nothing to the base behaviour; loading here starts from initData.
   */
  @Override public void requestDataFromNet() {
    super.requestDataFromNet();

  }

  /**
   * Loads the post: if the reply has items, the first one becomes curCommunityModel and is drawn.
   * The comment refresh is chained whether or not a post came back, and a failure ends the refresh
   * spinner.
   */
  private void getBbsDetail() {
    CommunityTask.getBbsDetail(communityId, new DialogCallback<BaseResult<ListItem<CommunityModel>>>(BBSDetailHFActivity.this) {
      @Override public void doSubSuccess(BaseResult<ListItem<CommunityModel>> result) {
        if (result.getData() != null && result.getData().items != null && result.getData().items.size() > 0) {
          curCommunityModel = result.getData().items.get(0);
          setHeadviewData(curCommunityModel);
        }
        // Loading comments only after the detail returns keeps one request per dialog callback in
        // flight at a time.
        getCommentList(true);
      }

      @Override public void doError() {
        super.doError();
        onFinishLoad();
      }
    });
  }

  /**
   * Stamps the refresh header with the current time and ends the refreshing state; both success
   * and error paths call it so the spinner never stays on.
   */
  final void onFinishLoad() {
    plv.getLoadingLayoutProxy().setLastUpdatedLabel(("更新时间:" + DateUtil.getCurrentTime()));
    plv.onRefreshComplete();
  }

  /**
   * Requests 20 comments per page for this post along with the current user id. A refresh always
   * asks for page 0; otherwise the adapter's page counter is sent. isRefresh is passed through to
   * setInfos, and addPage advances the counter after each reply whose item list is not null.
   */
  final void getCommentList(final boolean isRefresh) {
    CommunityTask.getCommentList(isRefresh ? 0 : adapter.getPage(), 20, communityId, UserDao.getUserId(),
        new DialogCallback<BaseResult<ListItem<CommentModel>>>(BBSDetailHFActivity.this) {
          @Override public void doSubSuccess(BaseResult<ListItem<CommentModel>> result) {
            if (result.getData() != null && result.getData().items != null) {
              adapter.setInfos(result.getData().items, isRefresh);
              adapter.addPage();
            }
            onFinishLoad();
          }

          @Override public void doError() {
            super.doError();
            onFinishLoad();
          }
        });
  }
  /**
   * Sends the typed text with the reply target's id, or an empty string for a plain comment. On
   * success the returned comment is added to the adapter, and the input is cleared, unfocused and
   * its keyboard hidden.
   */
  private void sendPingLun() {
    CommunityTask.addComment(communityId, edt_content.getText().toString(), toWrite != null ? toWrite.getId() : "", "0",
        new DialogCallback<BaseResult<CommentModel>>(BBSDetailHFActivity.this) {
          @Override public void doSubSuccess(BaseResult<CommentModel> result) {
            adapter.addData(result.getData());
            edt_content.setText("");
            edt_content.clearFocus();
            hidenKeyBoard();
            PopupUtil.toast("评论发表成功");
          }
        });
  }

  @Override public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

  }

  /**
   * Tags come from showMoreActionSheet: "1" is delete own comment, "2" is report another's
   * comment, "3" is delete own post, and "4" is report another's post. Each sheet has one extra
   * button, so index 0 is its only action.
   */
  @Override public void onOtherButtonClick(ActionSheet actionSheet, int index) {
    if ("1".equals(actionSheet.getTag())) {
      deletePingLun();
    } else if ("2".equals(actionSheet.getTag())) {
      switch (index) {
        case 0:
          jubaoPingLun();
          break;

        default:
          break;
      }
    }
    if ("3".equals(actionSheet.getTag())) {
      deleteBBS();
    } else if ("4".equals(actionSheet.getTag())) {
      switch (index) {
        case 0:
          jubaoTieZi();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Type 1 builds a comment menu from selectedModel and type 2 builds a post menu from
   * curCommunityModel. In each case the author's id is compared with the logged-in user's id to
   * choose between delete and report.
   */
  public void showMoreActionSheet(int type) {
    if (type == 1) {
      if (selectedModel.getWriter().getId().equals(UserDao.getUserId())) {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
            .setOtherButtonTitles("删除评论")
            .setCancelableOnTouchOutside(true)
            .setTag("1")
            .setListener(this)
            .show();
      } else {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
            .setOtherButtonTitles("举报")
            .setTag("2")
            .setCancelableOnTouchOutside(true)
            .setListener(this)
            .show();
      }
    } else if (type == 2) {
      // A post with no author shows no sheet at all.
      UserModel user = curCommunityModel.getCustomer();
      if (user != null) {
        if (user.getId().equals(UserDao.getUserId())) {
          ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
              .setOtherButtonTitles("删除帖子")
              .setCancelableOnTouchOutside(true)
              .setTag("3")
              .setListener(this)
              .show();
        } else {
          ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
              .setOtherButtonTitles("举报")
              .setTag("4")
              .setCancelableOnTouchOutside(true)
              .setListener(this)
              .show();
        }
      }
    }
  }

  /**
   * The activity finishes only after the server confirms the deletion, and it shows the result
   * title.
   */
  private void deleteBBS() {
    CommunityTask.removeBBSById(communityId, new DialogCallback<BaseResult>(BBSDetailHFActivity.this) {
      @Override public void doSubSuccess(BaseResult result) {
        PopupUtil.toast(result.getTitle());
        finish();
      }
    });
  }

  /**
   * Reports the post's author, with the type label and this post's id; it needs a post id on the
   * loaded model.
   */
  private void jubaoTieZi() {
    if (StringUtils.isEmpty(curCommunityModel.getId())) {
      PopupUtil.toast("帖子编号为空");
    } else {
      CommunityTask.accusationUser(curCommunityModel.getCustomer().getId(), "帖子", communityId,
          new DialogCallback<BaseResult>(BBSDetailHFActivity.this) {
            @Override public void doSubSuccess(BaseResult result) {
              PopupUtil.toast(result.getMessage());
            }
          });
    }
  }

  /**
   * Only the server message is shown; the deleted row stays in the adapter until the next refresh.
   */
  private void deletePingLun() {
    if (StringUtils.isEmpty(selectedModel.getId())) {
      PopupUtil.toast("评论编号为空");
    } else {
      CommunityTask.removeComment(selectedModel.getId(), communityId, new DialogCallback<BaseResult>(BBSDetailHFActivity.this) {
        @Override public void doSubSuccess(BaseResult result) {
          PopupUtil.toast(result.getMessage());
        }
      });
    }
  }

  /**
   * Reports the comment's writer, with the type label and the comment id.
   */
  private void jubaoPingLun() {
    if (StringUtils.isEmpty(selectedModel.getId())) {
      PopupUtil.toast("评论编号为空");
    } else {
      CommunityTask.accusationUser(selectedModel.getWriter().getId(), "评论", selectedModel.getId(),
          new DialogCallback<BaseResult>(BBSDetailHFActivity.this) {
            @Override public void doSubSuccess(BaseResult result) {
              PopupUtil.toast(result.getMessage());
            }
          });
    }
  }

  /**
   * Three targets are checked for their client package before sharing, and the fourth shares
   * without a check. addShare is sent right after a share starts, not when the platform listener
   * reports completion.
   */
  private void showQuickOption() {
    ShareOptionDialog dialog = new ShareOptionDialog(this);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClickListener() {
      @Override public void onQuickOptionClick(int tag) {
        switch (tag) {
          case R.id.imgbtn_share_weixin:
            if (isAppInstalled(BBSDetailHFActivity.this, "com.tencent.mm")) {
              shareToWechat();
              addShare();
            } else {
              PopupUtil.toast("您尚未安装微信客户端软件,请先安装");
            }
            break;
          case R.id.imgbtn_share_friends:
            if (isAppInstalled(BBSDetailHFActivity.this, "com.tencent.mm")) {
              shareToWechatfriend();
              addShare();
            } else {
              PopupUtil.toast("您尚未安装微信客户端软件,请先安装");
            }
            break;
          case R.id.imgbtn_share_qq:
            if (isAppInstalled(BBSDetailHFActivity.this, "com.tencent.mobileqq")) {
              shareToQQ();
              addShare();
            } else {
              PopupUtil.toast("您尚未安装QQ客户端软件,请先安装");
            }
            break;
          case R.id.imgbtn_share_weibo:
            shareToSina();
            addShare();
            break;
        }
      }
    });
    dialog.show();
  }

  /**
   * getPackageInfo throws NameNotFoundException for a package that is not installed, which leaves
   * pi null and returns false.
   */
  final boolean isAppInstalled(Context context, String uri) {
    PackageManager pm = context.getPackageManager();
    PackageInfo pi = null;
    try {
      pi = pm.getPackageInfo(uri, 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return pi != null;
  }

  /**
   * Shares the post link to SinaWeibo; the text is the post content, or the fixed title if the
   * content is blank, followed by a space and the share page address.
   */
  final void shareToSina() {
    Platform.ShareParams sp = new Platform.ShareParams();
    sp.setTitle("花田小憩");
    sp.setUrl(curCommunityModel.getSharePageUrl());
    sp.setText((StringUtils.isNotBlank(curCommunityModel.getContent()) ? curCommunityModel.getContent() : "花田小憩")
        + " "
        + curCommunityModel.getSharePageUrl());
    // Blank attachments give an empty array, so the fixed icon address is used instead of a first
    // image.
    String[] urls = StringUtils.isNotBlank(curCommunityModel.getAttachment())
        ? curCommunityModel.getAttachment().split(",") : new String[0];
    if (urls != null && urls.length > 0) {
      sp.setImageUrl(urls[0]);
    } else {
      sp.setImageUrl("http://static.appcdn.example/UploadFiles/2016/07/19/app_icon.png");
    }

    Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
    weibo.setPlatformActionListener(new PlatformActionListener() {
      @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        PopupUtil.toast("分享成功");
      }

      @Override public void onError(Platform platform, int i, Throwable throwable) {
        PopupUtil.toast("请求出错");
      }

      @Override public void onCancel(Platform platform, int i) {
        PopupUtil.toast("分享取消");
      }
    });
    weibo.share(sp);
  }

  /**
   * SHARE_WEBPAGE makes the share a link card built from the title, text, page address and the
   * first attachment.
   */
  final void shareToWechat() {
    Wechat.ShareParams sp = new Wechat.ShareParams();
    sp.setTitle("花田小憩");
    sp.setUrl(curCommunityModel.getSharePageUrl());
    sp.setTitleUrl(curCommunityModel.getSharePageUrl());
    sp.setText(StringUtils.isNotBlank(curCommunityModel.getContent()) ? curCommunityModel.getContent() : "花田小憩");
    String[] urls = StringUtils.isNotBlank(curCommunityModel.getAttachment())
        ? curCommunityModel.getAttachment().split(",") : new String[0];
    if (urls != null && urls.length > 0) {
      sp.setImageUrl(urls[0]);
    } else {
      sp.setImageUrl("http://static.appcdn.example/UploadFiles/2016/07/19/app_icon.png");
    }
    sp.setShareType(Platform.SHARE_WEBPAGE);
    Platform weixin = ShareSDK.getPlatform(Wechat.NAME);

    weixin.setPlatformActionListener(new PlatformActionListener() {
      @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        PopupUtil.toast("分享成功");
      }

      @Override public void onError(Platform platform, int i, Throwable throwable) {
        PopupUtil.toast("请求出错");
      }

      @Override public void onCancel(Platform platform, int i) {
        PopupUtil.toast("分享取消");
      }
    });
    weixin.share(sp);
  }

  /**
   * Same as shareToWechat but posts to WechatMoments, where the post content (not the fixed title)
   * is used as the title.
   */
  final void shareToWechatfriend() {
    WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
    sp.setTitle(StringUtils.isNotBlank(curCommunityModel.getContent()) ? curCommunityModel.getContent() : "花田小憩");
    sp.setUrl(curCommunityModel.getSharePageUrl());
    sp.setText(StringUtils.isNotBlank(curCommunityModel.getContent()) ? curCommunityModel.getContent() : "花田小憩");
    String[] urls = StringUtils.isNotBlank(curCommunityModel.getAttachment())
        ? curCommunityModel.getAttachment().split(",") : new String[0];
    if (urls != null && urls.length > 0) {
      sp.setImageUrl(urls[0]);
    } else {
      sp.setImageUrl("http://static.appcdn.example/UploadFiles/2016/07/19/app_icon.png");
    }
    sp.setShareType(Platform.SHARE_WEBPAGE);
    Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);

    weixin.setPlatformActionListener(new PlatformActionListener() {
      @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        PopupUtil.toast("分享成功");
      }

      @Override public void onError(Platform platform, int i, Throwable throwable) {
        PopupUtil.toast("请求出错");
      }

      @Override public void onCancel(Platform platform, int i) {
        PopupUtil.toast("分享取消");
      }
    });
    weixin.share(sp);
  }

  /**
   * Sets both url and titleUrl to the share page; the image again falls back to the fixed icon
   * when there are no attachments.
   */
  final void shareToQQ() {
    Platform.ShareParams sp = new Platform.ShareParams();
    sp.setTitle("花田小憩");
    sp.setUrl(curCommunityModel.getSharePageUrl());
    sp.setTitleUrl(curCommunityModel.getSharePageUrl());
    sp.setText(StringUtils.isNotBlank(curCommunityModel.getContent()) ? curCommunityModel.getContent() : "花田小憩");
    String[] urls = StringUtils.isNotBlank(curCommunityModel.getAttachment())
        ? curCommunityModel.getAttachment().split(",") : new String[0];
    if (urls != null && urls.length > 0) {
      sp.setImageUrl(urls[0]);
    } else {
      sp.setImageUrl("http://static.appcdn.example/UploadFiles/2016/07/19/app_icon.png");
    }

    cn.sharesdk.framework.Platform qq = ShareSDK.getPlatform(QQ.NAME);

    qq.setPlatformActionListener(new PlatformActionListener() {
      @Override public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap<String, Object> hashMap) {
        PopupUtil.toast("分享成功");
      }

      @Override public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {
        PopupUtil.toast("请求出错");
      }

      @Override public void onCancel(cn.sharesdk.framework.Platform platform, int i) {
        PopupUtil.toast("分享取消");
      }
    });
    qq.share(sp);
  }

  //分享
  public void addShare(){
    // Records the share against this post on the server; the callback only defers to the base
    // success handler.
    CommunityTask.addShare(communityId, new DialogCallback<BaseResult<CommunityModel>>(BBSDetailHFActivity.this) {

      @Override public void doSubSuccess(BaseResult<CommunityModel> result) {
        super.doSubSuccess(result);
      }
    });
  }
  /**
   * Binds one comment per row, and its click helpers write into the activity's toWrite,
   * selectedModel and input box.
   */
  private class CommentItmeAdapter extends BaseListAdapter<CommentModel> {

    public CommentItmeAdapter(Context context, List<CommentModel> infos) {
      super(context, infos);
    }

    /**
     * Click listeners are attached when the row view is created and are replaced with ones for
     * the current position on each bind.
     */
    @Override protected View instanceConvertView(final int position) {
      ViewHolder holder = new ViewHolder();
      View cv = mInflater.inflate(R.layout.adapter_commentlist, null);
      holder.img_logo = (ImageView) cv.findViewById(R.id.img_logo);
      holder.tv_name = (TextView) cv.findViewById(R.id.tv_name);
      holder.tv_name.setTypeface(AppConfig.FACE_FANZHENGZHUN);
      holder.txt_content = (TextView) cv.findViewById(R.id.txt_content);
      holder.txt_content.setTypeface(AppConfig.FACE_FANGZHENG);
      holder.txt_time = (TextView) cv.findViewById(R.id.txt_time);

      // Both the avatar and the row's top block open the writer's profile, because ItemClick
      // treats the two ids the same.
      holder.img_logo.setOnClickListener(new ItemClick(R.id.img_logo, position));

      holder.ll_parent = (LinearLayout) cv.findViewById(R.id.ll_parent);
      holder.ll_child = (LinearLayout) cv.findViewById(R.id.ll_child);
      holder.sender_manager = (TextView) cv.findViewById(R.id.sender_manager);
      holder.ll_parent.setOnClickListener(new ItemClick(R.id.sender_manager, position));
      holder.reciver_manager = (TextView) cv.findViewById(R.id.reciver_manager);
      // The receiver name and the sub-content share one handler that takes its reply hint from the
      // sender label's text.
      holder.reciver_manager.setOnClickListener(new ItmeSecondClick(R.id.reciver_manager, holder.sender_manager, position));
      holder.second_content = (TextView) cv.findViewById(R.id.second_content);
      holder.second_content.setTypeface(AppConfig.FACE_FANGZHENG);
      holder.second_content.setOnClickListener(new ItmeSecondClick(R.id.reciver_manager, holder.sender_manager, position));
      holder.row_ll = (LinearLayout) cv.findViewById(R.id.row_ll);
      holder.row_ll.setOnClickListener(new ItmePingLunClick(position));

      // bindConvertView reads the holder back from this tag.
      cv.setTag(holder);
      return cv;
    }

    @Override protected void bindConvertView(View cv, int position) {
      final ViewHolder holder = (ViewHolder) cv.getTag();
      CommentModel item = getItem(position);
      // Without rebinding here, a recycled row would act on the comment it showed when it was
      // first built.
      holder.img_logo.setOnClickListener(new ItemClick(R.id.img_logo, position));
      holder.ll_parent.setOnClickListener(new ItemClick(R.id.sender_manager, position));
      holder.reciver_manager.setOnClickListener(new ItmeSecondClick(R.id.reciver_manager, holder.sender_manager, position));
      holder.second_content.setOnClickListener(new ItmeSecondClick(R.id.reciver_manager, holder.sender_manager, position));
      holder.row_ll.setOnClickListener(new ItmePingLunClick(position));
      if (item != null) {
        // The plain name and content are always set. A comment with a sub-comment also shows
        // sender, receiver and sub-content in the child block. Missing values fall back to
        // placeholder text.
        holder.tv_name.setText(item.getWriter() != null ? StringUtils.isNotBlank(item.getWriter().getUserName()) ? item.getWriter().getUserName() : "未知昵称" : "未知昵称");
        holder.txt_content.setText(StringUtils.isNotBlank(item.getContent()) ? item.getContent() : "未知内容");
        if (item.hasSubComment()) {
          holder.ll_child.setVisibility(View.VISIBLE);
          holder.sender_manager.setText(item.getWriter() != null ? StringUtils.isNotBlank(item.getWriter().getUserName()) ? item.getWriter().getUserName() : "未知昵称" : "未知昵称");
          holder.reciver_manager.setText(item.getSubWriter() != null ? item.getSubWriter().getUserName() : "");
          holder.second_content.setText(StringUtils.isNotBlank(item.getSubContent()) ? item.getSubContent() : "未知内容");
        } else {
          holder.ll_child.setVisibility(View.GONE);
        }
        // The time comes from the comment's creation date and uses the same formatter as the
        // header.
        holder.txt_time.setText(DateUtil.getNiceDate1(item.getCreateDate()));
        // Falls back to the default head image when there is no writer or no avatar address.
        if (item.getWriter() != null && StringUtils.isNotBlank(item.getWriter().getHeadImg())) {
          imageLoader.displayImage(item.getWriter().getHeadImg(), holder.img_logo, options);
        } else {
          holder.img_logo.setImageResource(R.mipmap.head_def_user_no);
        }
      }
    }

    private class ViewHolder {
      public ImageView img_logo;
      public TextView tv_name;
      public TextView txt_content;
      public TextView txt_time;
      public LinearLayout ll_parent;
      public LinearLayout ll_child;
      public TextView sender_manager;
      public TextView reciver_manager;
      public TextView second_content;
      public LinearLayout row_ll;
    }

    /**
     * Opens the profile of the comment's writer; flag records which view was tapped, and both
     * known ids lead to the same profile screen.
     */
    private class ItemClick implements View.OnClickListener {
      public int flag;

      public int position;

      public ItemClick(int flag, int position) {
        this.flag = flag;
        this.position = position;
      }

      @Override public void onClick(View v) {
        switch (flag) {
          case R.id.img_logo:
          case R.id.sender_manager:
            Intent intent = new Intent(BBSDetailHFActivity.this, UserInfoActivity.class);
            AuthorEntity author = new AuthorEntity();
            // The writer's fields are copied into an AuthorEntity the same way the header avatar
            // does it in onClick.
            author.id = adapter.getItem(position).getWriter().getId();
            author.headImg = adapter.getItem(position).getWriter().getHeadImg();
            author.city = adapter.getItem(position).getWriter().getCity();
            author.userName = adapter.getItem(position).getWriter().getUserName();
            author.identity = adapter.getItem(position).getWriter().getIdentity();
            author.content = adapter.getItem(position).getWriter().getContent();
            author.isAddress = adapter.getItem(position).getWriter().isAddress;
            author.mySubscibeNum = adapter.getItem(position).getWriter().mySubscibeNum;
            author.subscibeNum = adapter.getItem(position).getWriter().getSubscibeNum();
            author.auth = adapter.getItem(position).getWriter().getAuth();
            author.newAuth = adapter.getItem(position).getWriter().getNewAuth();
            intent.putExtra("USERMODEL", author);
            startActivity(intent);
            break;
        }
      }
    }

    /**
     * Row click: a logged-in user tapping their own comment gets the delete sheet, and everyone
     * else, including users who are not logged in, gets a reply box aimed at the writer.
     */
    private class ItmePingLunClick implements View.OnClickListener {

      public int position;

      public ItmePingLunClick(int position) {
        this.position = position;
      }

      @Override public void onClick(View v) {
        CommentModel model = adapter.getItem(position);
        if (model.getWriter() == null) {
          return;
        }
        if (UserDao.checkUserIsLogin() && model.getWriter().getId().equals(UserDao.getUserId())) {
          selectedModel = model;
          showMoreActionSheet(1);
        } else {
          toWrite=model.getWriter();
          edt_content.setHint("回复" + model.getWriter().getUserName());
          openKeyBoard();
        }
      }
    }

    /**
     * Same choice as ItmePingLunClick, but the reply hint uses the text currently in the sender
     * label passed in.
     */
    private class ItmeSecondClick implements View.OnClickListener {

      public int flag;

      public int position;

      private TextView manager;

      public ItmeSecondClick(int flag, TextView triger, int position) {
        this.flag = flag;
        this.manager = triger;
        this.position = position;
      }

      @Override public void onClick(View v) {
        CommentModel model = adapter.getItem(position);
        if (UserDao.checkUserIsLogin() && model.getWriter().getId().equals(UserDao.getUserId())) {
          selectedModel = model;
          showMoreActionSheet(1);
        } else {
          toWrite = model.getWriter();
          edt_content.setHint("回复" + manager.getText().toString());
          openKeyBoard();
        }
      }
    }
  }

  /**
   * Opens the image viewer with every attachment and starts at the tapped slot; for example,
   * tapping img_05 starts at index 4.
   */
  private class PictureClick implements View.OnClickListener {
    public int position;

    public PictureClick(int position) {
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      if (curCommunityModel != null && curCommunityModel.getAttachment() != null) {
        // The attachment string is split again on each tap, so the viewer gets the full list even
        // when the grid shows only nine images.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(curCommunityModel.getAttachment().split(",")));
        Intent intent = new Intent(BBSDetailHFActivity.this, PictureDlActivity.class);
        intent.putStringArrayListExtra("PICLIST", list);
        intent.putExtra("CURRENT_PAGE", position);
        startActivity(intent);
      }
    }
  }

  public void hidenKeyBoard() {
    // HIDE_NOT_ALWAYS does not hide a keyboard that the user opened explicitly.
    imm.hideSoftInputFromWindow(edt_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  public void openKeyBoard() {
    // Focus comes first so that showSoftInput has a focused view to attach the keyboard to.
    edt_content.requestFocus();
    imm.showSoftInput(edt_content, 0);
  }

  @Override public void onBackPressed() {
    // When opened with isUri set, the main screen is started before this one finishes, so going
    // back does not leave the app.
    Boolean isUri = getIntent().getBooleanExtra("isUri", false);
    if (isUri) {
      intent = new Intent(this, MainActivity.class);
      startActivity(intent);
    }
    super.onBackPressed();
  }
}
