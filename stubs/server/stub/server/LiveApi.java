package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import static stub.server.Req.loggedIn;
import static stub.server.StubServer.path;

/**
 * Part of the server stand-in (stubs/server): the live room RPC of the Aliyun interactive live SDK
 * (com/alivc/*). One path, "/live-api" (the SDK's lvb host for the user-defined
 * region, AlivcLiveRegion: http://live.example/live-api), dispatched on the "Action" parameter. Replies
 * are the SDK's plain JSON (RequestId, ...; errors {StatusCode, RequestId, Code, Message}), not the app's
 * envelope. Data: seed "liveRooms" (room, anchor, status, likes), and the store's "liveRoomUsers"
 * (who entered, with the IM client id and token), "liveMessages" (chat), "liveForbids" (chat bans),
 * "liveKickouts", "liveMics" (viewers on the mic). Room messages (chat, likes, bans, mic list, kick-outs)
 * are published to the MQTT broker (system property alivc.im.host, by default tcp://127.0.0.1:1883,
 * Debian's mosquitto) on the topics the SDK's AlivcMessageChannel listens to:
 * {appId}-MsgRecv/{roomId} (chat, likes), {appId}-Server/{roomId} (room events) and
 * {appId}-Server/p2p/{userId} (to one user).
 */
final class LiveApi {
    private LiveApi() {
    }

    static final String GROUP_ID = "GID_LIVE";

    static void register() {
        path("/live-api", LiveApi::handle);
        registerApp();
    }

    // ---- the app server's live API (/cactus/live/*, envelope {code,text,data}) ----
    // Data: seed "lives" (a session: liveId, its room, anchor = the user's "no", type 1 camera / 2 voice,
    // prize), "livePrizes" (a room's prize and how many draws the anchor has), the store's "liveReserves",
    // "liveLotteryJoins" (who joined the draw; isWin, serial once drawn), "liveLotteryAddrs", "liveSts"
    // (STS tokens handed out), "liveReports". Live state changes and draws reach the room's clients as
    // custom messages ("CustomMsg" on {appId}-MsgRecv/{roomId}, Data {type, ...}).

