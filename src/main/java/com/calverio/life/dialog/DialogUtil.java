/*
 * Static helpers that build the app's dialogs: a loading spinner, a push-permission prompt, and
 * agreement, confirm, limit, re-login, share and two-button dialogs. Most builders create an
 * AlertDialog and call show() first. They then centre and resize its window to four fifths of the
 * screen width and replace its content with an inflated layout whose buttons get caller-supplied
 * click listeners. Text containing '#' is split by getNewStr, and the part between the second and
 * third '#' is shown in a highlight colour. The AlertDialog builders return a dialog that is
 * already showing, and unless a close icon or built-in button handles it, closing it is up to the
 * caller's listeners.
 */
package com.calverio.life.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;

import com.calverio.life.R;
import com.calverio.life.app.AppContext;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SScreen;

public class DialogUtil {
    /**
     * Log tag for the debug output of the rebuilt '#'-highlighted text.
     */
    private static final String TAG = "DialogUtil";

    /**
     * 创建加载Dialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        // Builds the dialog but does not show it; sholoading is the caller here that shows it. The
        // spinner animation starts on the image before the dialog reaches the screen.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = v.findViewById(R.id.img);
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // A null message becomes an empty tip, which is how sholoading gets a spinner with no
        // text.
        tipTextView.setText(msg == null ? "" : msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // Only the inner dialog_view LinearLayout becomes the content, sized to fill the parent,
        // inside a dialog using the loading_dialog style.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));// 设置布局

        return loadingDialog;

    }

    //取第一个#之前、第二与第三个#之间、第四个#之后的文字
    public static String[] getNewStr(String str) {
        // Splits on '#' markers. For example "ab#x#cd#y#ef" gives {"ab", "cd", "ef"}: "x" and "y"
        // fall in the dropped segments after the first and third '#'.
        String prefix = "";
        String highlight = "";
        String suffix = "";
        // str must be non-null; every caller in this class first checks for null and for a '#'
        // before calling.
        char[] c = str.toCharArray();
        StringBuilder prefixBuilder = new StringBuilder();
        StringBuilder highlightBuilder = new StringBuilder();
        StringBuilder suffixBuilder = new StringBuilder();

        // count is the number of '#' characters seen so far, including the current one.
        int count = 0;
        for (int i = 0; i < c.length; i++) {

            String a = "" + c[i];
            if (a.contains("#")) {
                // The counter goes up before the branch below, so a '#' itself is never kept. At
                // count 1 it matches no branch, and at counts 2 and 4 the contains check filters
                // it out.
                count++;
            }
            if (count == 0) {
                prefixBuilder.append(c[i]);
            } else if (2 == count) {
                if (!a.contains("#")) {
                    highlightBuilder.append(c[i]);
                }
            } else if (4 == count) {
                if (!a.contains("#")) {
                    suffixBuilder.append(c[i]);
                }
            }

        }
        prefix = prefixBuilder.toString();
        highlight = highlightBuilder.toString();
        suffix = suffixBuilder.toString();
        // The three parts always come back in this order, and callers use strings[0].length() as
        // the start offset of the highlight.
        return new String[]{prefix, highlight, suffix};

    }

    //获取尺寸信息
    public static int getScreenWidth(Activity activity) {
        // Reads the current display's width in pixels from the activity's window manager.
        // showAgreementDialog, showLimitDialog and both two-button dialogs size themselves from
        // it, while the other dialogs read SScreen instead.
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // 取得窗口属性
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // 窗口的宽度
        return outMetrics.widthPixels;
    }

    public static void gotoSetting(Context context) {
        // Does nothing when notifications are already enabled for this app; otherwise shows a
        // toast and tries to open the notification settings screen.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            try {
                MyToast.showLong(context, "请允许通知");

                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // The package name and uid are supplied under the standard package extra and also
                // under the app_package and app_uid keys.
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // If starting the notification settings screen throws, this falls back to the
                // app's details settings page, addressed by a package: URI.
                Intent intent = new Intent();
                //下面这种方案是直接跳转到当前应用的设置界面。
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
        }
    }

    public static void isOpenPushDialog(final Context context) {
        // The title gets bold, scale and typeface spans over its full length. The message below
        // reuses the same scale and typeface span objects but is not bolded.
        String text = context.getString(R.string.main_title);
        int length = text.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ScaleXSpan scaleXSpan = new ScaleXSpan(1.0F);
        TypefaceSpan typeFaceSpan = new TypefaceSpan("fonts/SIMHEI.TTF");
        builder.setSpan(boldSpan, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(scaleXSpan, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(typeFaceSpan, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(builder);
        String msg = context.getString(R.string.main_messge);
        int msglength = msg.length();
        SpannableStringBuilder msgbuilder = new SpannableStringBuilder(msg);
        msgbuilder.setSpan(scaleXSpan, 0, msglength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        msgbuilder.setSpan(typeFaceSpan, 0, msglength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        dialog.setMessage(msgbuilder);
        // The positive button resumes push through the application context from AppContext, then
        // calls gotoSetting, which only opens settings when notifications are still off.
        dialog.setPositiveButton("好", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //开启推送
                JPushInterface.resumePush(AppContext.instance());
                DialogUtil.gotoSetting(context);
            }
        });
        // The negative button stops push.
        dialog.setNegativeButton("不允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭推送
                JPushInterface.stopPush(AppContext.instance());
            }
        });
        // The dialog is shown at once and not returned, so the caller has no handle to dismiss it.
        dialog.show();

    }

    //显示加载中Dialog
    public static Dialog sholoading(final Context mContext) {
        // Shows a loading dialog with no text. Outside taps do not cancel it, but the dialog stays
        // cancelable by default, so the back key still can. The caller keeps the returned dialog
        // and must dismiss it.
        Dialog loadingDialog = DialogUtil
                .createLoadingDialog(mContext, null);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        return loadingDialog;
    }

    public static AlertDialog showAgreementDialog(final Activity context, String title, String content, String btnLeft,
                                                  String btnRight, View.OnClickListener confirmOnClickListener, final View.OnClickListener deleteOnClickListener) {
        // Both outside taps and the back key are disabled, so only the caller's listeners can
        // close this dialog.
        final AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
        confirmDialog.setCanceledOnTouchOutside(false);
        //设置点击其他区域不能取消
        confirmDialog.setCancelable(false);
        // show() runs before the window is configured because the AlertDialog installs its own
        // content when shown. Setting the custom view afterwards replaces that content.
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        //设置窗口居中
        window.setGravity(Gravity.CENTER);
        //设置长宽
        int windowWidth = getScreenWidth(context);
        // The width is four fifths of the screen, and the height is that width divided by 3 then
        // times 4. For a width of 1080 this gives 864 by 1152; the division is done first, so the
        // result is floored.
        window.setLayout((windowWidth * 4) / 5, windowWidth * 4 / 5 / 3 * 4);
        //设置内容布局
        LayoutInflater inflater = context.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.agreement_dialog, null);
        window.setContentView(view);
        //设置显示和事件
        TextView title_text = view.findViewById(R.id.tv_title);
        TextView content_text = view.findViewById(R.id.tv_content);
        TextView cancel_text = view.findViewById(R.id.cancel_text);
        TextView confirm_text = view.findViewById(R.id.confirm_text);

        // Rich text and links are applied only when the title contains 用户隐私; any other title shows
        // the content as plain text.
        if (title.contains("用户隐私")) {
            //富文本设置
            final int jinse = context.getResources().getColor(R.color.jinse);
            // All offsets below count from the first "《". They assume two six-character bracketed
            // titles separated by one character. For example, with st = 10 the first title is
            // colored over 10 to 16 and the second over 17 to 23.
            int st = content.indexOf("《");
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(jinse);
            spannableString.setSpan(agreementColorSpan, st, st + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(jinse);
            spannableString.setSpan(privacyColorSpan, st + 7, st + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //注意一下，书名号也算一个字符，所以下标要从0开始进行，而不是从1开始
            //设置点击事件
            ClickableSpan agreementClickSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebViewActivity.start(context, "用户协议", "");
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // Forcing the color and turning off the default link underline leaves
                    // underlining to the UnderlineSpan below, which skips the brackets.
                    super.updateDrawState(paint);
                    paint.setColor(jinse);
                    paint.setUnderlineText(false);
                }
            };
            spannableString.setSpan(agreementClickSpan, st, st + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Tapping the second title opens WebViewActivity with the 隐私政策 label.
            ClickableSpan privacyClickSpan = new ClickableSpan() {

                @Override
                public void onClick(@NonNull View view) {
                    WebViewActivity.start(context, "隐私政策", "");
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setColor(jinse);
                    paint.setUnderlineText(false);
                }
            };
            spannableString.setSpan(privacyClickSpan, st + 7, st + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //注意一下，书名号也算一个字符，所以下标要从0开始进行，而不是从1开始
            UnderlineSpan agreementUnderline = new UnderlineSpan();
            // The underlines cover only the four inner characters of each title. With st = 10
            // these are 11 to 15 and 18 to 22.
            spannableString.setSpan(agreementUnderline, st + 1, st + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            UnderlineSpan privacyUnderline = new UnderlineSpan();
            spannableString.setSpan(privacyUnderline, st + 8, st + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content_text.setText(spannableString);
            // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
            content_text.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            content_text.setText(content);
        }

        // btnRight labels cancel_text, which gets deleteOnClickListener, and btnLeft labels
        // confirm_text. Neither listener is wrapped with a dismiss, and a null label shows as the
        // text "null".
        cancel_text.setText("" + btnRight);
        title_text.setText("" + title);
        confirm_text.setText("" + btnLeft);
        //设置事件
        cancel_text.setOnClickListener(deleteOnClickListener);
        confirm_text.setOnClickListener(confirmOnClickListener);
        return confirmDialog;
    }

    //单按钮的Dialog
    public static AlertDialog showConfirmDialog(Context context, String titleText, String confirm, View.OnClickListener confirmOnClickListener) {
        // The dialog keeps the default back and outside-touch cancelling. The close icon dismisses
        // it, while the confirm button only runs the caller's listener.
        final AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        //设置窗口居中
        window.setGravity(Gravity.CENTER);
        //设置长宽
        window.setLayout((SScreen.getInstance().widthPx * 4) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置内容布局
        LayoutInflater inflater = confirmDialog.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.confirm_dialog, null);
        window.setContentView(view);
        //设置显示和事件
        TextView title_text = view.findViewById(R.id.title_text);
        //设置关闭按钮
        ImageView imageView = (view.findViewById(R.id.iv_close));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        // For example "ab#x#cd#y#ef" is shown as "abcdef", with "cd" colored from offset 2 to 4.
        if (titleText != null && titleText.contains("#")) {
            String[] strings = getNewStr(titleText);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(strings[0]);
            builder.append(strings[1]);
            builder.append(strings[2]);
            Log.d(TAG, "showConfirmDialog==" + builder.toString());

            ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.parseColor("#c19d49"));
            builder.setSpan(foregroundColor, strings[0].length(), strings[0].length() + strings[1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title_text.setText(builder);
        } else {
            // The "[center]" prefix is honoured only when there is no '#', and replace strips
            // every occurrence of it, not just the leading one.
            if (titleText != null && titleText.startsWith("[center]")) {
                title_text.setGravity(Gravity.CENTER);
                titleText = titleText.replace("[center]", "");
            }
            // Prefixing with "" turns a null title into the text "null".
            title_text.setText("" + titleText);//设置标题
        }
        TextView cancel_text = view.findViewById(R.id.confirm_text);
        cancel_text.setText("" + confirm);
        cancel_text.setOnClickListener(confirmOnClickListener);
        return confirmDialog;
    }

    //单按钮的Dialog--无关闭按钮
    public static AlertDialog showConfirmNoCloseDialog(Context context, String titleText, String confirm, View.OnClickListener confirmOnClickListener) {
        // Same as the single-button confirm dialog, except that the close icon is hidden and the
        // "[center]" prefix is not handled.
        final AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        //设置窗口居中
        window.setGravity(Gravity.CENTER);
        //设置长宽
        window.setLayout((SScreen.getInstance().widthPx * 4) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置内容布局
        LayoutInflater inflater = confirmDialog.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.confirm_dialog, null);
        window.setContentView(view);
        //设置显示和事件
        TextView title_text = view.findViewById(R.id.title_text);
        //设置关闭按钮
        ImageView imageView = (view.findViewById(R.id.iv_close));
        // The icon is hidden, so its dismiss listener never fires. The back key and outside taps
        // still cancel the dialog by default.
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        if (titleText != null && titleText.contains("#")) {
            String[] strings = getNewStr(titleText);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(strings[0]);
            builder.append(strings[1]);
            builder.append(strings[2]);
            Log.d(TAG, "showConfirmDialog==" + builder.toString());

            ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.parseColor("#c19d49"));
            builder.setSpan(foregroundColor, strings[0].length(), strings[0].length() + strings[1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title_text.setText(builder);
        } else {
            title_text.setText("" + titleText);//设置标题
        }
        TextView cancel_text = view.findViewById(R.id.confirm_text);
        cancel_text.setText("" + confirm);
        cancel_text.setOnClickListener(confirmOnClickListener);
        return confirmDialog;
    }

    //不可取消的提示弹框
    public static AlertDialog showLimitDialog(final Activity context, String title, String content) {
        // This dialog cannot be cancelled by back or outside touch, and this method wires no
        // buttons, so the caller must dismiss the returned dialog.
        final AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
        //设置点击其他区域不能取消
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        //设置窗口居中
        window.setGravity(Gravity.CENTER);
        //设置长宽
        int windowWidth = getScreenWidth(context);
        window.setLayout((windowWidth * 4) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置内容布局
        LayoutInflater inflater = context.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.limit_dialog, null);
        window.setContentView(view);
        //设置显示和事件
        TextView title_text = view.findViewById(R.id.title_text);
        TextView content_text = view.findViewById(R.id.content_text);

        // The title is set directly, so a null title shows as empty text rather than "null".
        title_text.setText(title);//设置标题
        // Here the '#' highlighting is applied to the content text, not the title.
        if (content != null && content.contains("#")) {
            String[] strings = getNewStr(content);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(strings[0]);
            builder.append(strings[1]);
            builder.append(strings[2]);
            Log.d(TAG, "showConfirmDialog==" + builder.toString());

            ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.parseColor("#c19d49"));
            builder.setSpan(foregroundColor, strings[0].length(), strings[0].length() + strings[1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content_text.setText(builder);
        } else {
            content_text.setText("" + content);//设置内容
        }

        return confirmDialog;
    }

    //重新登录Dialog
    public static AlertDialog showReLoginDialog(final Context context, String mmf) {
        final AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        //设置窗口居中
        window.setGravity(Gravity.CENTER);
        //设置长宽
        window.setLayout((SScreen.getInstance().widthPx * 4) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置内容布局
        LayoutInflater inflater = confirmDialog.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.confirm_dialog, null);
        window.setContentView(view);
        //设置显示和事件
        TextView title_text = view.findViewById(R.id.title_text);
        //设置关闭按钮
        ImageView imageView = (view.findViewById(R.id.iv_close));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        // The mmf text is shown as the title above a fixed 重新登录 button.
        title_text.setText("" + mmf);//设置标题
        TextView cancel_text = view.findViewById(R.id.confirm_text);
        cancel_text.setText("重新登录");
        // The button starts LoginActivity with the given context and then dismisses the dialog.
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, LoginActivity.class));
                confirmDialog.dismiss();
            }
        });
        return confirmDialog;
    }


    //分享 dialog
    public static AlertDialog showShareDialog(final Activity context, String titleText, View.OnClickListener weizhanOnClickListener, View.OnClickListener wechatOnClickListener) {
        // The close icon dismisses the dialog, and the two share buttons only run the caller's
        // listeners.
        final AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        //设置窗口居中
        window.setGravity(Gravity.CENTER);
        //设置长宽
        window.setLayout((SScreen.getInstance().widthPx * 4) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置内容布局
        LayoutInflater inflater = context.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.share_dialog, null);
        window.setContentView(view);
        //设置显示和事件
        TextView title_text = view.findViewById(R.id.title_text);
        TextView weizhan = view.findViewById(R.id.tv_weixin);
        TextView wechat = view.findViewById(R.id.tv_quan);
        title_text.setText(titleText);//设置标题
        //设置关闭按钮
        ImageView imageView = (view.findViewById(R.id.iv_close));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        weizhan.setOnClickListener(weizhanOnClickListener);
        wechat.setOnClickListener(wechatOnClickListener);
        return confirmDialog;
    }

    //中间帶標題兩個按鈕的dialog
    public static AlertDialog showTowBtnAndTitleDialog(final Activity context, String title, String titleText, String confirm, String cancel, View.OnClickListener confirmOnClickListener, View.OnClickListener cancelOnClickListener) {
        // The dialog cannot be cancelled by back or outside touch; the close icon dismisses it,
        // and both buttons only run the caller's listeners.
        final AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
        //设置点击其他区域不能取消
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        //设置窗口居中
        window.setGravity(Gravity.CENTER);
        //设置长宽
        window.setLayout((getScreenWidth(context) * 4) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置内容布局
        LayoutInflater inflater = context.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.twobtn_title_dialog, null);
        window.setContentView(view);
        //设置关闭按钮
        ImageView imageView = (view.findViewById(R.id.iv_close));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        //设置显示和事件
        TextView title_text = view.findViewById(R.id.title_text);
        TextView cancel_text = view.findViewById(R.id.cancel_text);
        TextView content_text = view.findViewById(R.id.message_text);
        TextView confirm_text = view.findViewById(R.id.confirm_text);


        // The '#' highlighting applies to titleText, which fills message_text, while title fills
        // title_text.
        if (titleText != null && titleText.contains("#")) {
            String[] strings = getNewStr(titleText);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(strings[0]);
            builder.append(strings[1]);
            builder.append(strings[2]);
            Log.d(TAG, "showConfirmDialog==" + builder.toString());

            ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.parseColor("#c19d49"));
            builder.setSpan(foregroundColor, strings[0].length(), strings[0].length() + strings[1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content_text.setText(builder);
        } else {
            content_text.setText("" + titleText);//设置内容
        }
        title_text.setText("" + title);
        confirm_text.setText("" + confirm);
        cancel_text.setText("" + cancel);
        //设置事件
        confirm_text.setOnClickListener(confirmOnClickListener);
        cancel_text.setOnClickListener(cancelOnClickListener);
        return confirmDialog;
    }

    //兩個按鈕的dialog
    public static AlertDialog showTowBtnDialog(final Activity context, String titleText, String confirm, String cancel, int canneltype, View.OnClickListener confirmOnClickListener, View.OnClickListener cancelOnClickListener) {
        // The dialog keeps the default cancelling. The close icon and the cancel button both run
        // cancelOnClickListener, and neither dismisses by itself.
        final AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        //设置窗口居中
        window.setGravity(Gravity.CENTER);
        //设置长宽
        window.setLayout((getScreenWidth(context) * 4) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置内容布局
        LayoutInflater inflater = context.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.twobtn_dialog, null);
        window.setContentView(view);
        //设置显示和事件
        TextView title_text = view.findViewById(R.id.title_text);
        TextView cancel_text = view.findViewById(R.id.cancel_text);
        //设置关闭按钮
        ImageView imageView = (view.findViewById(R.id.iv_close));
        // A canneltype of 0 styles the cancel button like a confirm button with white text; any
        // other value gives the cancel style.
        if (canneltype == 0) {
            cancel_text.setBackgroundResource(R.drawable.dialog_confrim_btn);
            cancel_text.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            cancel_text.setBackgroundResource(R.drawable.dialog_cancel_btn);
            cancel_text.setTextColor(context.getResources().getColor(R.color.color_323232));
        }
        imageView.setOnClickListener(cancelOnClickListener);
        cancel_text.setOnClickListener(cancelOnClickListener);

        if (titleText != null && titleText.contains("#")) {
            String[] strings = getNewStr(titleText);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(strings[0]);
            builder.append(strings[1]);
            builder.append(strings[2]);
            Log.d(TAG, "showConfirmDialog==" + builder.toString());

            ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.parseColor("#c19d49"));
            builder.setSpan(foregroundColor, strings[0].length(), strings[0].length() + strings[1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title_text.setText(builder);
        } else {
            title_text.setText("" + titleText);//设置标题
        }


        TextView confirm_text = view.findViewById(R.id.confirm_text);
        confirm_text.setText("" + confirm);
        cancel_text.setText("" + cancel);
        //设置事件
        confirm_text.setOnClickListener(confirmOnClickListener);

        return confirmDialog;
    }


    //单按钮带关闭回调的Dialog
    public static AlertDialog showConfirmDialog(Context context, String titleText, String confirm, View.OnClickListener confirmOnClickListener, View.OnClickListener cancelOnClickListener) {
        // Unlike the four-argument overload, the close icon runs cancelOnClickListener instead of
        // dismissing directly.
        final AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        //设置窗口居中
        window.setGravity(Gravity.CENTER);
        //设置长宽
        window.setLayout((SScreen.getInstance().widthPx * 4) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置内容布局
        LayoutInflater inflater = confirmDialog.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.confirm_dialog, null);
        window.setContentView(view);
        //设置显示和事件
        TextView title_text = view.findViewById(R.id.title_text);
        //设置关闭按钮
        ImageView imageView = (view.findViewById(R.id.iv_close));
        imageView.setOnClickListener(cancelOnClickListener);
        if (titleText != null && titleText.contains("#")) {
            String[] strings = getNewStr(titleText);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(strings[0]);
            builder.append(strings[1]);
            builder.append(strings[2]);
            Log.d(TAG, "showConfirmDialog==" + builder.toString());

            ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.parseColor("#c19d49"));
            builder.setSpan(foregroundColor, strings[0].length(), strings[0].length() + strings[1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title_text.setText(builder);
        } else {
            // The "[center]" prefix switches the title from its layout gravity to centred and is
            // stripped before display.
            if (titleText != null && titleText.startsWith("[center]")) {//区分左边居中
                title_text.setGravity(Gravity.CENTER);
                titleText = titleText.replace("[center]", "");
            }
            title_text.setText("" + titleText);//设置标题
        }

        TextView confirm_text = view.findViewById(R.id.confirm_text);
        confirm_text.setText("" + confirm);
        confirm_text.setOnClickListener(confirmOnClickListener);
        return confirmDialog;
    }


}
