/*
 * Shows one book-meet audio item and drives its playback through a bound PlayerService. Startup
 * fetches the item by the bookId extra. On success, initOwnData fills the header, shows or hides
 * the buy bar, restores the saved play position, binds the service and builds the three tabs. Once
 * the binder arrives, initSeekBar wires seeking, and if the service already holds this book the
 * screen adopts its position and state. Otherwise a control must call setPlaySource to load this
 * book. PlayerUpdateUIEvent posts keep the play icon and seek bar in step, and login or purchase
 * events relaunch the screen.
 */
package com.calverio.life.core.study.bookmeet;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.BookMeetInfo;
import com.calverio.life.bean.JumpOther;
import com.calverio.life.bean.ShareModelBean;
import com.calverio.life.core.activity.BookCardPurchase;
import com.calverio.life.core.study.share.CourseWareFragment;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.event.BookCardBuySuccessEvent;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.event.PlayerUpdateUIEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.player.PlayerService;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PackageUtils;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CustomSeekBar;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class BookMeetPlayInfoActivity extends BaseTitleActivity {

    @BindView(R.id.iv_book)
    ImageView ivBook;
    @BindView(R.id.tv_book_name)
    MyTextViewBlack tvBookName;
    @BindView(R.id.tv_content)
    MyTextView tvContent;
    @BindView(R.id.tv_teacher)
    MyTextView tvTeacher;
    @BindView(R.id.tv_play_count)
    MyTextView tvPlayCount;
    @BindView(R.id.seek_bar)
    CustomSeekBar seekBar;
    @BindView(R.id.iv_fastb)
    ImageView ivFastb;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_fasts)
    ImageView ivFasts;
    @BindView(R.id.tablayout)
    SlidingTabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_buy_msg)
    MyFzlthTextView tvBuyMsg;
    @BindView(R.id.tv_buy)
    MyFzlthTextView tvBuy;
    @BindView(R.id.ll_buy)
    LinearLayout llBuy;
    @BindView(R.id.ll_bar)
    LinearLayout llBar;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    /**
     * Key of the item to load, read from the intent in onCreate; it is also compared against the
     * service's current item to decide isPlayCurrent.
     */
    private String bookId;
    private Context context;
    private BookMeetInfo bookMeetInfo;
    /**
     * Member flag from the server; it hides the buy bar and, together with isFree, turns the
     * end-of-play dialog into a toast.
     */
    private boolean isVip;
    private String audioFile;
    /**
     * Start position for playback: the value stored by UserDao, clamped to 0, later replaced by
     * the service's position or by a user seek.
     */
    private int playTime;
    private int duration;
    private Dialog dialog;
    static String PALYER_TAG;

    /**
     * Tab titles in the same order as the fragments in initPagerView; index 2 has an empty page
     * and acts as an action instead.
     */
    private String[] mTitles = {"基本介绍", "阅读重点", "实体书购买"};
    /**
     * Last tab that showed a real page (0 or 1), so selecting index 2 can snap back to it.
     */
    private int nowIndex;
    /**
     * Static, assigned in onServiceConnected and used directly by every playback control, so those
     * controls require the service to be bound first.
     */
    public static PlayerService.PlayerBinder myBinder;
    /**
     * True when the service's current item is this bookId; decides whether controls act on the
     * running playback or first load this item through setPlaySource.
     */
    private boolean isPlayCurrent;
    private boolean isNotify;
    /**
     * Non-null while bound; blocks a second bind in initOwnData and tells onDestroy to unbind.
     */
    MyConn myConn;//连接对象
    private boolean isFloatPlayerJump;
    private boolean isFree;

    /**
     * Sends the back key to closeActivity so any exit transition runs, and returns true so the
     * default back handling does not also run.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        //判断返回按钮的操作
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmeet_play_info);
        EventBus.getDefault().register(this);
        // Views must be bound before getBookMeetInfo's callback writes to them.
        ButterKnife.bind(this);
        bookId = getIntent().getStringExtra("bookId");
        isNotify = getIntent().getBooleanExtra("isNotify", false);
        isFloatPlayerJump = getIntent().getBooleanExtra("isFloatPlayerJump", false);
        context = this;
        PALYER_TAG = getPackageName();
        hintTopLine();
        setRightImg(R.drawable.station_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToShare();
            }
        });
        setBackEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        getBookMeetInfo();
        if (isNotify) {
            Logger.e("************************");
        }
    }

    private void closeActivity() {
        // finishAfterTransition plays back any shared-element transition that opened this screen
        // before finishing.
        ActivityCompat.finishAfterTransition(BookMeetPlayInfoActivity.this);
    }

    /**
     * Asynchronous load: a failure closes the screen, null data leaves it unfilled, and non-null
     * data goes to initOwnData.
     */
    private void getBookMeetInfo() {
        HtxqApiFactory.getApi().getBookMeetInfo(bookId).enqueue(new CallBackAsCode<ApiResponse<BookMeetInfo>>() {
            @Override
            public void onFail(String code, String message) {
                finish();
            }

            @Override
            public void onSuc(Response<ApiResponse<BookMeetInfo>> response) {
                bookMeetInfo = response.body().getData();
                if (bookMeetInfo != null) {
                    initOwnData();
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Ignores rapid repeat taps and taps made before the item has loaded. Share type 2 passes the
     * model's image with mode 2; any other type passes its icon with mode 4.
     */
    private void goToShare() {
        if (NetUtil.isFastDoubleClick()) {
            return;
        }
        if (bookMeetInfo == null) return;
        ShareModelBean shareModel = bookMeetInfo.getShareModel();
        if (shareModel != null) {
            ShareUtil shareUtil;
            if (shareModel.getType() == 2) {
                shareUtil = new ShareUtil(this, shareModel.getCaption(),
                        shareModel.getLink(),
                        shareModel.getDetails(),
                        shareModel.getImage(),
                        2);
            } else {
                shareUtil = new ShareUtil(this, shareModel.getCaption(),
                        shareModel.getLink(),
                        shareModel.getDetails(),
                        shareModel.getIcon(),
                        4);
            }
            shareUtil.showQuickOption();
        }
    }

    /**
     * Each guard below lets a step happen at most once per instance. The service is bound only
     * when an audio file exists and no connection is held, and the tabs are built only while the
     * tab layout is empty.
     */
    private void initOwnData() {
        LoadImageViewUtils.LoadRoundImageView(this, StringUtils.getString(bookMeetInfo.getBookImage()), R.drawable.default_image_round4, ivBook, 5);
        isVip = bookMeetInfo.isIsMember();
        isFree = bookMeetInfo.isFree();
        audioFile = bookMeetInfo.getAudioFile();
        String title = bookMeetInfo.getTitle();
        String intro = bookMeetInfo.getIntro();
        String reader = bookMeetInfo.getReader();
        String playCount = bookMeetInfo.getPlayCount();
        String pageFooterTitle = bookMeetInfo.getPageFooterTitle();
        tvBookName.setText(StringUtils.getString(title));
        tvContent.setText(StringUtils.getString(intro));
        tvTeacher.setText(StringUtils.getString(reader));
        tvPlayCount.setText(StringUtils.getString(playCount));
        tvPlayCount.setVisibility(View.VISIBLE);
        // Non-members see the buy bar with the server's footer text; members never see it.
        if (!isVip) {
            tvBuyMsg.setText(StringUtils.getString(pageFooterTitle));
            llBuy.setVisibility(View.VISIBLE);
        } else {
            llBuy.setVisibility(View.GONE);
        }
        playTime = UserDao.getBookPlayPosition(bookId);
        // A negative stored value is treated as the start, so playTime is never below 0.
        if (playTime < 0) playTime = 0;
        if (StringUtils.isNotBlank(audioFile) && myConn == null) {
            Intent intent = new Intent(BookMeetPlayInfoActivity.this, PlayerService.class);
            myConn = new MyConn();
            bindService(intent, myConn, BIND_AUTO_CREATE);
        }

        if (tablayout.getTabCount() <= 0) initPagerView();
    }

    /**
     * Three pages: intro content from the item's URL, course-ware for this bookId with type 2, and
     * an empty placeholder behind the third tab. The offscreen limit equals the list size (3), so
     * all pages are kept once created.
     */
    private void initPagerView() {
        final ArrayList<Fragment> list = new ArrayList<Fragment>();
        list.add(BookMeetIntroduceFragment.newInstance(bookMeetInfo.getBasicIntroUrl()));
        list.add(CourseWareFragment.newInstance(bookId, 2));
        list.add(new Fragment());
        viewpager.setOffscreenPageLimit(list.size());
        //viewpager加载adapter
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        tablayout.setViewPager(viewpager, mTitles);
        // Marks page 0 as selected in the tab strip at start.
        tablayout.onPageSelected(0);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting tab 2 never leaves its empty page showing: the strip returns to
                // nowIndex. Then the mall app opens with the item's product id, or a toast appears
                // when the id is blank.
                if (position != 2) {
                    nowIndex = position;
                } else {
                    tablayout.setCurrentTab(nowIndex);
                    String hsxProductId = bookMeetInfo.getHsxProductId();
                    if (StringUtils.isNotBlank(hsxProductId)) {
                        JumpOther jumpOther = new JumpOther("com.calverio.mall.activity.newactivity.StartActivity", hsxProductId);
                        PackageUtils.startOtherApp(context, "com.calverio.mall", jumpOther);
                    } else {
                        MyToast.show("暂无售卖");
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Called only from onServiceConnected, so myBinder is already set when the listener fires. The
     * max starts as the item's own audio duration; the service's max or a state-0 event may
     * replace it later.
     */
    private void initSeekBar() {
        seekBar.setMaxProgress(bookMeetInfo.getAudioDuration());
        seekBar.setProgressBarHeight(2f);
        seekBar.setCacheProgressBarHeight(2f);
        seekBar.setProgressBarColor(R.color.color_e3e3e3);
        seekBar.setCacheProgressBarColor(R.color.text_default_color);
        seekBar.setTextBgColor(R.color.jinse5);
        seekBar.setTextColor(R.color.color_3b2817);
        seekBar.setTextSize(10);
        seekBar.setAppBarLayout(appbar);
        seekBar.setProgressListener(new CustomSeekBar.IProgressListener() {
            @Override
            public void progress(int progress) {
                // When this item is already in the service, a drag only seeks. Otherwise the bar
                // and playTime take the new value and setPlaySource loads this item there.
                // Example: a drag to 120 while another book plays sets playTime to 120 and loads
                // this book at 120.
                if (isPlayCurrent) {
                    myBinder.seekTo(progress);
                } else {
                    seekBar.progress(progress);
                    playTime = progress;
                    setPlaySource();
                }
                Logger.e("--------");
            }
        });
        seekBar.progress(playTime);
        seekBar.setVisibility(View.VISIBLE);
        llControl.setVisibility(View.VISIBLE);
    }

    /**
     * The skip buttons first load this item when it is not the service's current one, then skip
     * within it. Play toggles pause and play for the current item, or loads this item when it is
     * not current.
     */
    @OnClick({R.id.iv_fastb, R.id.iv_fasts, R.id.iv_play, R.id.ll_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_fastb:
                if (!isPlayCurrent) {
                    setPlaySource();
                }
                myBinder.fastB();
                break;
            case R.id.iv_fasts:
                if (!isPlayCurrent) {
                    setPlaySource();
                }
                myBinder.fastS();
                break;
            case R.id.iv_play:
                if (isPlayCurrent) {
                    if (myBinder.isPlaying()) {
                        myBinder.pause();
                    } else {
                        myBinder.play();
                    }
                } else {
                    setPlaySource();
                }
                break;
            case R.id.ll_buy:
                // Buying needs a login; without one, the login dialog opens instead.
                if (!UserDao.checkUserIsLogin()) {
                    showLoginAppDialog();
                    return;
                }
                Intent intent = new Intent(context, BookCardPurchase.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Loads this item into the service and seeks to playTime. It then posts a PlayerUpdateUIEvent
     * carrying this item's id, so subscribers that match on the id, this screen included, treat it
     * as current.
     */
    private void setPlaySource() {
        myBinder.setPlay(bookMeetInfo);
        myBinder.seekTo(playTime);
        EventBus.getDefault().post(new PlayerUpdateUIEvent(bookMeetInfo.getId(), 0, 5));
    }


    //通过内部类实现连接Service
    public class MyConn implements ServiceConnection {

        /**
         * Stores the binder in the static field and sets up the seek bar. If the service already
         * holds this bookId, the screen adopts its position and max. A finished track shows 0
         * rather than its end, and the pause icon appears only while it is playing.
         */
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            myBinder = (PlayerService.PlayerBinder) iBinder;
            initSeekBar();
            BookMeetInfo play = myBinder.getPlay();
            if (play != null && play.getId().equals(bookId)) {
                isPlayCurrent = true;
                playTime = myBinder.getCurrentPosition();
                seekBar.setMaxProgress(myBinder.getMaxPosition());
                if (myBinder.isPlayEnd()) {
                    seekBar.progress(0);
                } else {
                    seekBar.progress(playTime);
                }
                if (myBinder.isPlaying()) {
                    ivPlay.setImageResource(R.drawable.book_pause);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    /**
     * Events that arrive before the item loads are dropped, and events for another item mark this
     * screen as not current. For this item: 1 shows pause; 2 and 6 show play; 0 sets the max from
     * the event's duration; 3 moves the bar to the service's position; 4 shows play, fills the bar
     * to the item's duration and calls showBuyDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerUpdateUIEvent event) {
        if (bookMeetInfo == null) return;
        if (!bookMeetInfo.getId().equals(event.getPlayId())) {
            isPlayCurrent = false;
            return;
        }
        isPlayCurrent = true;
        switch (event.getState()) {
            case 1:
                ivPlay.setImageResource(R.drawable.book_pause);
                break;
            case 2:
                ivPlay.setImageResource(R.drawable.book_play);
                break;
            case 6:
                ivPlay.setImageResource(R.drawable.book_play);
                break;
            case 0:
                duration = event.getDuration();
                seekBar.setMaxProgress(duration);
                break;
            case 3:
                if (seekBar != null) {
                    playTime = myBinder.getCurrentPosition();
                    seekBar.progress(playTime);
                }
                break;
            case 4:
                ivPlay.setImageResource(R.drawable.book_play);
                if (seekBar != null) {
                    seekBar.progress(bookMeetInfo.getAudioDuration());
                }
                showBuyDialog();
                break;
        }
    }

    /**
     * Members and free items get a toast. Others get a dialog that cannot be cancelled; its button
     * asks for a login if needed, otherwise opens the purchase screen and dismisses the dialog.
     */
    private void showBuyDialog() {
        if (isVip || isFree) {
            MyToast.show("播放结束");
        } else {
            if (bookMeetInfo != null) {
                dialog = DialogUtil.showConfirmDialog(this, bookMeetInfo.getDialogTitle(), bookMeetInfo.getDialogButtonTitle(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserDao.checkUserIsLogin()) {
                            showLoginAppDialog();
                            return;
                        }
                        Intent intentBook = new Intent(context, BookCardPurchase.class);
                        startActivity(intentBook);
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(false);
            }
        }
    }

    /**
     * Relaunches itself for the same bookId, so the item and its access flags are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        Logger.e("收到登录操作通知");
        reSatrtSelf(null, bookId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookCardBuySuccessEvent event) {
        Logger.e("收到读书卡会员通知");
        reSatrtSelf(null, bookId);
    }

    /**
     * The screen is replaced only when both extras are present, isNotify is true and the bookId
     * differs. The same bookId is ignored, so the current state is kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("isNotify") && intent.hasExtra("bookId")) {
            String newBookId = intent.getStringExtra("bookId");
            boolean isNotify = intent.getBooleanExtra("isNotify", false);
            if (isNotify && !newBookId.equals(bookId)) {
                reSatrtSelf(intent, newBookId);
            }

        }

    }

    /**
     * With no intent given, builds a plain one for this class; an intent that is passed in keeps
     * its own extras, and only bookId is overwritten. The transitions set to 0 and the
     * no-animation flag stop the swap from animating.
     */
    private void reSatrtSelf(Intent intent, String newBookId) {
        if (intent == null) {
            intent = new Intent(context, BookMeetPlayInfoActivity.class);
        }
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        intent.putExtra("bookId", newBookId);
        startActivity(intent);
    }


    /**
     * Unregisters from EventBus, and unbinds only if bound, clearing myConn afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (myConn != null) {
            unbindService(myConn);
            myConn = null;
        }
    }
}