    private static void registerApp() {
        // GET /cactus/live/stsAuth -> LiveStsBean: an STS token for the live SDK (1 h)
        path("/cactus/live/stsAuth", loggedIn(r -> {
            // The access key, secret and security token are random strings that exist only in this
            // stub's store. Unlike credentials issued by Alibaba Cloud STS, no cloud service will
            // accept them.
            JsonObject t = Store.get().addRow("liveSts", "customerId", r.uid(),
                    "accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                    "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "securityToken", UUID.randomUUID().toString(),
                    "expiration", utc(System.currentTimeMillis() + 3600 * 1000L));
            JsonObject o = new JsonObject();
            for (String f : new String[]{"accessKeyId", "accessKeySecret", "securityToken", "expiration"}) {
                o.addProperty(f, Store.str(t, f));
            }
            return StubServer.ok(o);
        }));

        // GET /cactus/live/permission -> LiveLimitsBean: the session the user hosts, if any
        path("/cactus/live/permission", loggedIn(r -> {
            JsonObject u = r.user();
            JsonObject live = Store.get().find("lives", "anchorId", Store.str(u, "no"));
            JsonObject o = new JsonObject();
            o.addProperty("isMaster", live != null);
            if (live != null) {
                o.addProperty("liveId", Store.str(live, "liveId"));
                o.addProperty("roomId", Store.str(live, "roomId"));
                o.addProperty("showId", Store.str(live, "showId"));
                o.addProperty("anchorId", Store.str(live, "anchorId"));
            }
            return StubServer.ok(o);
        }));

        // GET /cactus/live/room/info?liveId -> LiveInfo (the user's reservation, viewers in the room)
        path("/cactus/live/room/info", loggedIn(r -> {
            JsonObject live = Store.get().find("lives", "liveId", r.p("liveId", ""));
            if (live == null) {
                return StubServer.fail("分享会不存在");
            }
            JsonObject o = live.deepCopy();
            o.addProperty("isReserve", Store.get().has("liveReserves", "liveId", Store.str(live, "liveId"), "customerId", r.uid()));
            o.addProperty("roomPeople", Store.get().where("liveRoomUsers", "roomId", Store.str(live, "roomId")).size());
            return StubServer.ok(o);
        }));

        // GET /cactus/live/room/attach?liveId -> List<LiveAttach> (courseware)
        path("/cactus/live/room/attach", r -> StubServer.ok(Store.arr(Store.get().where("liveAttaches", "liveId", r.p("liveId", "")))));

        // POST /cactus/live/reserve?liveId
        path("/cactus/live/reserve", loggedIn(r -> {
            JsonObject live = Store.get().find("lives", "liveId", r.p("liveId", ""));
            if (live == null) {
                return StubServer.fail("分享会不存在");
            }
            if (Store.get().has("liveReserves", "liveId", Store.str(live, "liveId"), "customerId", r.uid())) {
                return StubServer.fail("您已预定本分享会");
            }
            Store.get().addRow("liveReserves", "liveId", Store.str(live, "liveId"), "customerId", r.uid(), "date", Store.now());
            return StubServer.ok(null, "预定成功");
        }));

        // POST /cactus/live/start?liveId, /cactus/live/stop?liveId (the anchor): tells the room
        path("/cactus/live/start", r -> liveState(r, 0));
        path("/cactus/live/stop", r -> liveState(r, 2));

        // POST /cactus/live/sharing/report?sharingId (a viewer saw the end)
        path("/cactus/live/sharing/report", loggedIn(r -> {
            Store.get().addRow("liveReports", "liveId", r.p("sharingId", ""), "customerId", r.uid(), "date", Store.now());
            return StubServer.ok(null);
        }));

        // GET /cactus/live/room/customer/lottery/query?roomId -> LotteryInfo for the viewer
        path("/cactus/live/room/customer/lottery/query", loggedIn(r -> {
            JsonObject prize = Store.get().find("livePrizes", "roomId", r.p("roomId", ""));
            JsonObject o = new JsonObject();
            o.addProperty("hasPrize", prize != null);
            if (prize != null) {
                List<JsonObject> joins = Store.get().where("liveLotteryJoins", "roomId", Store.str(prize, "roomId"), "customerId", r.uid());
                JsonObject j = joins.isEmpty() ? null : joins.get(0);
                o.addProperty("prizeId", Store.str(prize, "prizeId"));
                o.addProperty("prizeTitle", Store.str(prize, "title"));
                o.addProperty("prizeImage", Store.str(prize, "image"));
                o.addProperty("canJoin", j == null && Store.num(prize, "drawCount") > 0);
                boolean win = j != null && "1".equals(Store.str(j, "isWin"));
                o.addProperty("isWin", win);
                if (j != null && !"".equals(Store.str(j, "drawn"))) {
                    o.addProperty("title", win ? "恭喜您抽中" + Store.str(prize, "title") : "很遗憾，您本次未中奖");
                }
                if (win) {
                    o.addProperty("serial", Store.str(j, "serial"));
                    o.addProperty("winnerImage", Store.str(prize, "image"));
                }
            }
            return StubServer.ok(o);
        }));

        // POST /cactus/live/room/customer/lottery/join?roomId&prizeId
        path("/cactus/live/room/customer/lottery/join", loggedIn(r -> {
            JsonObject u = r.user();
            JsonObject prize = Store.get().find("livePrizes", "roomId", r.p("roomId", ""));
            if (prize == null || !Store.str(prize, "prizeId").equals(r.p("prizeId", ""))) {
                return StubServer.fail("本场没有这个抽奖");
            }
            if (Store.num(prize, "drawCount") <= 0) {
                return StubServer.fail("抽奖已结束");
            }
            if (Store.get().has("liveLotteryJoins", "roomId", Store.str(prize, "roomId"), "customerId", r.uid())) {
                return StubServer.fail("您已参与本次抽奖");
            }
            Store.get().addRow("liveLotteryJoins", "roomId", Store.str(prize, "roomId"), "prizeId", Store.str(prize, "prizeId"),
                    "customerId", r.uid(), "appUid", Store.str(u, "no"), "isWin", "0", "drawn", "", "date", Store.now());
            return StubServer.ok(null, "参与成功，请等待主播开奖");
        }));

        // GET /cactus/live/room/master/lottery/query?roomId -> LotteryInfo for the anchor
        path("/cactus/live/room/master/lottery/query", r -> {
            JsonObject prize = anchorsPrize(r);
            if (prize == null) {
                return r.user() == null ? StubServer.expired() : StubServer.fail("您不是本场的主播");
            }
            int waiting = 0;
            for (JsonObject j : Store.get().where("liveLotteryJoins", "roomId", Store.str(prize, "roomId"))) {
                if ("".equals(Store.str(j, "drawn"))) {
                    waiting++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("hasPrize", true);
            o.addProperty("prizeId", Store.str(prize, "prizeId"));
            o.addProperty("prizeTitle", Store.str(prize, "title"));
            o.addProperty("drawCount", Store.num(prize, "drawCount"));
            o.addProperty("canDraw", Store.num(prize, "drawCount") > 0 && waiting > 0);
            return StubServer.ok(o);
        });

        // POST /cactus/live/room/master/lottery/draw?roomId: the first to join wins; everyone who joined is told
        path("/cactus/live/room/master/lottery/draw", r -> {
            JsonObject prize = anchorsPrize(r);
            if (prize == null) {
                return r.user() == null ? StubServer.expired() : StubServer.fail("您不是本场的主播");
            }
            List<JsonObject> joins = new java.util.ArrayList<>();
            for (JsonObject j : Store.get().where("liveLotteryJoins", "roomId", Store.str(prize, "roomId"))) {
                if ("".equals(Store.str(j, "drawn"))) {
                    joins.add(j);
                }
            }
            if (Store.num(prize, "drawCount") <= 0 || joins.isEmpty()) {
                return StubServer.fail("暂时没有可抽奖的观众");
            }
            Store.inc(prize, "drawCount", -1);
            JsonArray joined = new JsonArray();
            for (int i = 0; i < joins.size(); i++) {
                JsonObject j = joins.get(i);
                j.addProperty("drawn", Store.now());
                if (i == 0) {
                    j.addProperty("isWin", "1");
                    j.addProperty("serial", "LT" + System.currentTimeMillis());
                }
                joined.add(Store.str(j, "appUid"));
            }
            JsonObject room = Store.get().find("liveRooms", "roomId", Store.str(prize, "roomId"));
            if (room != null) {
                JsonObject data = new JsonObject();
                data.addProperty("type", "lottery");
                data.add("joined", joined);
                publish(room, "MsgRecv/" + Store.str(room, "roomId"), "CustomMsg", data);
            }
            return StubServer.ok(null, "抽奖成功");
        });

        // POST /cactus/live/room/customer/lottery/addr?serial&name&mobile&receiveAddress&weixinAccount
        path("/cactus/live/room/customer/lottery/addr", loggedIn(r -> {
            JsonObject win = Store.get().find("liveLotteryJoins", "serial", r.p("serial", ""));
            if (win == null || !r.uid().equals(Store.str(win, "customerId"))) {
                return StubServer.fail("没有这条中奖记录");
            }
            if (Store.get().has("liveLotteryAddrs", "serial", r.p("serial", ""))) {
                return StubServer.fail("已经填写过收货信息");
            }
            Store.get().addRow("liveLotteryAddrs", "serial", r.p("serial", ""), "customerId", r.uid(),
                    "name", r.p("name", ""), "mobile", r.p("mobile", ""), "receiveAddress", r.p("receiveAddress", ""),
                    "weixinAccount", r.p("weixinAccount", ""), "date", Store.now());
            return StubServer.ok(null, "提交成功");
        }));
    }

    /** The prize of the request's room when the caller is that room's anchor, else null. */
    private static JsonObject anchorsPrize(Req r) {
        JsonObject u = r.user();
        JsonObject room = Store.get().find("liveRooms", "roomId", r.p("roomId", ""));
        if (u == null || room == null || !java.util.Objects.equals(Store.str(u, "no"), Store.str(room, "anchorAppUid"))) {
            return null;
        }
        return Store.get().find("livePrizes", "roomId", Store.str(room, "roomId"));
    }

    /** The anchor starts (0) or ends (2) the session: kept on the session, told to the room. */
    private static JsonElement liveState(Req r, int state) {
        JsonObject u = r.user();
        if (u == null) {
            return r.uid() == null ? StubServer.fail("请先登录") : StubServer.expired();
        }
        JsonObject live = Store.get().find("lives", "liveId", r.p("liveId", ""));
        if (live == null) {
            return StubServer.fail("分享会不存在");
        }
        if (!java.util.Objects.equals(Store.str(u, "no"), Store.str(live, "anchorId"))) {
            return StubServer.fail("您不是本场的主播");
        }
        live.addProperty("liveState", state);
        JsonObject room = Store.get().find("liveRooms", "roomId", Store.str(live, "roomId"));
        if (room != null) {
            if (state == 2) {
                room.addProperty("roomStatus", 0);
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", "liveState");
            data.addProperty("state", state);
            publish(room, "MsgRecv/" + Store.str(room, "roomId"), "CustomMsg", data);
        }
        return StubServer.ok(null, state == 0 ? "分享会已开始" : "分享会已结束");
    }

    private static JsonElement handle(Req r) {
        String action = r.p("Action", "");
        switch (action) {
            case "EnterRoom":
                return enterRoom(r);
            case "LeaveRoom":
                return leaveRoom(r);
            case "DescribeRoomPlayInfo":
                return withRoom(r, (room, o) -> o.add("PlayInfos", playInfos(room)));
            case "DescribeRoomPushInfo":
                return describePushInfo(r);
            case "UpMic":
                return mic(r, true);
            case "DownMic":
                return mic(r, false);
            case "KickoutUser":
                return kickout(r);
            case "RelieveKickoutUser":
                return withRoom(r, (room, o) -> Store.get().removeWhere("liveKickouts", "roomId", r.p("RoomId"), "appUid", r.p("AppUid")));
            case "ForbidPushStream":
                return forbidPushStream(r, true);
            case "AllowPushStream":
                return forbidPushStream(r, false);
            case "ApplyToken":
                return applyToken(r);
            case "SendRoomChat":
                return sendRoomChat(r);
            case "Like":
                return like(r);
            case "DescribeLikeInfo":
                return withRoom(r, (room, o) -> o.addProperty("TotalCount", Store.num(room, "likeCount")));
            case "DescribeRoomChatHistory":
                return chatHistory(r);
            case "ForbidRoomChat":
                return forbidChat(r, true);
            case "AllowRoomChat":
                return forbidChat(r, false);
            case "ForbidChatList":
                return forbidChatList(r);
            default:
                return error(400, "InvalidAction.NotFound", "Specified api is not found: " + action);
        }
    }

    // ---- actions ----

    private static JsonElement enterRoom(Req r) {
        Store s = Store.get();
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        String uid = r.p("AppUid", "");
        if (uid.isEmpty()) {
            return error(400, "MissingAppUid", "AppUid is mandatory for this action");
        }
        String role = r.p("UserRole", "1");
        if ("0".equals(role) && !uid.equals(Store.str(room, "anchorAppUid"))) {
            return error(403, "Forbidden.NotAnchor", "The specified UID is not authorized to enter room");
        }
        for (JsonObject k : s.where("liveKickouts", "roomId", Store.str(room, "roomId"), "appUid", uid)) {
            if (Long.parseLong(Store.str(k, "endTime")) > System.currentTimeMillis()) {
                return error(403, "Forbidden.KickedOut", "user " + uid + " is kicked out of this room");
            }
        }
        s.removeWhere("liveRoomUsers", "roomId", Store.str(room, "roomId"), "appUid", uid);
        JsonObject u = s.addRow("liveRoomUsers", "roomId", Store.str(room, "roomId"), "appUid", uid,
                "role", role, "userData", r.p("UserData", ""), "sessionId", r.p("SessionId", ""),
                "clientId", GROUP_ID + "@@@" + uid + "-" + UUID.randomUUID().toString().substring(0, 8),
                "token", UUID.randomUUID().toString(), "enterTime", Store.now());
        JsonObject o = reply();
        o.addProperty("ClientId", Store.str(u, "clientId"));
        o.addProperty("Token", Store.str(u, "token"));
        o.addProperty("TokenExpireTime", utc(System.currentTimeMillis() + 24 * 3600 * 1000L));
        o.addProperty("GroupId", GROUP_ID);
        o.addProperty("RoomControlStatus", Store.num(room, "roomControlStatus"));
        o.addProperty("RoomStatus", Store.num(room, "roomStatus"));
        o.addProperty("AnchorAppUid", Store.str(room, "anchorAppUid"));
        o.addProperty("UserStatus", forbidden(room, uid) ? 1 : 0);
        if ("0".equals(role)) {
            room.addProperty("roomStatus", 1);
            o.add("PushInfo", pushInfo(room, uid));
        }
        o.add("PlayInfos", playInfos(room));
        return o;
    }

    private static JsonElement leaveRoom(Req r) {
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        Store.get().removeWhere("liveRoomUsers", "roomId", Store.str(room, "roomId"), "appUid", r.p("AppUid"));
        Store.get().removeWhere("liveMics", "roomId", Store.str(room, "roomId"), "appUid", r.p("AppUid"));
        if (Store.str(room, "anchorAppUid").equals(r.p("AppUid"))) {
            room.addProperty("roomStatus", 0);
        }
        return reply();
    }

    private static JsonElement describePushInfo(Req r) {
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        String uid = r.p("AppUid", "");
        if (!uid.equals(Store.str(room, "anchorAppUid")) && !Store.get().has("liveMics", "roomId", Store.str(room, "roomId"), "appUid", uid)) {
            return error(403, "Forbidden.NotOnMic", "user " + uid + " may not push in this room");
        }
        JsonObject o = reply();
        o.add("PushInfo", pushInfo(room, uid));
        return o;
    }

    private static JsonElement mic(Req r, boolean up) {
        Store s = Store.get();
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        String roomId = Store.str(room, "roomId");
        String uid = r.p("AppUid", "");
        if (!s.has("liveRoomUsers", "roomId", roomId, "appUid", uid)) {
            return error(403, "Forbidden.NotInRoom", "user " + uid + " has not entered this room");
        }
        s.removeWhere("liveMics", "roomId", roomId, "appUid", uid);
        if (up) {
            s.addRow("liveMics", "roomId", roomId, "appUid", uid);
        }
        JsonObject content = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject m : micUsers(room)) {
            JsonObject p = new JsonObject();
            p.addProperty("micNumber", list.size());
            p.addProperty("micAppUid", Store.str(m, "appUid"));
            p.addProperty("micStreamName", streamName(room, Store.str(m, "appUid")));
            p.addProperty("micStreamStatus", 1);
            JsonObject urls = new JsonObject();
            urls.addProperty("expireTime", utc(System.currentTimeMillis() + 3600 * 1000L));
            urls.addProperty("httpFlv", playUrl(room, Store.str(m, "appUid"), "flv"));
            urls.addProperty("hls", playUrl(room, Store.str(m, "appUid"), "m3u8"));
            JsonObject playUrl = new JsonObject();
            playUrl.addProperty("definition", "origin");
            playUrl.add("urls", urls);
            JsonArray playUrls = new JsonArray();
            playUrls.add(playUrl);
            p.add("playUrls", playUrls);
            list.add(p);
        }
        content.add("playInfos", list);
        publish(room, "Server/" + roomId, "MicListChange", content);
        return reply();
    }

    private static JsonElement kickout(Req r) {
        Store s = Store.get();
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        if (!r.p("OpAppUid", "").equals(Store.str(room, "anchorAppUid"))) {
            return error(403, "Forbidden.NotAnchor", "only the anchor may kick users out");
        }
        String roomId = Store.str(room, "roomId");
        String uid = r.p("AppUid", "");
        long end = endTime(r.p("EndTime"), System.currentTimeMillis() + 3600 * 1000L);
        s.removeWhere("liveKickouts", "roomId", roomId, "appUid", uid);
        s.addRow("liveKickouts", "roomId", roomId, "appUid", uid, "endTime", String.valueOf(end), "userData", r.p("UserData", ""));
        s.removeWhere("liveRoomUsers", "roomId", roomId, "appUid", uid);
        s.removeWhere("liveMics", "roomId", roomId, "appUid", uid);
        JsonObject content = new JsonObject();
        content.addProperty("appUid", uid);
        content.addProperty("userData", r.p("UserData", ""));
        publish(room, "Server/p2p/" + uid, "KickoutUser", content);
        return reply();
    }

    private static JsonElement forbidPushStream(Req r, boolean forbid) {
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        room.addProperty("roomControlStatus", forbid ? 1 : 0);
        if (forbid) {
            room.addProperty("roomStatus", 0);
            JsonObject content = new JsonObject();
            content.addProperty("userData", r.p("UserData", ""));
            publish(room, "Server/" + Store.str(room, "roomId"), "ForbidLiveStream", content);
        }
        return reply();
    }

    private static JsonElement applyToken(Req r) {
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        List<JsonObject> us = Store.get().where("liveRoomUsers", "roomId", Store.str(room, "roomId"), "appUid", r.p("AppUid"));
        if (us.isEmpty()) {
            return error(403, "Forbidden.NotInRoom", "user " + r.p("AppUid") + " has not entered this room");
        }
        us.get(0).addProperty("token", UUID.randomUUID().toString());
        JsonObject o = reply();
        o.addProperty("Token", Store.str(us.get(0), "token"));
        o.addProperty("TokenExpireTime", utc(System.currentTimeMillis() + 24 * 3600 * 1000L));
        return o;
    }

    private static JsonElement sendRoomChat(Req r) {
        Store s = Store.get();
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        String uid = r.p("AppUid", "");
        String content = r.p("Content", "");
        if (content.isEmpty()) {
            return error(400, "MissingContent", "Content is mandatory for this action");
        }
        if (forbidden(room, uid)) {
            return error(403, "Forbidden.ChatForbidden", "user " + uid + " is forbidden to chat");
        }
        String id = s.newId("liveMessages", "id");
        long now = System.currentTimeMillis();
        JsonObject m = s.addRow("liveMessages", "id", id, "roomId", Store.str(room, "roomId"), "appUid", uid,
                "content", content, "sendTime", String.valueOf(now));
        if (r.p("UserData") != null) {
            m.addProperty("userData", r.p("UserData"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("u", uid);
        data.addProperty("m", content);
        if (r.p("UserData") != null) {
            data.addProperty("d", r.p("UserData"));
        }
        JsonObject wrap = new JsonObject();
        wrap.add("data", data);
        publish(room, "MsgRecv/" + Store.str(room, "roomId"), "ChatMsg", wrap);
        return reply();
    }

    private static JsonElement like(Req r) {
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        int count = r.pInt("Count", 0);
        if (count <= 0) {
            return error(400, "InvalidCount", "Count must be positive");
        }
        Store.inc(room, "likeCount", count);
        JsonObject total = new JsonObject();
        total.addProperty("totalCount", Store.num(room, "likeCount"));
        JsonObject arg = new JsonObject();
        arg.add("data", total);
        JsonArray args = new JsonArray();
        args.add(arg);
        JsonObject content = new JsonObject();
        content.add("args", args);
        publish(room, "MsgRecv/" + Store.str(room, "roomId"), "Like", content);
        return reply();
    }

    private static JsonElement chatHistory(Req r) {
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        JsonArray msgs = new JsonArray();
        for (JsonObject m : Store.get().where("liveMessages", "roomId", Store.str(room, "roomId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("AppUid", Store.str(m, "appUid"));
            o.addProperty("Content", Store.str(m, "content"));
            o.addProperty("UserData", Store.str(m, "userData"));
            o.addProperty("SendTime", Long.parseLong(Store.str(m, "sendTime")));
            msgs.add(o);
        }
        JsonObject history = new JsonObject();
        history.add("Msg", msgs);
        JsonObject o = reply();
        o.add("ChatHistory", history);
        return o;
    }

    private static JsonElement forbidChat(Req r, boolean forbid) {
        Store s = Store.get();
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        if (!r.p("AppUid", "").equals(Store.str(room, "anchorAppUid"))) {
            return error(403, "Forbidden.NotAnchor", "only the anchor may forbid chat");
        }
        String roomId = Store.str(room, "roomId");
        String target = r.p("ForbidAppUid", "");
        s.removeWhere("liveForbids", "roomId", roomId, "appUid", target);
        JsonObject data = new JsonObject();
        data.addProperty("r", roomId);
        data.addProperty("tu", target);
        if (forbid) {
            String endTime = r.p("EndTime");
            long end = endTime == null ? 0 : endTime(endTime, 0);
            s.addRow("liveForbids", "roomId", roomId, "appUid", target, "opAppUid", r.p("AppUid"),
                    "type", end == 0 ? "1" : "0", "endTime", end == 0 ? "" : utc(end), "endMillis", String.valueOf(end),
                    "startTime", utc(System.currentTimeMillis()));
            data.addProperty("ty", end == 0 ? 1 : 0);
            data.addProperty("d", end / 1000);
        }
        JsonObject content = new JsonObject();
        content.add("data", data);
        publish(room, "Server/" + roomId, forbid ? "ForbidSendMsg" : "AllowSendMsg", content);
        return reply();
    }

    private static JsonElement forbidChatList(Req r) {
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        List<JsonObject> all = Store.get().where("liveForbids", "roomId", Store.str(room, "roomId"));
        int size = r.pInt("PageSize", 20);
        int num = r.pInt("PageNum", 1);
        JsonArray users = new JsonArray();
        for (JsonObject f : Store.page(all, num - 1, size)) {
            JsonObject o = new JsonObject();
            o.addProperty("Type", Store.num(f, "type"));
            o.addProperty("Appid", Store.str(room, "appId"));
            o.addProperty("RoomId", Store.str(f, "roomId"));
            o.addProperty("AppUid", Store.str(f, "opAppUid"));
            o.addProperty("ForbidAppUid", Store.str(f, "appUid"));
            o.addProperty("StartTime", Store.str(f, "startTime"));
            o.addProperty("EndTime", Store.str(f, "endTime"));
            users.add(o);
        }
        JsonObject list = new JsonObject();
        list.add("ForbidUser", users);
        JsonObject o = reply();
        o.add("ForbidList", list);
        o.addProperty("TotalCount", all.size());
        return o;
    }

    // ---- helpers ----

    private interface RoomReply {
        void fill(JsonObject room, JsonObject reply);
    }

    private static JsonElement withRoom(Req r, RoomReply f) {
        JsonObject room = room(r);
        if (room == null) {
            return error(404, "InvalidRoom.NotFound", "room " + r.p("RoomId") + " does not exist");
        }
        JsonObject o = reply();
        f.fill(room, o);
        return o;
    }

    /** The room of the request: RoomId within AppId (a room seeded without appId belongs to any app). */
    private static JsonObject room(Req r) {
        JsonObject room = Store.get().find("liveRooms", "roomId", r.p("RoomId"));
        if (room == null) {
            return null;
        }
        String appId = Store.str(room, "appId");
        return appId == null || appId.isEmpty() || appId.equals(r.p("AppId")) ? room : null;
    }

    private static boolean forbidden(JsonObject room, String uid) {
        for (JsonObject f : Store.get().where("liveForbids", "roomId", Store.str(room, "roomId"), "appUid", uid)) {
            long end = Long.parseLong(Store.str(f, "endMillis"));
            if (end == 0 || end > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> micUsers(JsonObject room) {
        return Store.get().where("liveMics", "roomId", Store.str(room, "roomId"));
    }

    private static String streamName(JsonObject room, String uid) {
        return Store.str(room, "roomId") + "-" + uid;
    }

    private static String playUrl(JsonObject room, String uid, String ext) {
        return "http://live-play.example/live/" + streamName(room, uid) + "." + ext;
    }

    private static JsonObject pushInfo(JsonObject room, String uid) {
        JsonObject p = new JsonObject();
        p.addProperty("Url", "rtmp://live-push.example/live/" + streamName(room, uid));
        p.addProperty("ExpireTime", utc(System.currentTimeMillis() + 3600 * 1000L));
        return p;
    }

    /** The streams to play: the anchor's while the room is live, then the viewers on the mic. */
    private static JsonObject playInfos(JsonObject room) {
        JsonArray infos = new JsonArray();
        if (Store.num(room, "roomStatus") == 1) {
            infos.add(playInfo(room, Store.str(room, "anchorAppUid"), 0));
        }
        for (JsonObject m : micUsers(room)) {
            if (!Store.str(m, "appUid").equals(Store.str(room, "anchorAppUid")) || Store.num(room, "roomStatus") != 1) {
                infos.add(playInfo(room, Store.str(m, "appUid"), infos.size()));
            }
        }
        JsonObject o = new JsonObject();
        o.add("PlayInfo", infos);
        return o;
    }

    private static JsonObject playInfo(JsonObject room, String uid, int micNumber) {
        JsonObject urls = new JsonObject();
        urls.addProperty("ExpireTime", utc(System.currentTimeMillis() + 3600 * 1000L));
        urls.addProperty("HttpFlv", playUrl(room, uid, "flv"));
        urls.addProperty("Hls", playUrl(room, uid, "m3u8"));
        JsonObject playUrl = new JsonObject();
        playUrl.addProperty("Definition", "origin");
        playUrl.add("Urls", urls);
        JsonArray list = new JsonArray();
        list.add(playUrl);
        JsonObject playUrls = new JsonObject();
        playUrls.add("PlayUrl", list);
        JsonObject p = new JsonObject();
        p.addProperty("MicNumber", micNumber);
        p.addProperty("MicVersion", 1);
        p.addProperty("MicStreamStatus", 1);
        p.addProperty("MicAppUid", uid);
        p.addProperty("MicStreamName", streamName(room, uid));
        p.add("PlayUrls", playUrls);
        return p;
    }

    /** EndTime as the SDK sends it (UTC yyyy-MM-dd'T'HH:mm:ss'Z') or as milliseconds; def when absent. */
    private static long endTime(String s, long def) {
        if (s == null || s.isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return utcFormat().parse(s).getTime();
            } catch (java.text.ParseException pe) {
                return def;
            }
        }
    }

    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static String utc(long millis) {
        return utcFormat().format(new Date(millis));
    }

    private static JsonObject reply() {
        JsonObject o = new JsonObject();
        o.addProperty("RequestId", UUID.randomUUID().toString().toUpperCase());
        return o;
    }

    private static JsonObject error(int status, String code, String message) {
        JsonObject o = reply();
        o.addProperty("StatusCode", status);
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        return o;
    }

    // ---- MQTT ----

    private static MqttClient mqtt;
    private static long lastTry;

    /**
     * Publishes {Event, Data, TokenId, Timestamp} on {appId}-{topic} (QoS 1). When the broker cannot be
     * reached the message stays only in the store (logged).
     */
    static synchronized void publish(JsonObject room, String topic, String event, JsonObject data) {
        String appId = Store.str(room, "appId");
        JsonObject msg = new JsonObject();
        msg.addProperty("Event", event);
        msg.add("Data", data);
        msg.addProperty("TokenId", UUID.randomUUID().toString());
        msg.addProperty("Timestamp", System.currentTimeMillis());
        String fullTopic = appId + "-" + topic;
        try {
            if (mqtt == null || !mqtt.isConnected()) {
                if (System.currentTimeMillis() - lastTry < 5000) {
                    Store.log("mqtt: broker not reachable, not published: " + fullTopic + " " + msg);
                    return;
                }
                lastTry = System.currentTimeMillis();
                String broker = System.getProperty("alivc.im.host", "tcp://127.0.0.1:1883");
                mqtt = new MqttClient(broker, "stub-server-" + UUID.randomUUID().toString().substring(0, 8), new MemoryPersistence());
                MqttConnectOptions opts = new MqttConnectOptions();
                opts.setCleanSession(true);
                opts.setConnectionTimeout(3);
                mqtt.connect(opts);
            }
            MqttMessage m = new MqttMessage(msg.toString().getBytes(StandardCharsets.UTF_8));
            m.setQos(1);
            mqtt.publish(fullTopic, m);
            Store.log("mqtt: published " + fullTopic + " " + msg);
        } catch (MqttException e) {
            Store.log("mqtt: " + e + ", not published: " + fullTopic + " " + msg);
            mqtt = null;
        }
    }
}
