/*
 * Renders a live room's chat list in a RecyclerView, turning each AlivcLiveMessageInfo from
 * getItems() into either a styled one-line text row or, when small is true, a card for college,
 * video and shop pushes. getItemViewType passes each entry's getType() to onCreateViewHolder,
 * which picks a ChatViewHolder or one of the College, Video and Shop card holders.
 * onBindViewHolder then branches on the holder class and on getType() to build the row's spannable
 * text, or to fill the card from the JSON held in getContent(). Join and kick-out rows also update
 * the kickout flag of every entry from the same user through setUserMessagesState. Taps on push
 * rows and cards read the JSON "product" object and open a detail screen or another app.
 */
package com.aliyun.alivclive.room.chatlist.ailp;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alivclive.room.chatlist.BaseChatListRecyclerViewAdapter;
import com.aliyun.alivclive.room.comment.AlivcLiveMessageInfo;
import com.aliyun.alivclive.utils.http.AlivcHttpManager;
import com.aliyun.alivclive.utils.http.HttpEngine;
import com.aliyun.alivclive.utils.http.HttpResponse;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.JumpOther;
import com.calverio.life.core.mine.mall.ShopProductActivity;
import com.calverio.life.core.myactivity.ActivityDetailActivity;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PackageUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CenterImageSpan;

import org.json.JSONException;
import org.json.JSONObject;

import live.room.sdk.message.MessageType;

/**
 * Implements View.OnClickListener, but rows do not use it; each row gets its own anonymous
 * listener in onBindViewHolder.
 */
public class AILPChatListRecyclerViewAdapter extends BaseChatListRecyclerViewAdapter<AlivcLiveMessageInfo, RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Used to resolve colours, strings and drawables, to build image spans and to start activities
     * from the click handlers. It is kept for the adapter's whole lifetime.
     */
    private Context context;
    /**
     * Chooses between two presentations. When true, college, video and shop entries get card
     * layouts, and text rows use the small layout and backgrounds. When false, every entry becomes
     * a ChatViewHolder on the full-size layout.
     */
    private boolean small;

    public AILPChatListRecyclerViewAdapter(Context context, boolean small) {
        this.context = context;
        this.small = small;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's getType() value. onCreateViewHolder maps the college, video
        // and shop values to card layouts.
        AlivcLiveMessageInfo info = getItems().get(position);
        return info.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is caught at the end of the method and only logged.
        // This covers a JSONException from malformed getContent() or a dereference of a missing
        // field. The row then keeps whatever the holder showed before.
        try {
            // The whole bind holds this adapter's monitor, so it cannot run at the same time as
            // other code that synchronizes on the same adapter instance.
            synchronized (this){
                AlivcLiveMessageInfo message = getItems().get(position);
                if(holder instanceof ChatViewHolder){
                    ChatViewHolder h = (ChatViewHolder) holder;
                    // Tags the TextView with the message it is now bound to. The asynchronous user
                    // lookup below compares against this tag to tell whether the holder was
                    // recycled for another entry before the response arrived.
                    h.comment.setTag(R.id.tv_comment, message);
                    // The default background is set first on every bind. In small mode the join
                    // and leave branches below replace it with the join background.
                    if(small){
                        h.comment.setBackgroundResource(R.drawable.alivc_message_background_small);
                    }else {
                        h.comment.setBackgroundResource(R.drawable.alivc_message_background);
                    }
                    // Chat rows are the only ones that show both sender and content. Every other
                    // row shows a system-style notice.
                    if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_CHAT.getMsgType()) {//消息类型：聊天消息
                        SpannableString spannableStringName;
                        String sendername = message.getSendName();
                        // A sender name that begins with the nine-character "[teacher]" marker
                        // gets a different name colour and an icon in place of the marker.
                        if (sendername.startsWith("[teacher]")) {
                            // The text is the name, a colon, two spaces, then the content. The
                            // colour span below ends at name length plus 2. For "[teacher]Bob" (12
                            // characters) it covers indices 0 to 14, which is "[teacher]Bob: "
                            // including one of the two spaces.
                            spannableStringName = new SpannableString(message.getSendName() + ":" + "  " + message.getContent());
                            // 设置用户名颜色
                            spannableStringName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colore66c2e)), 0, String.valueOf(message.getSendName()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // CenterImageSpan is given the context, a drawable and 1. Setting it
                            // over indices 0 to 9 places the drawable exactly on the "[teacher]"
                            // marker, which is 9 characters long.
                            CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.jiabin, 1);
                            spannableStringName.setSpan(imageSpan, 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }else {
                            // For ordinary senders the colour span ends at name length plus 1. For
                            // "Amy" it covers "Amy:" (indices 0 to 4) and leaves the two spaces
                            // and the content in the default colour.
                            spannableStringName = new SpannableString(message.getSendName() + ":" + "  " + message.getContent().toString());
                            // 设置用户名颜色
                            spannableStringName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.jinse)), 0, String.valueOf(message.getSendName()).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        h.comment.setText(spannableStringName);
                    } else if (message.getType() != AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_LIKE.getMsgType()) {
                        // This chain is reached for every type except chat and like. Like entries
                        // skip it entirely and get no text set on this bind.
                        if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_ALLOWALLSENDMSG.getMsgType()) {
                            // 设置所有用户允许发言
                            SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.alivc_message_type_allow_all_user));
                            h.comment.setText(spannableString);
                        }else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_ALLOWSENDMSG.getMsgType()) {
                            // 设置某个用户允许发言
                            final AlivcLiveMessageInfo bound = message;
                            // Fetches the user's details asynchronously. Until the callback fires,
                            // the row keeps whatever text the holder already had.
                            AlivcHttpManager.getInstance().getUserDetail(message.getUserId(), new HttpEngine.OnResponseCallback<HttpResponse.User>() {
                                @Override
                                public void onResponse(boolean result, @Nullable String message, @Nullable HttpResponse.User data) {
                                    // All of result, data and data.data must be present, and the
                                    // tag must still be this exact message object (a reference
                                    // comparison). Otherwise the response is dropped, so a holder
                                    // that was recycled meanwhile is not overwritten with this
                                    // user's name.
                                    if (result && data != null && data.data != null && h.comment.getTag(R.id.tv_comment) == bound) {
                                        // The name prefers data.data.getUserName() and falls back to
                                        // data.data.getUserId() when the name is empty.
                                        String name = "";
                                        if (!TextUtils.isEmpty(data.data.getUserName())) {
                                            name = data.data.getUserName();
                                        } else {
                                            name = data.data.getUserId();
                                        }
                                        // The name is followed directly by the resource string,
                                        // with no separator and no colour span.
                                        SpannableString spannableString = new SpannableString(name + context.getResources().getString(R.string.alivc_message_type_allow_user));
                                        h.comment.setText(spannableString);
                                    }
                                }
                            });
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_FORBIDALLSENDMSG.getMsgType()) {
                            // 设置所有用户禁止发言
                            SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.alivc_message_type_forbid_all_user));
                            h.comment.setText(spannableString);
                        }  else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_FORBIDSENDMSG.getMsgType()) {
                            // 设置某个用户禁止发言
                            String name = message.getSendName();
                            // Two spans split at the name length: one colour for the name and
                            // another for the appended resource text. For "Amy" and an n-character
                            // suffix, the spans are 0 to 3 and 3 to 3+n.
                            SpannableString spannableString = new SpannableString(name + context.getResources().getString(R.string.alivc_message_type_forbid_user_other));
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.jinse)), 0, message.getSendName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_newmsg_tip_color)), message.getSendName().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            h.comment.setText(spannableString);
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_LOGIN.getMsgType()) {
                            //进入直播间
                            setUserMessagesState(message.getUserId(), false);
                            // The call just above sets the kickout flag to false on every listed
                            // entry with this user id. The text is the name, one space, then the
                            // join resource string, and only the name is coloured.
                            SpannableString spannableString = new SpannableString(message.getSendName() + " " + context.getResources().getString(R.string.alivc_message_type_join_room));
                            // In small mode the name takes one colour and the join background
                            // replaces the one set at the top of the bind. Otherwise the name is
                            // white on the normal background.
                            if(small){
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.jinse)), 0, String.valueOf(message.getSendName()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                h.comment.setBackgroundResource(R.drawable.alivc_message_background_small_join);
                            }else {
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, String.valueOf(message.getSendName()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                h.comment.setBackgroundResource(R.drawable.alivc_message_background);
                            }
                            h.comment.setText(spannableString);
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_KICKOUT.getMsgType()) {
                            //被踢出聊天室
                            message.setKickout(true);
                            // Marks this entry as kicked out and, through setUserMessagesState,
                            // every other entry with the same user id as well.
                            setUserMessagesState(message.getUserId(), true);
                            // The name and the resource text are joined with no separator. The
                            // spans split at the name length, one colour for the name and another
                            // for the rest.
                            SpannableString spannableString = new SpannableString(message.getSendName() + context.getResources().getString(R.string.alivc_message_type_kick_out));
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.alivc_color_send_name)), 0, message.getSendName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_newmsg_tip_color)), message.getSendName().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            h.comment.setText(spannableString);
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_LOGOUT_ROOM.getMsgType()) {
                            //离开直播间
                            SpannableString spannableString = new SpannableString(message.getSendName() + " " + context.getResources().getString(R.string.alivc_message_type_leave_room));
                            // Uses the same styling as the join row, but leaves every kickout flag
                            // untouched.
                            if(small){
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.jinse)), 0, String.valueOf(message.getSendName()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                h.comment.setBackgroundResource(R.drawable.alivc_message_background_small_join);
                            }else {
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, String.valueOf(message.getSendName()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                h.comment.setBackgroundResource(R.drawable.alivc_message_background);
                            }
                            h.comment.setText(spannableString);
                        } else if (message.getType() == MessageType.c) {
                            // The content is shown as-is with no styling. The next branch handles
                            // its type constant the same way.
                            SpannableString spannableString = new SpannableString(message.getContent());
                            h.comment.setText(spannableString);

                        } else if (message.getType() == MessageType.d) {
                            SpannableString spannableString = new SpannableString(message.getContent());
                            h.comment.setText(spannableString);
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_UP_MIC.getMsgType()) {
                            //上麦
                            String str = StringUtils.isNotBlank(message.getContent()) ? message.getContent() : "老师";
                            // A blank content falls back to a fixed default label. The string
                            // begins with two spaces and is coloured as a whole. The icon span
                            // then covers only index 0, so the second space separates the icon
                            // from the label.
                            SpannableString spannableString = new SpannableString("  " + str + " 上线了");
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colore66c2e)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.jiabin, 1);
                            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            h.comment.setText(spannableString);
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_DOWN_MIC.getMsgType()) {
                            //下麦
                            String str = StringUtils.isNotBlank(message.getContent()) ? message.getContent() : "老师";
                            // Mirrors the branch above; only the trailing text differs.
                            SpannableString spannableString = new SpannableString("  " + str + " 下线了");
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colore66c2e)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.jiabin, 1);
                            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            h.comment.setText(spannableString);
                        }else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_STS_TOKEN_EXPIRED.getMsgType()) {
                            //STS token过期
                            if(AppConfig.LOG_LEVEL==6){
                                // This notice is shown only when AppConfig.LOG_LEVEL equals 6. At
                                // any other level the row is set to an empty string.
                                SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.alivc_message_type_sts_expired));
                                h.comment.setText(spannableString);
                            } else {
                                h.comment.setText("");
                            }
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_STS_TOKEN_CLOSE_EXPIRED.getMsgType()) {
                            //STS token关闭
                            if(AppConfig.LOG_LEVEL==6){
                                // Shown only when AppConfig.LOG_LEVEL equals 6. At any other level
                                // this branch sets no text at all.
                                SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.alivc_message_type_sts_close_expired));
                                h.comment.setText(spannableString);
                            }
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_FORBID_LIVE_STREAM.getMsgType()) {
                            //禁止推流
                            SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.alivc_message_type_forbid_stream));
                            h.comment.setText(spannableString);
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_SYSTEM_MESSAGE.getMsgType()) {
                            // A blank getContent() sets no text, so the row keeps whatever text the
                            // holder had before.
                            if(StringUtils.isNotBlank(message.getContent())){
                                SpannableString spannableString = new SpannableString(message.getContent());
                                // The whole content gets a single colour span.
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colored61717)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                h.comment.setText(spannableString);
                            }
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_COLLEGE_MESSAGE.getMsgType()) {
                            //学院推送
                            if(StringUtils.isNotBlank(message.getContent())){
                                // The content must parse as a JSON object. A parse failure throws
                                // JSONException, which the outer handler catches, so the row keeps
                                // its previous text. Only the "message" field is shown here; the
                                // click listener reads the "product" object.
                                JSONObject json = new JSONObject(message.getContent());
                                // optString yields an empty string when "message" is missing. In
                                // that case only the tap prompt is shown.
                                String data = StringUtils.getString(json.optString("message"));
                                SpannableString spannableString = new SpannableString(data+"点击查看");
                                // The two spans split at data.length(). For a 10-character
                                // message, 0 to 10 takes the first colour and 10 to 14 covers the
                                // 4-character tap prompt in the second colour.
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colore66c2e)), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color50e3c2)), data.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                h.comment.setText(spannableString);
                            }
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_VIDEO_MESSAGE.getMsgType()) {
                            //视频推送
                            if(StringUtils.isNotBlank(message.getContent())){
                                // Parsed and styled exactly like the college row above; only the
                                // tap target in the listener differs.
                                JSONObject json = new JSONObject(message.getContent());
                                String data = StringUtils.getString(json.optString("message"));
                                SpannableString spannableString = new SpannableString(data+"点击查看");
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colore66c2e)), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color50e3c2)), data.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                h.comment.setText(spannableString);
                            }
                        } else if (message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_SHOP_MESSAGE.getMsgType()) {
                            //商品推送
                            if(StringUtils.isNotBlank(message.getContent())){
                                // Same text layout as the college and video rows. The listener
                                // below decides where a tap goes, based on "origin".
                                JSONObject json = new JSONObject(message.getContent());
                                String data = StringUtils.getString(json.optString("message"));
                                SpannableString spannableString = new SpannableString(data+"点击查看");
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colore66c2e)), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color50e3c2)), data.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                h.comment.setText(spannableString);
                            }
                        }
                    }
                    // A new listener is installed on every bind, replacing the one from the
                    // holder's previous message. It only acts for the college, video and shop
                    // values of getType(). Every other value ignores the click.
                    h.comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener reads the message captured at this bind and re-parses
                            // getContent() on every tap.
                            if(message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_COLLEGE_MESSAGE.getMsgType()){
                                //学院推送
                                try {
                                    // A JSONException from malformed content is caught here and
                                    // printed, so a bad push only makes the tap do nothing.
                                    JSONObject jsonObject = new JSONObject(message.getContent());
                                    // optJSONObject returns null when "product" is absent or not
                                    // an object, in which case the click does nothing.
                                    JSONObject productObject = jsonObject.optJSONObject("product");
                                    if (productObject == null) return;
                                    String id = productObject.optString("id");
                                    Intent intent = new Intent();
                                    intent.setClass(context, ActivityDetailActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK is needed because context may not be
                                    // an Activity, and Android requires this flag to start an
                                    // activity from a non-Activity context.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The detail screen receives the product id under the "actId"
                                    // extra. optString gives an empty id when "id" is missing.
                                    intent.putExtra("actId", id);
                                    context.startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if(message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_VIDEO_MESSAGE.getMsgType()){
                                //视频推送
                                try {
                                    JSONObject jsonObject = new JSONObject(message.getContent());
                                    JSONObject productObject = jsonObject.optJSONObject("product");
                                    if (productObject == null) return;
                                    String id = productObject.optString("id");
                                    Intent intent = new Intent();
                                    intent.setClass(context, StudyVideoDetailActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The video screen takes the id under "id" rather than
                                    // "actId".
                                    intent.putExtra("id", id);
                                    context.startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if(message.getType() == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_SHOP_MESSAGE.getMsgType()){
                                //商城推送
                                try {
                                    JSONObject jsonObject = new JSONObject(message.getContent());
                                    JSONObject productObject = jsonObject.optJSONObject("product");
                                    if (productObject == null) return;
                                    String id = productObject.optString("id");
                                    // optInt returns 0 when "origin" is missing or not numeric. A
                                    // value of 0, or anything other than 1 or 2, makes the tap do
                                    // nothing.
                                    int origin = productObject.optInt("origin");
                                    // An origin of 1 opens the in-app product screen with the id
                                    // under the "GOODID" extra.
                                    if (origin == 1) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, ShopProductActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("GOODID", id);
                                        context.startActivity(intent);
                                    }

                                    if (origin == 2) {
                                        // An origin of 2 hands the id to
                                        // PackageUtils.startOtherApp, together with a target
                                        // package name and the activity class name carried in
                                        // JumpOther.
                                        JumpOther baseBean = new JumpOther("com.calverio.mall.activity.newactivity.StartActivity", id);
                                        PackageUtils.startOtherApp(context, "com.calverio.mall", baseBean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }else if(holder instanceof CollegeViewHolder){
                    CollegeViewHolder h = (CollegeViewHolder) holder;
                    // Card rows expect getContent() to be a JSON object with a "product" object. A
                    // missing "product" makes productObject null, and the resulting exception is
                    // caught and logged at the end of this method.
                    JSONObject jsonObject = new JSONObject(message.getContent());
                    JSONObject productObject = jsonObject.optJSONObject("product");
                    String id = productObject.optString("id");
                    String coverImage = productObject.optString("coverImage");
                    String title = productObject.optString("title");
                    String teacher = productObject.optString("teacher");
                    String beginTimestamp = productObject.optString("beginTimestamp");
                    String city = productObject.optString("city");
                    String guidePrice = productObject.optString("guidePrice");
                    // optBoolean defaults to false, so the full-seat badge stays hidden when the
                    // key is absent.
                    boolean isOverfull = productObject.optBoolean("isOverfull",false);
                    if(!coverImage.equals(h.image.getTag(R.id.imageView)))//用tag记录已加载的图片地址，避免重复加载
                    {
                        LoadImageViewUtils.LoadRoundImageView(context, coverImage, R.drawable.default_image_round4, h.image, 3);
                        h.image.setTag(R.id.imageView,coverImage);
                    }
                    // Visibility is set in both branches because a recycled holder may come from a
                    // card that showed the badge.
                    if(isOverfull){
                        h.seatFull.setVisibility(View.VISIBLE);
                    }else {
                        h.seatFull.setVisibility(View.GONE);
                    }
                    // Every text field is set on each bind, so a recycled card never keeps a
                    // previous entry's values. Missing keys give empty strings from optString.
                    h.title.setText(StringUtils.getString(title));
                    h.teacher.setText("讲师："+StringUtils.getString(teacher));
                    h.time.setText(StringUtils.getString(beginTimestamp));
                    h.address.setText(StringUtils.getString(city));
                    h.price.setText(StringUtils.getString(guidePrice));
                    // The listener captures this bind's id. Each bind therefore installs a fresh
                    // listener that opens the detail screen for the entry bound now.
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, ActivityDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("actId", id);
                            context.startActivity(intent);
                        }
                    });
                }else if(holder instanceof VideoViewHolder){
                    VideoViewHolder h = (VideoViewHolder) holder;
                    // Parsed the same way as the college card. A missing "product" object ends the
                    // bind in the outer catch.
                    JSONObject jsonObject = new JSONObject(message.getContent());
                    JSONObject productObject = jsonObject.optJSONObject("product");
                    String id = productObject.optString("id");
                    String coverImage = productObject.optString("coverImage");
                    String title = productObject.optString("title");
                    String teacher = productObject.optString("teacher");
                    // pv goes into the count field as given, with no formatting.
                    String pv = productObject.optString("pv");
                    if(!coverImage.equals(h.image.getTag(R.id.imageView)))//用tag记录已加载的图片地址，避免重复加载
                    {
                        LoadImageViewUtils.LoadRoundImageView(context, coverImage, R.drawable.default_image_round4, h.image, 3);
                        h.image.setTag(R.id.imageView,coverImage);
                    }
                    h.title.setText(StringUtils.getString(title));
                    h.teacher.setText(StringUtils.getString(teacher));
                    h.count.setText(StringUtils.getString(pv));
                    // Opens the video detail screen with the id under "id", the same target as a
                    // tap on a video text row.
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, StudyVideoDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id", id);
                            context.startActivity(intent);
                        }
                    });
                }else if(holder instanceof ShopViewHolder) {
                    ShopViewHolder h = (ShopViewHolder) holder;
                    JSONObject jsonObject = new JSONObject(message.getContent());
                    JSONObject productObject = jsonObject.optJSONObject("product");
                    String id = productObject.optString("id");
                    String coverImage = productObject.optString("coverImage");
                    String title = productObject.optString("title");
                    String intro = productObject.optString("intro");
                    String priceOne = productObject.optString("priceOne");
                    String priceTwo = productObject.optString("priceTwo");
                    // origin is read once at bind time and captured by the listener. Values other
                    // than 1 and 2 leave the card with no tap action.
                    int origin = productObject.optInt("origin");
                    if(!coverImage.equals(h.image.getTag(R.id.imageView)))//用tag记录已加载的图片地址，避免重复加载
                    {
                        LoadImageViewUtils.LoadRoundImageView(context, coverImage, R.drawable.default_image_round4, h.image, 3);
                        h.image.setTag(R.id.imageView,coverImage);
                    }
                    h.title.setText(StringUtils.getString(title));
                    h.content.setText(StringUtils.getString(intro));
                    // priceOne goes into the points field and priceTwo into the price field.
                    h.points.setText(StringUtils.getString(priceOne));
                    h.price.setText(StringUtils.getString(priceTwo));
                    // The branches mirror the shop text-row tap: 1 opens the in-app product
                    // screen, and 2 launches the other app through PackageUtils.
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (origin == 1) {
                                Intent intent = new Intent();
                                intent.setClass(context, ShopProductActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("GOODID", id);
                                context.startActivity(intent);
                            }

                            if (origin == 2) {
                                JumpOther baseBean = new JumpOther("com.calverio.mall.activity.newactivity.StartActivity", id);
                                PackageUtils.startOtherApp(context, "com.calverio.mall", baseBean);
                            }
                        }
                    });
                }

            }
        }catch (Exception e){
            // Only the exception message is logged. The row stays partly bound, keeping whatever
            // was set before the failure.
            Logger.e(e.getMessage());
        }
    }


    /**
     * viewType is the entry's getType(). When small is false the type is ignored and every row
     * gets the full-size text layout, so push entries appear as text rows there. Card layouts are
     * created only in small mode.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(!small){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alivc_comment_list_item, parent, false);
            return new ChatViewHolder(view);
        }else {
            if(viewType == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_COLLEGE_MESSAGE.getMsgType()){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alivc_college_item, parent, false);
                return new CollegeViewHolder(view);
            }else if(viewType == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_VIDEO_MESSAGE.getMsgType()){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alivc_video_item, parent, false);
                return new VideoViewHolder(view);
            }else if(viewType == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_SHOP_MESSAGE.getMsgType()){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alivc_shop_item, parent, false);
                return new ShopViewHolder(view);
            }else {
                // Every other type, including chat, system, join and leave entries, uses the small
                // text layout.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alivc_comment_list_item_small, parent, false);
                return new ChatViewHolder(view);
            }
        }
    }

    /**
     * Required by View.OnClickListener. Row taps go to the listeners set in onBindViewHolder, not
     * here.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Calls setKickout(isShow) on every entry whose getUserId() equals uid. A null or empty uid returns
     * at once and changes nothing. Entries with a null getUserId() never match, because uid.equals(null)
     * is false.
     */
    private void setUserMessagesState(String uid, boolean isShow) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // getItems().size() is re-read on each pass and entries are changed in place. This method
        // triggers no rebind, so visible rows show the new flag only when they are next bound.
        for (int i = 0; i < getItems().size(); i++) {
            if (uid.equals(getItems().get(i).getUserId())) {
                getItems().get(i).setKickout(isShow);
            }
        }

    }

    /**
     * Holder for every text row in both modes. Its single TextView also carries the bound message
     * as a tag under R.id.tv_comment.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {

        TextView comment;

        public ChatViewHolder(View view) {
            super(view);
            comment = (TextView) view.findViewById(R.id.tv_comment);
        }
    }

    /**
     * Card holder for college pushes. It shows the cover image, title, teacher, begin time, city
     * and guide price from the "product" object, plus a full-seat badge.
     */
    public static class CollegeViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView seatFull;
        TextView title;
        TextView teacher;
        TextView time;
        TextView address;
        TextView price;
        CollegeViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            seatFull = (ImageView) view.findViewById(R.id.seat_full_iv);
            title = (TextView) view.findViewById(R.id.tv_title);
            teacher = (TextView) view.findViewById(R.id.tv_teacher);
            time = (TextView) view.findViewById(R.id.tv_time);
            address = (TextView) view.findViewById(R.id.tv_address);
            price = (TextView) view.findViewById(R.id.tv_price);
        }
    }

    /**
     * Card holder for video pushes, showing the cover, title, teacher and a view count.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView teacher;
        TextView count;
        VideoViewHolder(View view) {
            super(view);
            LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
            image = (ImageView) view.findViewById(R.id.imageView);
            title = (TextView) view.findViewById(R.id.tv_title);
            teacher = (TextView) view.findViewById(R.id.tv_teacher);
            count = (TextView) view.findViewById(R.id.tv_count);
        }
    }

    /**
     * Card holder for shop pushes, showing the cover, title, intro text and two price fields.
     */
    public static class ShopViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView content;
        TextView points;
        TextView price;
        ShopViewHolder(View view) {
            super(view);
            LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
            image = (ImageView) view.findViewById(R.id.imageView);
            title = (TextView) view.findViewById(R.id.tv_title);
            content = (TextView) view.findViewById(R.id.tv_content);
            // onBindViewHolder binds points to priceOne and price to priceTwo.
            points = (TextView) view.findViewById(R.id.tv_jifen);
            price = (TextView) view.findViewById(R.id.tv_price);
        }
    }

}
