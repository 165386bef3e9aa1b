package stub.server;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;
import static stub.server.StubServer.path;
import static stub.server.StubServer.prefix;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Part of the server stand-in (stubs/server): the study area — courses and albums
 * (/cactus/researchCommunity/*), their play data (/cactus/media/video/{id}) and the media itself
 * (http://media.example/vod/...), the study card and book card prices and purchases (never paid here:
 * an unpaid bill is kept), homework (/cactus/learning/*Assignment*), study plans, medals and watch
 * records, the book club (/cactus/bookClub/*), the materials library (/cactus/material/*) and the share
 * sessions (/cactus/live/v2/*, /cactus/live/sharing/*). A course's flowers (its 花材 tab): seed "courseFlowers".
 * Membership: a user is a member only when the store says so (field isMembership, set by nothing that
 * the app can call: payment stays unpaid).
 */
final class StudyApi {

    private StudyApi() {
    }

    static final String RC = "/cactus/researchCommunity/";
    static final String MEDIA_HOST = "media.example";

    private static Store s() {
        return Store.get();
    }

    static boolean member(JsonObject u) {
        return u != null && u.has("isMembership") && u.get("isMembership").getAsBoolean();
    }

    static boolean bookMember(JsonObject u) {
        return u != null && u.has("isBookMembership") && u.get("isBookMembership").getAsBoolean();
    }

    private static JsonObject needLogin(Req r) {
        return r.uid() == null ? fail("请先登录") : StubServer.expired();
    }

    /** The user of the request: by session (customerId + token). */
    private static JsonObject me(Req r) {
        return r.user();
    }

    static String cover(String name) {
        return "http://img.example/UploadFiles/study/" + name + "_600x400.png";
    }

    private static JsonObject teacher(String id) {
        return s().find("teachers", "teacherId", id);
    }

    private static JsonObject course(String id) {
        return s().find("courses", "id", id);
    }

    /** A course as the list items read it (StudyVideoModel, VideoTypeBean). */
    static JsonObject courseItem(JsonObject c) {
        JsonObject o = listItem(c, "course", 1);
        o.addProperty("teacherHonor", Store.str(teacher(Store.str(c, "teacherId")), "teacherHonor"));
        o.addProperty("someTimesFree", c.has("someTimesFree") && c.get("someTimesFree").getAsBoolean());
        o.addProperty("content", Store.str(c, "content"));
        return o;
    }

    /** An album as the list items read it: type 2, its first episode as subjectId. */
    static JsonObject albumItem(JsonObject a) {
        JsonObject o = listItem(a, "album", 2);
        o.addProperty("coverTitle", Store.str(a, "coverTitle"));
        return o;
    }

    /** What a course's and an album's list items share: names, cover, teacher, type and read count. */
    private static JsonObject listItem(JsonObject row, String kind, int type) {
        JsonObject t = teacher(Store.str(row, "teacherId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(row, "id"));
        o.addProperty("caption", Store.str(row, "caption"));
        o.addProperty("title", Store.str(row, "caption"));
        o.addProperty("coverImage", cover(kind + Store.str(row, "id")));
        o.addProperty("imgUrl", cover(kind + Store.str(row, "id")));
        o.addProperty("teacher", Store.str(t, "teacherName"));
        o.addProperty("teacherName", Store.str(t, "teacherName"));
        o.addProperty("teacherEn", Store.str(t, "teacherNameEn"));
        o.addProperty("type", type);
        o.addProperty("readCount", Store.num(row, "readCount"));
        return o;
    }

    /** A group of items as StudyMainTop.StudyVedioListBean: its first 3 items, the total, more when there are others. */
    private static JsonObject group(String id, String title, List<JsonObject> items) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        o.addProperty("more", items.size() > 3);
        o.addProperty("total", items.size());
        o.add("model", Store.arr(Store.page(items, 0, 3)));
        return o;
    }

    private static List<JsonObject> albumCourses(String albumId) {
        return s().where("courses", "albumId", albumId);
    }

    private static JsonObject teacherRecommend(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(Store.str(t, "teacherId").substring(1)));
        o.addProperty("teacher", Store.str(t, "teacherName"));
        o.addProperty("honor", Store.str(t, "teacherHonor"));
        o.addProperty("intro", Store.str(t, "teacherIntro"));
        o.addProperty("coverImage", Store.str(t, "teacherPhoto"));
        return o;
    }

    private static String teacherIdOf(String id) {
        // TeacherItemAdapter passes the numeric part (TeacherRecommend.id is an int)
        return id != null && !id.startsWith("t") ? "t" + id : id;
    }

    /** Play auth as the VOD service gives it: Base64 JSON with the video meta and the play domain. */
    static String playAuth(JsonObject c) {
        JsonObject meta = new JsonObject();
        meta.addProperty("VideoId", Store.str(c, "vid"));
        meta.addProperty("Title", Store.str(c, "caption"));
        meta.addProperty("CoverURL", cover("course" + Store.str(c, "id")));
        if (Store.num(c, "duration") > 0) {
            meta.addProperty("Duration", Store.num(c, "duration"));
        }
        JsonObject o = new JsonObject();
        o.add("VideoMeta", meta);
        o.addProperty("PlayDomain", MEDIA_HOST);
        return Base64.getEncoder().encodeToString(o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the user may watch the whole course (else only the trial clip). */
    static boolean canWatch(JsonObject u, JsonObject c) {
        return member(u) || (c.has("someTimesFree") && c.get("someTimesFree").getAsBoolean());
    }

    /** VideoDetailBean of a course or album for the user (u may be null). */
    private static JsonObject detail(JsonObject u, JsonObject first, JsonObject album, Req r) {
        JsonObject c = first;
        JsonObject o = album != null ? albumItem(album) : courseItem(c);
        JsonObject t = teacher(Store.str(album != null ? album : c, "teacherId"));
        o.addProperty("teacherIcon", Store.str(t, "teacherPhoto"));
        o.addProperty("teacherId", Integer.parseInt(Store.str(t, "teacherId").substring(1)));
        o.addProperty("teacherIntro", Store.str(t, "teacherIntro"));
        o.addProperty("teacherTitle", Store.str(t, "teacherTitle"));
        o.addProperty("ldSize", Store.num(c, "ldSize"));
        o.addProperty("sdSize", Store.num(c, "ldSize") * 2);
        o.addProperty("typeName", Store.str(s().find("courseCategories", "id", Store.str(c, "categoryId")), "title"));
        o.addProperty("login", u != null);
        o.addProperty("vip", member(u));
        o.addProperty("buy", false);
        o.addProperty("someTimesFree", album == null && c.has("someTimesFree") && c.get("someTimesFree").getAsBoolean());
        o.addProperty("purchaseVideoBtn", "购买会员");
        // VideoInfoFragment reads varReadCount (look_num_tv) and tipTextSell (the join-member button)
        o.addProperty("varReadCount", o.get("readCount").getAsInt() + "人学习");
        o.addProperty("tipTextSell", "¥" + Store.str(s().one("cardPrices"), "studySalePrice") + "/年 加入社员");
        o.addProperty("assignmentCount", s().where("homework", "subjectId", Store.str(c, "id")).size());
        if (u == null && r.uid() != null) {
            o.addProperty("loginMsg", "登录已失效，请重新登录");
        }
        JsonArray teachers = new JsonArray();
        JsonObject tl = new JsonObject();
        tl.addProperty("teacherHonor", Store.str(t, "teacherHonor"));
        tl.addProperty("teacherIcon", Store.str(t, "teacherPhoto"));
        tl.addProperty("teacherId", Integer.parseInt(Store.str(t, "teacherId").substring(1)));
        tl.addProperty("teacherIntro", Store.str(t, "teacherIntro"));
        tl.addProperty("teacherTitle", Store.str(t, "teacherTitle"));
        tl.addProperty("teacherName", Store.str(t, "teacherName"));
        teachers.add(tl);
        o.add("teacherList", teachers);
        JsonArray subjects = new JsonArray();
        if (album != null) {
            o.addProperty("albumId", Store.str(album, "id"));
            o.addProperty("albumIntro", Store.str(album, "intro"));
            for (JsonObject e : albumCourses(Store.str(album, "id"))) {
                JsonObject v = new JsonObject();
                v.addProperty("videoId", Store.str(e, "id"));
                v.addProperty("videoTitle", Store.str(e, "caption"));
                v.addProperty("videoIntro", Store.str(e, "content"));
                v.addProperty("videoCover", cover("course" + Store.str(e, "id")));
                v.addProperty("ldSize", Store.num(e, "ldSize"));
                v.addProperty("sdSize", Store.num(e, "ldSize") * 2);
                v.addProperty("isFree", canWatch(u, e));
                subjects.add(v);
            }
        }
        o.add("subjectList", subjects);
        return o;
    }

    static void register() {
        registerCourses();
        registerCards();
        registerMaterials();
        registerSharings();
        registerHomework();
        registerBooks();
        registerPlans();
    }

    // ---- courses, teachers, play data, media ----

    private static void registerCourses() {
        // GET getBannerList -> List<BannerBean>
        path(RC + "getBannerList", r -> ok(Store.arr(s().all("studyBanners"))));

        // GET v4/portal -> List<StudyRecommendBean> {id, title, more, total, model}
        path(RC + "v4/portal", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject sec : s().all("studySections")) {
                JsonArray model = new JsonArray();
                String kind = Store.str(sec, "kind");
                for (JsonElement e : sec.getAsJsonArray("items")) {
                    String id = e.getAsString();
                    if ("courses".equals(kind) && course(id) != null) {
                        model.add(courseItem(course(id)));
                    } else if ("albums".equals(kind) && s().find("courseAlbums", "id", id) != null) {
                        model.add(albumItem(s().find("courseAlbums", "id", id)));
                    } else if ("teachers".equals(kind) && teacher(id) != null) {
                        model.add(teacherRecommend(teacher(id)));
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(sec, "id"));
                o.addProperty("title", Store.str(sec, "title"));
                o.addProperty("more", sec.has("more") && sec.get("more").getAsBoolean());
                o.addProperty("total", "courses".equals(kind) && sec.has("category")
                        ? s().where("courses", "categoryId", Store.str(sec, "category")).size() : model.size());
                o.add("model", model);
                out.add(o);
            }
            return ok(out);
        });

        // GET v3/yjs/portal?index -> List<StudyMainTop.StudyVedioListBean>: StudyFragment shows the first group
        // (albums and courses) as its banner and the others (one per category, "more" opens it) as rows
        path(RC + "v3/yjs/portal", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : s().all("courseAlbums")) {
                l.add(albumItem(a));
            }
            for (JsonObject c : s().all("courses")) {
                if (Store.str(c, "albumId") == null) {
                    l.add(courseItem(c));
                }
            }
            List<JsonObject> groups = new ArrayList<>();
            groups.add(group("latest", "最新", l));
            groups.get(0).add("model", Store.arr(l));
            for (JsonObject cat : s().all("courseCategories")) {
                List<JsonObject> cs = new ArrayList<>();
                for (JsonObject c : s().where("courses", "categoryId", Store.str(cat, "id"))) {
                    cs.add(courseItem(c));
                }
                groups.add(group(Store.str(cat, "id"), Store.str(cat, "title"), cs));
            }
            return ok(Store.arr(Store.page(groups, r.pInt("index", 0), 10)));
        });

        // GET v3/category/list?categoryId&index -> List<StudyVideoModel>; a section id lists its category
        path(RC + "v3/category/list", r -> {
            String cat = r.p("categoryId");
            JsonObject sec = s().find("studySections", "id", cat);
            if (sec != null) {
                cat = Store.str(sec, "category");
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s().where("courses", "categoryId", cat)) {
                l.add(courseItem(c));
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 12)));
        });

        // GET getTeacherList?index&category -> List<StudyTeacherBean>
        path(RC + "getTeacherList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : s().all("teachers")) {
                JsonObject o = new JsonObject();
                o.addProperty("teacherId", Store.str(t, "teacherId"));
                o.addProperty("teacherName", Store.str(t, "teacherName"));
                o.addProperty("teacherCountry", Store.str(t, "teacherCountry"));
                o.addProperty("teacherHonor", Store.str(t, "teacherHonor"));
                o.addProperty("teacherPhoto", Store.str(t, "teacherPhoto"));
                o.addProperty("teacherIntroduce", Store.str(t, "teacherIntro"));
                l.add(o);
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 10)));
        });

        // GET v3/teacher/detail?teacherId -> TeacherBean
        path(RC + "v3/teacher/detail", r -> {
            JsonObject t = teacher(teacherIdOf(r.p("teacherId")));
            if (t == null) {
                return fail("老师不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("teacherId", Store.str(t, "teacherId"));
            o.addProperty("teacherNameCn", Store.str(t, "teacherName"));
            o.addProperty("teacherNameEn", Store.str(t, "teacherNameEn"));
            o.addProperty("teacherHonor", Store.str(t, "teacherHonor"));
            o.addProperty("teacherIntro", Store.str(t, "teacherIntro"));
            o.addProperty("teacherTitle", Store.str(t, "teacherTitle"));
            o.addProperty("teacherIcon", Store.str(t, "teacherPhoto"));
            return ok(o);
        });

        // GET getTeacherCourseList?index&teacherId -> List<VideoTypeBean>
        path(RC + "getTeacherCourseList", r -> {
            String tid = teacherIdOf(r.p("teacherId"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : s().where("courseAlbums", "teacherId", tid)) {
                JsonObject o = albumItem(a);
                List<JsonObject> eps = albumCourses(Store.str(a, "id"));
                o.addProperty("subjectId", eps.isEmpty() ? null : Store.str(eps.get(0), "id"));
                l.add(o);
            }
            for (JsonObject c : s().where("courses", "teacherId", tid)) {
                if (Store.str(c, "albumId") == null) {
                    l.add(courseItem(c));
                }
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 10)));
        });

        // GET getTeacherMoreResearchCommunityList?researchCommunityId -> the teacher's other courses
        path(RC + "getTeacherMoreResearchCommunityList", r -> {
            JsonObject c = course(r.p("researchCommunityId"));
            List<JsonObject> l = new ArrayList<>();
            if (c != null) {
                for (JsonObject o : s().where("courses", "teacherId", Store.str(c, "teacherId"))) {
                    if (!Store.str(o, "id").equals(Store.str(c, "id"))) {
                        l.add(courseItem(o));
                    }
                }
            }
            return ok(Store.arr(l));
        });

        // GET v3/subject/detail?subjectId&userId -> VideoDetailBean
        path(RC + "v3/subject/detail", r -> {
            JsonObject c = course(r.p("subjectId"));
            if (c == null) {
                return fail("课程不存在");
            }
            return ok(detail(me(r), c, null, r));
        });

        // GET v3/album/detail?albumId&userId -> VideoDetailBean with subjectList
        path(RC + "v3/album/detail", r -> {
            JsonObject a = s().find("courseAlbums", "id", r.p("albumId"));
            if (a == null || albumCourses(r.p("albumId")).isEmpty()) {
                return fail("专辑不存在");
            }
            return ok(detail(me(r), albumCourses(r.p("albumId")).get(0), a, r));
        });

        // GET getResearchCommunityShareInfo?researchCommunityId -> ShareBean
        path(RC + "getResearchCommunityShareInfo", r -> {
            JsonObject c = course(r.p("researchCommunityId"));
            if (c == null) {
                c = s().find("courseAlbums", "id", r.p("researchCommunityId"));
            }
            if (c == null) {
                return fail("课程不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(c, "caption"));
            o.addProperty("desc", Store.str(c, "content"));
            o.addProperty("inviteCard", cover("course" + Store.str(c, "id")));
            o.addProperty("shareUrl", "http://api.flowerlife.example/h5/study/" + Store.str(c, "id"));
            return ok(o);
        });

        // GET getFlowerList?subjectId -> List<FlowerMayerials>: the flowers a course uses (the 花材 tab)
        path(RC + "getFlowerList", r -> ok(Store.arr(s().where("courseFlowers", "subjectId", r.p("subjectId", "")))));
        // GET v3/flower/list?albumId -> List<AlbumFlowerMayerials>: per episode {subjectTitle, flowerList}
        path(RC + "v3/flower/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : albumCourses(r.p("albumId", ""))) {
                JsonObject o = new JsonObject();
                o.addProperty("subjectTitle", Store.str(e, "caption"));
                o.add("flowerList", Store.arr(s().where("courseFlowers", "subjectId", Store.str(e, "id"))));
                out.add(o);
            }
            return ok(out);
        });

        // GET /cactus/media/video/{id}?type&userId -> VedioPalyDataBean: whole video (playFlag 1,
        // vid + playAuth) for members and free courses, else the trial clip (playFlag 0)
        prefix("/cactus/media/video/", r -> {
            JsonObject c = course(r.last());
            if (c == null) {
                return fail("视频不存在");
            }
            JsonObject u = me(r);
            JsonObject o = new JsonObject();
            o.addProperty("vid", Store.str(c, "vid"));
            o.addProperty("region", "cn-shanghai");
            if (canWatch(u, c)) {
                o.addProperty("playFlag", 1);
                o.addProperty("playAuth", playAuth(c));
            } else {
                o.addProperty("playFlag", 0);
                o.addProperty("tryPlayVideoUrl", "http://" + MEDIA_HOST + "/vod/trial/" + Store.str(c, "vid") + ".mp4");
            }
            return ok(o);
        });

        // GET noteVideoPlayLog?researchCommunityId&type&userId: a watch record (played whole or trial)
        path(RC + "noteVideoPlayLog", r -> {
            JsonObject u = me(r);
            JsonObject c = course(r.p("researchCommunityId"));
            if (u == null || c == null) {
                return u == null ? needLogin(r) : fail("视频不存在");
            }
            s().removeWhere("watchRecords", "customerId", r.uid(), "subjectId", Store.str(c, "id"));
            s().addRow("watchRecords", "customerId", r.uid(), "subjectId", Store.str(c, "id"),
                    "playFlag", r.p("type", "0"), "date", Store.now());
            Store.inc(c, "readCount", 1);
            return ok(null);
        });

        // POST /point/video (header cipher-text: DES+Base64 of the play time): counted
        path("/point/video", r -> {
            s().addRow("playReports", "date", Store.now());
            return ok(null);
        });

        // The books' audio: http://media.example/vod/book/trial/{id}.mp3 (trial) and /vod/book/{id}.mp3, a
        // short silent WAV (the player reads the content, not the name): 1 s trial, 2 s whole book
        StubServer.media("/vod/book/", r -> {
            boolean trialBook = r.path.startsWith("/vod/book/trial/");
            String n = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonObject b = s().find("books", "id", n.contains(".") ? n.substring(0, n.indexOf('.')) : n);
            if (b != null) {
                s().addRow("mediaFetches", "path", r.path, "date", Store.now());
            }
            return b == null ? null : wav(trialBook ? 1 : 2);
        });
        // The media files: http://media.example/vod/trial/{vid}.mp4 (trial clip) and /vod/{vid}.mp4
        page("/vod/", r -> {
            if (r.path.startsWith("/vod/sharing/")) {
                String n = r.path.substring(r.path.lastIndexOf('/') + 1);
                JsonObject sh = sharing(n.contains(".") ? n.substring(0, n.indexOf('.')) : n);
                return sh == null ? null : Store.str(sh, "media");
            }
            boolean trial = r.path.startsWith("/vod/trial/");
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            String vid = name.endsWith(".mp4") ? name.substring(0, name.length() - 4) : name;
            JsonObject c = s().find("courses", "vid", vid);
            return c == null ? null : Store.str(c, trial ? "trial" : "media");
        });
    }

    /** Silence as a WAV file: 8 kHz, mono, 16-bit PCM, the given seconds long. */
    static byte[] wav(int seconds) {
        int data = 8000 * 2 * seconds;
        java.nio.ByteBuffer w = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        w.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        w.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000 * 2).putShort((short) 2).putShort((short) 16);
        w.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return w.array();
    }

    // ---- study card and book card (payment never completes here) ----

    private static void registerCards() {
        // GET getStudyCardPrice -> StudyCardPriceBean
        path(RC + "getStudyCardPrice", r -> price(s().one("cardPrices"), "study"));
        // GET /cactus/bookClub/getBookCardPrice -> StudyCardPriceBean
        path("/cactus/bookClub/getBookCardPrice", r -> price(s().one("cardPrices"), "book"));

        // POST buyCardApp?payType (0 Alipay: order string, 1 WeChat: pay request map): an unpaid bill
        path(RC + "buyCardApp", r -> buy(r, "study"));
        path("/cactus/bookClub/buyCardApp", r -> buy(r, "book"));
    }

    private static JsonObject price(JsonObject p, String card) {
        if (p == null) {
            return fail("暂无售卖");
        }
        JsonObject o = new JsonObject();
        o.addProperty("marketPrice", Store.str(p, card + "MarketPrice"));
        o.addProperty("salePrice", Store.str(p, card + "SalePrice"));
        o.addProperty("salePriceText", "¥" + Store.str(p, card + "SalePrice") + "/年 立即开通");
        return ok(o);
    }

    private static JsonObject buy(Req r, String card) {
        JsonObject u = me(r);
        if (u == null) {
            return needLogin(r);
        }
        JsonObject p = s().one("cardPrices");
        if (p == null) {
            return fail("暂无售卖");
        }
        String type = r.p("payType", "0");
        String billId = "CB" + s().newId("cardBills", "n");
        JsonObject bill = s().addRow("cardBills", "billId", billId, "customerId", r.uid(), "card", card,
                "payType", type, "origin", r.p("origin", ""), "eventId", r.p("eventId", ""),
                "amount", Store.str(p, card + "SalePrice"), "state", "unpaid", "date", Store.now());
        bill.addProperty("n", Integer.parseInt(billId.substring(2)));
        if ("1".equals(type)) {
            JsonObject m = new JsonObject();
            m.addProperty("appid", "YOUR_WECHAT_APP_ID");
            m.addProperty("partnerid", "stand-in");
            m.addProperty("prepayid", billId);
            m.addProperty("package", "Sign=WXPay");
            m.addProperty("noncestr", billId);
            m.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            m.addProperty("sign", "unsigned");
            return ok(m);
        }
        return ok("app_id=stand-in&biz_content={\"out_trade_no\":\"" + billId + "\"}&method=alipay.trade.app.pay");
    }

    // ---- the materials library ----

    /** Credits (学分) of a user: the user's experience field. */
    static int credits(JsonObject u) {
        return Store.num(u, "experience");
    }

    private static JsonObject material(JsonObject m, String uid) {
        JsonObject o = new JsonObject();
        String id = Store.str(m, "id");
        o.addProperty("id", id);
        o.addProperty("title", Store.str(m, "title"));
        o.addProperty("categoryName", Store.str(s().find("materialCategories", "id", Store.str(m, "categoryId")), "title"));
        o.addProperty("copyright", Store.str(m, "copyright"));
        o.addProperty("integral", Store.num(m, "integral"));
        o.addProperty("likeCount", Store.num(m, "likeCount"));
        o.addProperty("isLike", uid != null && s().has("materialLikes", "materialId", id, "customerId", uid));
        o.addProperty("timestamp", Store.str(m, "date"));
        String img = "http://img.example/UploadFiles/material/" + id + "_800x600.png";
        o.addProperty("entryUrl", img);
        o.addProperty("detailUrl", img);
        o.addProperty("downloadUrl", img + "?download=" + id);
        return o;
    }

    private static List<JsonObject> shownMaterials() {
        return s().where("materials", "state", "1");
    }

    /** The multipart parts named "files" (OkHttpUtil.postSyncFilesFormAppraise), each kept as an upload: their urls. */
    private static JsonArray uploadedFiles(Req r) {
        JsonArray urls = new JsonArray();
        // ISO-8859-1 maps each byte to one char, so a part's bytes come back as they were sent
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split("\r\n--")) {
            int head = part.indexOf("\r\n\r\n");
            if (part.contains("name=\"files\"") && head > 0) {
                byte[] b = part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
                urls.add(s().saveUpload(Base64.getEncoder().encodeToString(b), "png"));
            }
        }
        return urls;
    }

    private static void registerMaterials() {
        // GET /cactus/material/category/list -> List<MainCategory>
        path("/cactus/material/category/list", r -> ok(Store.arr(s().all("materialCategories"))));

        // GET /cactus/material/image/recommend -> List<SourceMainBean>: per category, its recommended images
        path("/cactus/material/image/recommend", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : s().all("materialCategories")) {
                JsonArray model = new JsonArray();
                int total = 0;
                for (JsonObject m : shownMaterials()) {
                    if (Store.str(c, "id").equals(Store.str(m, "categoryId"))) {
                        total++;
                        if (m.has("recommended") && m.get("recommended").getAsBoolean()) {
                            model.add(material(m, r.uid()));
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("title", Store.str(c, "title"));
                o.addProperty("total", total);
                o.add("model", model);
                out.add(o);
            }
            return ok(out);
        });

        // GET /cactus/material/image/top/list?index&categoryId ("" = all) -> SourceTopBean, most liked first
        path("/cactus/material/image/top/list", r -> {
            String cat = r.p("categoryId", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : shownMaterials()) {
                if (cat.isEmpty() || cat.equals(Store.str(m, "categoryId"))) {
                    l.add(m);
                }
            }
            l.sort((a, b) -> Store.num(b, "likeCount") - Store.num(a, "likeCount"));
            JsonArray list = new JsonArray();
            for (JsonObject m : Store.page(l, r.pInt("index", 0), 12)) {
                list.add(material(m, r.uid()));
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("total", l.size());
            return ok(o);
        });

        // GET /cactus/search/material/list?keyword&index -> List<SourceBean> (title or keywords)
        path("/cactus/search/material/list", r -> {
            String k = r.p("keyword", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : shownMaterials()) {
                if (Store.str(m, "title").contains(k) || String.valueOf(Store.str(m, "keywords")).contains(k)) {
                    l.add(material(m, r.uid()));
                }
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 12)));
        });

        // POST /cactus/material/like?id -> LikeReturn (once per user)
        path("/cactus/material/like", r -> {
            JsonObject u = me(r);
            if (u == null) {
                return needLogin(r);
            }
            JsonObject m = s().find("materials", "id", r.p("id"));
            if (m == null) {
                return fail("素材不存在");
            }
            if (!s().has("materialLikes", "materialId", Store.str(m, "id"), "customerId", r.uid())) {
                s().addRow("materialLikes", "materialId", Store.str(m, "id"), "customerId", r.uid(), "date", Store.now());
                Store.inc(m, "likeCount", 1);
            }
            JsonObject o = new JsonObject();
            o.addProperty("likeCount", Store.num(m, "likeCount"));
            return ok(o);
        });

        // GET /cactus/material/image/permission?materialUuid -> {permission: 2 free (own, bought, 0 credits),
        // 1 bought now (credits taken), 0 credits short}; members only
        path("/cactus/material/image/permission", r -> {
            JsonObject u = me(r);
            if (u == null) {
                return needLogin(r);
            }
            if (!member(u)) {
                return fail("您还不是社员，无法下载");
            }
            JsonObject m = s().find("materials", "id", r.p("materialUuid"));
            if (m == null) {
                return fail("素材不存在");
            }
            String id = Store.str(m, "id");
            int price = Store.num(m, "integral");
            JsonObject o = new JsonObject();
            o.addProperty("likeCount", Store.num(m, "likeCount"));
            if (price == 0 || r.uid().equals(Store.str(m, "uploaderId"))
                    || s().has("materialDownloads", "materialId", id, "customerId", r.uid())) {
                o.addProperty("permission", 2);
            } else if (credits(u) < price) {
                o.addProperty("permission", 0);
                return ok(o);
            } else {
                u.addProperty("experience", credits(u) - price);
                JsonObject up = s().user(Store.str(m, "uploaderId"));
                if (up != null) {
                    up.addProperty("experience", credits(up) + price);
                }
                o.addProperty("permission", 1);
            }
            if (!s().has("materialDownloads", "materialId", id, "customerId", r.uid())) {
                s().addRow("materialDownloads", "materialId", id, "customerId", r.uid(), "integral", String.valueOf(price), "date", Store.now());
            }
            return ok(o);
        });

        // POST /cactus/material/image/upload?title&keyword&copyright&category&integral (multipart files):
        // members only; waits for review (state 0)
        path("/cactus/material/image/upload", r -> {
            JsonObject u = me(r);
            if (u == null) {
                return needLogin(r);
            }
            if (!member(u)) {
                return fail("您不是社员，无法发布");
            }
            if (r.p("title", "").isEmpty() || s().find("materialCategories", "id", r.p("category")) == null) {
                return fail("请填写完整的素材信息");
            }
            JsonArray files = uploadedFiles(r);
            if (files.size() == 0) {
                return fail("请添加一张您要上传的素材图片");
            }
            String id = "m" + (s().all("materials").size() + 1);
            JsonObject m = s().addRow("materials", "id", id, "title", r.p("title"), "keywords", r.p("keyword", ""),
                    "copyright", r.p("copyright", ""), "categoryId", r.p("category"), "uploaderId", r.uid(),
                    "state", "0", "date", Store.now());
            m.addProperty("integral", r.pInt("integral", 0));
            m.addProperty("likeCount", 0);
            m.addProperty("fileUrl", files.get(0).getAsString());
            return ok(null, "上传成功，请等待审核");
        });

        // POST /cactus/material/image/report?imageId&type&weixin&reason (multipart proof images): an appeal
        path("/cactus/material/image/report", r -> {
            JsonObject u = me(r);
            if (u == null) {
                return needLogin(r);
            }
            if (s().find("materials", "id", r.p("imageId")) == null) {
                return fail("素材不存在");
            }
            if (r.p("reason", "").isEmpty() || r.p("weixin", "").isEmpty()) {
                return fail("请填写完整的申诉信息");
            }
            s().addRow("materialReports", "imageId", r.p("imageId"), "customerId", r.uid(), "type", r.p("type", ""),
                    "weixin", r.p("weixin"), "reason", r.p("reason"), "date", Store.now()).add("images", uploadedFiles(r));
            return ok(null, "提交成功，我们会尽快处理");
        });
    }

    // ---- share sessions (lives of the live room, audio and video replays) ----

    /** A share session as the lists read it (StudyVideoModel). */
    private static JsonObject sharingItem(JsonObject sh) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(sh, "sharingId"));
        o.addProperty("title", Store.str(sh, "title"));
        o.addProperty("caption", Store.str(sh, "title"));
        o.addProperty("teacherName", Store.str(sh, "teacherName"));
        o.addProperty("teacher", Store.str(sh, "teacherName"));
        o.addProperty("teacherHonor", Store.str(sh, "teacherHonor"));
        o.addProperty("coverImage", cover("sharing" + Store.str(sh, "sharingId")));
        o.addProperty("coverImage1", cover("sharing" + Store.str(sh, "sharingId")));
        o.addProperty("coverImage2", cover("sharing" + Store.str(sh, "sharingId")));
        o.addProperty("label", Store.str(sh, "label"));
        o.addProperty("listenCount", Store.num(sh, "listenCount") + "人收听");
        int n = Store.num(sh, "scoreCount");
        o.addProperty("score", n == 0 ? "" : String.format("%.1f", (double) Store.num(sh, "scoreSum") / n));
        o.addProperty("star", n == 0 ? 0 : Math.round((float) Store.num(sh, "scoreSum") / n / 2));
        o.addProperty("type", Store.num(sh, "type"));
        return o;
    }

    private static JsonObject sharing(String id) {
        return s().find("sharings", "sharingId", id);
    }

    private static List<JsonObject> sharingsOf(String type, String categoryId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject sh : s().all("sharings")) {
            if (type.equals(Store.str(sh, "type")) && (categoryId == null || categoryId.isEmpty()
                    || categoryId.equals(Store.str(sh, "categoryId")))) {
                l.add(sharingItem(sh));
            }
        }
        return l;
    }

    private static boolean exchanged(String uid, String sharingId) {
        return s().has("sharingExchanges", "sharingId", sharingId, "customerId", uid);
    }

    private static JsonObject code(String code, String text, Object data) {
        JsonObject o = data == null ? fail(code, text) : ok(data, text);
        o.addProperty("code", code);
        return o;
    }

    private static void registerSharings() {
        // GET /cactus/live/v2/banner -> List<BannerBean>: a banner names its live (id = liveId, opened in the live
        // room); SharePagerGalleryView reads coverImage, teacher, beginTimestamp and type ("1" video) of that live
        path("/cactus/live/v2/banner", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : s().all("sharingBanners")) {
                JsonObject o = b.deepCopy();
                JsonObject live = s().find("lives", "liveId", Store.str(b, "id"));
                o.addProperty("coverImage", live != null ? Store.str(live, "coverImage") : Store.str(b, "imageUrl"));
                if (live != null) {
                    o.addProperty("teacher", Store.str(live, "teacherName"));
                    o.addProperty("beginTimestamp", Store.str(live, "timestamp"));
                    o.addProperty("type", Store.str(live, "typeVal"));
                }
                l.add(o);
            }
            return ok(Store.arr(l));
        });

        // GET /cactus/live/v2/portal -> sections: type 1 video replays (ShareChoiceItemAdapter opens the item id
        // as a replay: ShareLiveActivity type 2, lookback?sharingId), type 2 audio replays
        path("/cactus/live/v2/portal", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> videos = sharingsOf("1", null);
            JsonObject a = new JsonObject();
            a.addProperty("id", "video");
            a.addProperty("title", "视频回看");
            a.addProperty("type", 1);
            a.addProperty("more", videos.size() > 4);
            a.addProperty("total", videos.size());
            a.add("model", Store.arr(Store.page(videos, 0, 4)));
            out.add(a);
            List<JsonObject> audios = sharingsOf("2", null);
            JsonObject b = new JsonObject();
            b.addProperty("id", "audio");
            b.addProperty("title", "精选音频");
            b.addProperty("type", 2);
            b.addProperty("more", audios.size() > 3);
            b.addProperty("total", audios.size());
            b.add("model", Store.arr(Store.page(audios, 0, 3)));
            out.add(b);
            return ok(out);
        });

        path("/cactus/live/sharing/video/category", r -> ok(Store.arr(s().where("sharingCategories", "kind", "video"))));
        path("/cactus/live/sharing/audio/category", r -> ok(Store.arr(s().where("sharingCategories", "kind", "audio"))));
        path("/cactus/live/sharing/video", r -> ok(Store.arr(Store.page(sharingsOf("1", r.p("categoryId")), r.pInt("index", 0), 10))));
        path("/cactus/live/v2/sharing/audio", r -> ok(Store.arr(Store.page(sharingsOf("2", r.p("categoryId")), r.pInt("index", 0), 10))));

        // GET /cactus/live/room/lookback?sharingId -> AudioInfo
        path("/cactus/live/room/lookback", r -> {
            JsonObject sh = sharing(r.p("sharingId"));
            if (sh == null) {
                return fail("分享会不存在");
            }
            JsonObject o = sharingItem(sh);
            o.addProperty("content", Store.str(sh, "content"));
            o.addProperty("duration", Store.num(sh, "duration"));
            o.addProperty("hasAttach", !s().where("liveAttaches", "liveId", Store.str(sh, "sharingId")).isEmpty());
            o.addProperty("memberPrice", Store.num(s().one("cardPrices"), "studySalePrice"));
            o.addProperty("typeVal", Store.num(sh, "type"));
            o.addProperty("typeTxt", "1".equals(Store.str(sh, "type")) ? "视频分享" : "音频分享");
            // ShareIntroduceFragment reads teacherHead and teacherIntro: the speaker's, when the store knows him
            // as a teacher or as the host of a live
            JsonObject t = s().find("teachers", "teacherName", Store.str(sh, "teacherName"));
            JsonObject host = s().find("lives", "teacherName", Store.str(sh, "teacherName"));
            o.addProperty("teacherHead", t != null ? Store.str(t, "teacherPhoto") : Store.str(host, "teacherHead"));
            o.addProperty("teacherIntro", t != null ? Store.str(t, "teacherIntro") : Store.str(host, "teacherIntro"));
            return ok(o);
        });

        // GET /cactus/live/sharing/readyPlay?sharingId -> 000000 + the media URL; 110002 exchange for
        // credits; 110003 members only; 110004 credits short
        path("/cactus/live/sharing/readyPlay", r -> {
            JsonObject u = me(r);
            if (u == null) {
                return StubServer.expired();
            }
            JsonObject sh = sharing(r.p("sharingId"));
            if (sh == null) {
                return fail("分享会不存在");
            }
            int price = Store.num(sh, "integral");
            if (member(u) || exchanged(r.uid(), Store.str(sh, "sharingId"))) {
                Store.inc(sh, "listenCount", 1);
                return ok("http://" + MEDIA_HOST + "/vod/sharing/" + Store.str(sh, "sharingId") + ".mp3");
            }
            if (price <= 0) {
                return code("110003", "本分享会仅限社员收听", null);
            }
            if (credits(u) < price) {
                return code("110004", "您的学分不足，兑换需要" + price + "学分", null);
            }
            return code("110002", "兑换本分享会需要" + price + "学分，是否兑换？", null);
        });

        // GET /cactus/live/sharing/exchange?sharingId: credits for the replay
        path("/cactus/live/sharing/exchange", r -> {
            JsonObject u = me(r);
            if (u == null) {
                return StubServer.expired();
            }
            JsonObject sh = sharing(r.p("sharingId"));
            if (sh == null) {
                return fail("分享会不存在");
            }
            int price = Store.num(sh, "integral");
            if (price <= 0) {
                return code("110003", "本分享会仅限社员收听", null);
            }
            if (exchanged(r.uid(), Store.str(sh, "sharingId"))) {
                return ok(null, "您已兑换过本分享会");
            }
            if (credits(u) < price) {
                return code("110004", "您的学分不足，兑换需要" + price + "学分", null);
            }
            u.addProperty("experience", credits(u) - price);
            s().addRow("sharingExchanges", "sharingId", Store.str(sh, "sharingId"), "customerId", r.uid(),
                    "integral", String.valueOf(price), "date", Store.now());
            return ok(null, "兑换成功，消耗" + price + "学分");
        });

        // GET /cactus/live/sharing/check -> CourseBean: the last replay heard to the end and not rated yet
        path("/cactus/live/sharing/check", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            List<JsonObject> heard = s().where("liveReports", "customerId", r.uid());
            for (int i = heard.size() - 1; i >= 0; i--) {
                String id = Store.str(heard.get(i), "liveId");
                JsonObject sh = sharing(id);
                if (sh != null && !s().has("sharingScores", "sharingId", id, "customerId", r.uid())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id);
                    o.addProperty("title", "为《" + Store.str(sh, "title") + "》打分");
                    o.addProperty("evaluate", true);
                    o.addProperty("count", heard.size());
                    return ok(o);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("evaluate", false);
            return ok(o);
        });

        // GET /cactus/live/sharing/submitScore?sharingId&score (1-10)
        path("/cactus/live/sharing/submitScore", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            JsonObject sh = sharing(r.p("sharingId"));
            int score = r.pInt("score", 0);
            if (sh == null || score < 1 || score > 10) {
                return fail("数据错误");
            }
            if (s().has("sharingScores", "sharingId", Store.str(sh, "sharingId"), "customerId", r.uid())) {
                return fail("您已评价过");
            }
            s().addRow("sharingScores", "sharingId", Store.str(sh, "sharingId"), "customerId", r.uid(),
                    "score", String.valueOf(score), "date", Store.now());
            Store.inc(sh, "scoreSum", score);
            Store.inc(sh, "scoreCount", 1);
            return ok(null, "评价成功");
        });
    }

    // ---- homework ----

    private static JsonObject homeworkItem(JsonObject h, String uid) {
        JsonObject o = h.deepCopy();
        JsonObject author = s().user(Store.str(h, "customerId"));
        o.addProperty("customerName", Store.str(author, "userName"));
        o.addProperty("headImgUrl", Store.str(author, "headImg"));
        o.addProperty("likeStatus", uid != null && s().has("homeworkLikes", "assignmentId", Store.str(h, "assignmentId"), "customerId", uid));
        JsonObject c = course(Store.str(h, "subjectId"));
        o.addProperty("subjectName", Store.str(c, "caption"));
        // HomeworkDetailActivity loads detailUrl + "&width=..." (a URL with a query string)
        o.addProperty("detailUrl", "http://api.flowerlife.example/h5/assignment/detail.html?assignmentId=" + Store.str(h, "assignmentId"));
        if (!o.has("imageUrl")) {
            o.add("imageUrl", new JsonArray());
        }
        return o;
    }

    private static List<JsonObject> homeworkOf(List<JsonObject> courses, String uid) {
        List<JsonObject> l = new ArrayList<>();
        List<JsonObject> all = s().all("homework");
        for (int i = all.size() - 1; i >= 0; i--) {
            for (JsonObject c : courses) {
                if (Store.str(c, "id").equals(Store.str(all.get(i), "subjectId"))) {
                    l.add(homeworkItem(all.get(i), uid));
                }
            }
        }
        return l;
    }

    /** The JSON of a named part of a multipart/form-data body (the app's doAssignmentDTO), or null. */
    static JsonObject multipartJson(String body, String name) {
        int i = body.indexOf("name=\"" + name + "\"");
        if (i < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", i);
        int end = body.indexOf("\r\n--", start + 4);
        if (start < 0 || end < 0) {
            return null;
        }
        try {
            return com.google.gson.JsonParser.parseString(body.substring(start + 4, end)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void registerHomework() {
        // the homework's web page (HomeworkDetailActivity's WebView, the share link):
        // /h5/assignment/detail.html?assignmentId=N or /h5/assignment/N
        page("/h5/assignment/", r -> {
            JsonObject h = s().find("homework", "assignmentId", r.p("assignmentId", r.last()));
            if (h == null) {
                return null;
            }
            StringBuilder imgs = new StringBuilder();
            for (JsonElement e : homeworkItem(h, null).getAsJsonArray("imageUrl")) {
                imgs.append("<img src=\"").append(e.getAsString()).append("\"/>");
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + Store.str(course(Store.str(h, "subjectId")), "caption")
                    + "</title></head><body><h1>" + Store.str(s().user(Store.str(h, "customerId")), "userName") + "</h1>"
                    + "<p>" + Store.str(h, "content") + "</p>" + imgs + "</body></html>";
        });

        // GET /cactus/learning/getAssignmentList?subjectId&index -> List<HomeworkBean>, newest first
        path("/cactus/learning/getAssignmentList", r -> {
            JsonObject c = course(r.p("subjectId"));
            List<JsonObject> l = c == null ? new ArrayList<>() : homeworkOf(java.util.Collections.singletonList(c), r.uid());
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 10)));
        });
        // GET v3/assignment/list?albumId&index -> the album's homework
        path(RC + "v3/assignment/list", r ->
                ok(Store.arr(Store.page(homeworkOf(albumCourses(r.p("albumId")), r.uid()), r.pInt("index", 0), 10))));

        // POST /cactus/learning/doAssignmentLike?assignmentId: once per user
        path("/cactus/learning/doAssignmentLike", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            JsonObject h = s().find("homework", "assignmentId", r.p("assignmentId"));
            if (h == null) {
                return fail("作业不存在");
            }
            if (s().has("homeworkLikes", "assignmentId", Store.str(h, "assignmentId"), "customerId", r.uid())) {
                return fail("您已赞过");
            }
            s().addRow("homeworkLikes", "assignmentId", Store.str(h, "assignmentId"), "customerId", r.uid(), "date", Store.now());
            Store.inc(h, "like", 1);
            return ok(null, "点赞成功");
        });

        // GET /cactus/learning/goAssignment?subjectId -> the rules for writing (HomeworkBean); members only
        // (110000), once per course (110001)
        path("/cactus/learning/goAssignment", r -> {
            JsonObject u = me(r);
            if (u == null) {
                return needLogin(r);
            }
            JsonObject c = course(r.p("subjectId"));
            if (c == null) {
                return fail("课程不存在");
            }
            if (!member(u)) {
                return fail("110000", "写作业是社员专享功能，加入社员即可提交作业");
            }
            if (s().has("homework", "subjectId", Store.str(c, "id"), "customerId", r.uid())) {
                return fail("110001", "您已提交过本课程的作业");
            }
            JsonObject rules = s().one("homeworkRules");
            JsonObject o = new JsonObject();
            o.addProperty("minContent", Store.num(rules, "minContent"));
            o.addProperty("maxContent", Store.num(rules, "maxContent"));
            o.add("tipMessage", rules.get("tipMessage"));
            o.addProperty("subjectName", Store.str(c, "caption"));
            return ok(o);
        });

        // POST /cactus/learning/doAssignment (multipart: doAssignmentDTO {subjectId, content} + files)
        path("/cactus/learning/doAssignment", r -> {
            JsonObject u = me(r);
            if (u == null) {
                return needLogin(r);
            }
            JsonObject dto = multipartJson(r.bodyText, "doAssignmentDTO");
            JsonObject c = dto == null ? null : course(Store.str(dto, "subjectId"));
            if (c == null) {
                return fail("课程不存在");
            }
            if (!member(u)) {
                return fail("110000", "写作业是社员专享功能，加入社员即可提交作业");
            }
            String content = Store.str(dto, "content");
            JsonObject rules = s().one("homeworkRules");
            if (content == null || content.trim().length() < Store.num(rules, "minContent")) {
                return fail("作业不可少于" + Store.num(rules, "minContent") + "个字符");
            }
            int files = 0;
            for (int i = r.bodyText.indexOf("name=\"files\""); i >= 0; i = r.bodyText.indexOf("name=\"files\"", i + 1)) {
                files++;
            }
            JsonObject h = new JsonObject();
            h.addProperty("assignmentId", Integer.parseInt(s().newId("homework", "assignmentId")));
            h.addProperty("subjectId", Store.str(c, "id"));
            h.addProperty("customerId", r.uid());
            h.addProperty("content", content);
            JsonArray imgs = new JsonArray();
            for (int i = 0; i < files; i++) {
                imgs.add("http://img.example/UploadFiles/study/hw" + Store.str(h, "assignmentId") + "_" + i + "_600x600.png");
            }
            h.add("imageUrl", imgs);
            h.addProperty("pubTimestamp", Store.now());
            h.addProperty("like", 0);
            h.addProperty("correct", false);
            s().all("homework").add(h);
            return ok(null, "作业提交成功");
        });

        // GET /cactus/learning/getAssignmentDetail?assignmentId -> HomeworkBean
        path("/cactus/learning/getAssignmentDetail", r -> {
            JsonObject h = s().find("homework", "assignmentId", r.p("assignmentId"));
            return h == null ? fail("作业不存在") : ok(homeworkItem(h, r.uid()));
        });

        // GET /cactus/learning/getAssignmentShare?assignmentId -> ShareBean
        path("/cactus/learning/getAssignmentShare", r -> {
            JsonObject h = s().find("homework", "assignmentId", r.p("assignmentId"));
            if (h == null) {
                return fail("作业不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("caption", Store.str(s().user(Store.str(h, "customerId")), "userName") + "的作业");
            o.addProperty("details", Store.str(h, "content"));
            o.addProperty("icon", cover("course" + Store.str(h, "subjectId")));
            o.addProperty("link", "http://api.flowerlife.example/h5/assignment/" + Store.str(h, "assignmentId"));
            return ok(o);
        });

        // GET /cactus/learning/getMyAssignmentList?customerId&index -> the user's homework
        path("/cactus/learning/getMyAssignmentList", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            List<JsonObject> l = new ArrayList<>();
            List<JsonObject> mine = s().where("homework", "customerId", r.uid());
            for (int i = mine.size() - 1; i >= 0; i--) {
                l.add(homeworkItem(mine.get(i), r.uid()));
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 10)));
        });
    }

    // ---- the book club (audiobooks) ----

    private static JsonObject bookItem(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(b, "id"));
        o.addProperty("title", Store.str(b, "title"));
        o.addProperty("intro", Store.str(b, "intro"));
        o.addProperty("coverImage", cover("book" + Store.str(b, "id")));
        o.addProperty("playCount", Store.num(b, "playCount") + "次播放");
        o.addProperty("statusTxt", Store.str(b, "statusTxt"));
        return o;
    }

    private static List<JsonObject> booksOf(String categoryId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : s().all("books")) {
            if (categoryId == null || categoryId.isEmpty() || categoryId.equals(Store.str(b, "categoryId"))) {
                l.add(bookItem(b));
            }
        }
        return l;
    }

    private static void registerBooks() {
        // the book's introduction page (BookMeetIntroduceFragment's WebView): /h5/book/{id}
        page("/h5/book/", r -> {
            JsonObject b = s().find("books", "id", r.last());
            if (b == null) {
                return null;
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + Store.str(b, "title") + "</title></head><body>"
                    + "<h1>" + Store.str(b, "title") + "</h1><img src=\"" + cover("book" + Store.str(b, "id")) + "\"/>"
                    + "<p>" + Store.str(b, "intro") + "</p><p>" + Store.str(b, "reader") + "</p></body></html>";
        });
        // GET /cactus/bookClub/portal/head -> BookMeetHeadBean {bannerList, categoryList}
        path("/cactus/bookClub/portal/head", r -> {
            JsonObject o = new JsonObject();
            o.add("bannerList", Store.arr(s().all("bookBanners")));
            o.add("categoryList", Store.arr(s().all("bookCategories")));
            return ok(o);
        });
        // GET /cactus/bookClub/portal/body?categoryId -> List<BookMeetRecommend>: per category its books
        path("/cactus/bookClub/portal/body", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : s().all("bookCategories")) {
                String cid = r.p("categoryId", "");
                if (!cid.isEmpty() && !cid.equals(Store.str(c, "id"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("categoryId", Store.str(c, "id"));
                o.addProperty("title", Store.str(c, "title"));
                o.add("bookList", Store.arr(booksOf(Store.str(c, "id"))));
                out.add(o);
            }
            return ok(out);
        });
        // GET /cactus/bookClub/portal/list?categoryId&index -> List<BookMeetBean>
        path("/cactus/bookClub/portal/list", r -> ok(Store.arr(Store.page(booksOf(r.p("categoryId")), r.pInt("index", 0), 10))));
        // GET /cactus/bookClub/portal/search?keyword&index -> List<BookMeetBean>
        path("/cactus/bookClub/portal/search", r -> {
            String k = r.p("keyword", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : s().all("books")) {
                if (Store.str(b, "title").contains(k) || Store.str(b, "intro").contains(k)) {
                    l.add(bookItem(b));
                }
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 10)));
        });
        // GET /cactus/bookClub/detail?bookId -> BookMeetInfo: the whole audio for book-card members and free
        // books, else the trial
        path("/cactus/bookClub/detail", r -> {
            JsonObject b = s().find("books", "id", r.p("bookId"));
            if (b == null) {
                return fail("书籍不存在");
            }
            JsonObject u = me(r);
            boolean member = bookMember(u);
            boolean free = b.has("isFree") && b.get("isFree").getAsBoolean();
            JsonObject o = bookItem(b);
            o.addProperty("bookImage", cover("book" + Store.str(b, "id")));
            o.addProperty("bookImageThumb", cover("book" + Store.str(b, "id")));
            o.addProperty("reader", Store.str(b, "reader"));
            o.addProperty("audioDuration", Store.num(b, "audioDuration"));
            o.addProperty("isFree", free);
            o.addProperty("isMember", member);
            o.addProperty("audioFile", "http://" + MEDIA_HOST + "/vod/book/" + ((member || free) ? "" : "trial/") + Store.str(b, "id") + ".mp3");
            o.addProperty("basicIntroUrl", "http://api.flowerlife.example/h5/book/" + Store.str(b, "id"));
            o.addProperty("pageFooterTitle", "开通读书卡，畅听全部好书");
            o.addProperty("dialogTitle", "试听已结束，开通读书卡收听全书");
            o.addProperty("dialogButtonTitle", "开通读书卡");
            o.addProperty("hsxProductId", "");
            // the share button reads shareModel (ShareModelBean)
            JsonObject share = new JsonObject();
            share.addProperty("caption", Store.str(b, "title"));
            share.addProperty("details", Store.str(b, "intro"));
            share.addProperty("icon", cover("book" + Store.str(b, "id")));
            share.addProperty("link", Store.str(o, "basicIntroUrl"));
            o.add("shareModel", share);
            return ok(o);
        });
        // GET /cactus/bookClub/attach?bookId -> List<LiveAttach> (the book's courseware)
        path("/cactus/bookClub/attach", r -> ok(Store.arr(s().where("liveAttaches", "liveId", r.p("bookId", "")))));
    }

    // ---- study plans, medals, certificates, watch history ----

    private static JsonObject plan(JsonObject p, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(p, "id"));
        o.addProperty("captionChs", Store.str(p, "captionChs"));
        o.addProperty("captionEng", Store.str(p, "captionEng"));
        o.addProperty("imageUrl", cover("plan" + Store.str(p, "id")));
        JsonArray subjects = p.getAsJsonArray("subjects");
        int done = 0;
        for (JsonElement e : subjects) {
            if (uid != null && s().has("watchRecords", "customerId", uid, "subjectId", e.getAsString(), "playFlag", "1")) {
                done++;
            }
        }
        o.addProperty("customized", uid != null && s().has("myLearningPlans", "customerId", uid, "planId", Store.str(p, "id")));
        o.addProperty("currentProgress", String.valueOf(done));
        o.addProperty("totalProgress", String.valueOf(subjects.size()));
        o.addProperty("completed", done == subjects.size());
        return o;
    }

    /** A medal as MedalBean / SuccessBean.MedalListBean read it; a plan's medal (type 5) names its plan. */
    private static JsonObject medal(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("medalId", Store.num(m, "medalId"));
        o.addProperty("medalCaption", Store.str(m, "medalCaption"));
        o.addProperty("medalDetails", Store.str(m, "medalDetails"));
        o.addProperty("medalIconUrl", cover("medal" + Store.str(m, "medalId")));
        o.addProperty("medalType", Store.num(m, "medalType"));
        JsonObject p = s().find("learningPlans", "id", Store.str(m, "planId"));
        if (p != null) {
            o.addProperty("attachIntId", Store.str(p, "id"));
            o.addProperty("attachCaption", Store.str(p, "captionChs"));
        }
        return o;
    }

    private static JsonObject userMedal(JsonObject um) {
        JsonObject o = medal(s().find("medals", "medalId", Store.str(um, "medalId")));
        o.addProperty("id", Store.num(um, "id"));
        o.addProperty("usable", um.has("usable") && um.get("usable").getAsBoolean());
        o.addProperty("obtainDate", Store.str(um, "obtainDate"));
        return o;
    }

    /** Whether one of the user's plans has all its courses watched whole. */
    private static boolean planFinished(String uid, String planId) {
        JsonObject p = s().find("learningPlans", "id", planId);
        return p != null && s().has("myLearningPlans", "customerId", uid, "planId", planId)
                && plan(p, uid).get("completed").getAsBoolean();
    }

    /**
     * Gives the user the medals earned by now and not held yet (not notified yet): a medal's rule is
     * watched (courses watched whole), days (days of study in a row up to today) or planId (that plan finished).
     */
    private static void award(String uid) {
        java.time.LocalDate today = java.time.LocalDate.now();
        for (JsonObject m : s().all("medals")) {
            String mid = Store.str(m, "medalId");
            if (s().has("userMedals", "customerId", uid, "medalId", mid)) {
                continue;
            }
            boolean earned;
            if (m.has("planId")) {
                earned = planFinished(uid, Store.str(m, "planId"));
            } else if (m.has("watched")) {
                earned = s().where("watchRecords", "customerId", uid, "playFlag", "1").size() >= Store.num(m, "watched");
            } else {
                int days = 0;
                while (s().has("studyMinutes", "customerId", uid, "date", today.minusDays(days).toString())) {
                    days++;
                }
                earned = m.has("days") && days >= Store.num(m, "days");
            }
            if (earned) {
                JsonObject um = s().addRow("userMedals", "id", s().newId("userMedals", "id"), "customerId", uid,
                        "medalId", mid, "obtainDate", today.toString());
                um.addProperty("usable", false);
                um.addProperty("notified", false);
            }
        }
    }

    private static void registerPlans() {
        String L = "/cactus/learning/";
        // GET myLearningPlan -> the user's plans
        path(L + "myLearningPlan", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject mp : s().where("myLearningPlans", "customerId", r.uid())) {
                JsonObject p = s().find("learningPlans", "id", Store.str(mp, "planId"));
                if (p != null) {
                    l.add(plan(p, r.uid()));
                }
            }
            return ok(Store.arr(l));
        });
        // GET getRecommendLearningPlan / getAllLearningPlan -> plans
        path(L + "getRecommendLearningPlan", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s().all("learningPlans")) {
                if (p.has("recommended") && p.get("recommended").getAsBoolean()) {
                    l.add(plan(p, r.uid()));
                }
            }
            return ok(Store.arr(l));
        });
        path(L + "getAllLearningPlan", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s().all("learningPlans")) {
                l.add(plan(p, r.uid()));
            }
            return ok(Store.arr(l));
        });
        // GET getLearningPlanAllSubject?learningPlanId -> the plan's courses (SomeTimesFreeSubjectsBean), each
        // marked isComplete when the user watched it whole
        path(L + "getLearningPlanAllSubject", r -> {
            JsonObject p = s().find("learningPlans", "id", r.p("learningPlanId"));
            if (p == null) {
                return fail("学习计划不存在");
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("subjects")) {
                JsonObject c = course(e.getAsString());
                if (c != null) {
                    JsonObject o = courseItem(c);
                    o.addProperty("isComplete", r.uid() != null
                            && s().has("watchRecords", "customerId", r.uid(), "subjectId", e.getAsString(), "playFlag", "1"));
                    l.add(o);
                }
            }
            return ok(Store.arr(l));
        });
        // GET queryCustomize?learningPlanId -> {isCustomize, isComplate} of the plan for the user
        path(L + "queryCustomize", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            JsonObject p = s().find("learningPlans", "id", r.p("learningPlanId"));
            if (p == null) {
                return fail("学习计划不存在");
            }
            JsonObject o = plan(p, r.uid());
            JsonObject q = new JsonObject();
            q.add("isCustomize", o.get("customized"));
            q.add("isComplate", o.get("completed"));
            return ok(q);
        });
        // POST customizeLearningPlan?customized=id,id&canceled=id,id: the user's plans (members only)
        path(L + "customizeLearningPlan", r -> {
            JsonObject u = me(r);
            if (u == null) {
                return needLogin(r);
            }
            if (!member(u)) {
                return fail("定制学习计划仅限社员");
            }
            for (String id : r.p("customized", "").split(",")) {
                if (s().find("learningPlans", "id", id) != null && !s().has("myLearningPlans", "customerId", r.uid(), "planId", id)) {
                    s().addRow("myLearningPlans", "customerId", r.uid(), "planId", id, "date", Store.now());
                }
            }
            for (String id : r.p("canceled", "").split(",")) {
                s().removeWhere("myLearningPlans", "customerId", r.uid(), "planId", id);
            }
            return ok(null, "定制成功");
        });
        // GET getDurationTable/v2 -> DurationTable: minutes of the last 7 days, their labels, the counts
        // of the menu (watch records, homework, medals), the total minutes
        path(L + "getDurationTable/v2", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            java.time.LocalDate today = java.time.LocalDate.now();
            JsonArray minutes = new JsonArray();
            JsonArray days = new JsonArray();
            int total = 0;
            for (JsonObject m : s().where("studyMinutes", "customerId", r.uid())) {
                total += Store.num(m, "minutes");
            }
            for (int i = 6; i >= 0; i--) {
                java.time.LocalDate d = today.minusDays(i);
                int sum = 0;
                for (JsonObject m : s().where("studyMinutes", "customerId", r.uid(), "date", d.toString())) {
                    sum += Store.num(m, "minutes");
                }
                minutes.add(String.valueOf(sum));
                days.add(i == 0 ? "今天" : d.getMonthValue() + "." + d.getDayOfMonth());
            }
            JsonArray list = new JsonArray();
            list.add(minutes);
            list.add(days);
            award(r.uid());
            JsonArray counts = new JsonArray();
            counts.add(s().where("watchRecords", "customerId", r.uid()).size());
            counts.add(s().where("homework", "customerId", r.uid()).size());
            counts.add(s().where("userMedals", "customerId", r.uid()).size());
            counts.add(0);
            counts.add(0);
            JsonObject o = new JsonObject();
            o.add("durationList", list);
            o.add("recordCountList", counts);
            o.addProperty("totalMinute", total);
            return ok(o);
        });
        // GET /cactus/rcCertificate/getCertificateApplyIdList -> the ids of the certificates the user may
        // apply for: those of the user's plans that are finished
        path("/cactus/rcCertificate/getCertificateApplyIdList", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            JsonArray a = new JsonArray();
            for (JsonObject mp : s().where("myLearningPlans", "customerId", r.uid())) {
                JsonObject p = s().find("learningPlans", "id", Store.str(mp, "planId"));
                if (p != null && p.has("certificateId") && planFinished(r.uid(), Store.str(p, "id"))) {
                    a.add(Store.str(p, "certificateId"));
                }
            }
            return ok(a);
        });
        // GET /cactus/link/getNetDiskUrl -> the materials' net-disk link (members only)
        path("/cactus/link/getNetDiskUrl", r -> {
            JsonObject u = me(r);
            if (u == null) {
                return needLogin(r);
            }
            if (!member(u)) {
                return fail("网盘资料仅限社员查看");
            }
            return ok(Store.str(s().one("netDisk"), "url"));
        });
        // GET /cactus/medal/getMyNotify -> medals obtained and not shown yet (shown once)
        path("/cactus/medal/getMyNotify", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            award(r.uid());
            JsonArray a = new JsonArray();
            for (JsonObject um : s().where("userMedals", "customerId", r.uid(), "notified", "false")) {
                a.add(userMedal(um));
                um.addProperty("notified", true);
            }
            return ok(a);
        });
        // GET /cactus/medal/getMyMedal -> SuccessBean: the user's medals (myMedalList), the others (medalList)
        path("/cactus/medal/getMyMedal", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            award(r.uid());
            JsonArray mine = new JsonArray();
            JsonArray others = new JsonArray();
            for (JsonObject m : s().all("medals")) {
                JsonObject um = s().where("userMedals", "customerId", r.uid(), "medalId", Store.str(m, "medalId"))
                        .stream().findFirst().orElse(null);
                if (um != null) {
                    mine.add(userMedal(um));
                } else {
                    others.add(medal(m));
                }
            }
            JsonObject o = new JsonObject();
            o.add("myMedalList", mine);
            o.add("medalList", others);
            return ok(o);
        });
        // GET /cactus/medal/getMedalShare?medalId -> ShareBean of a medal the user holds
        path("/cactus/medal/getMedalShare", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            JsonObject m = s().find("medals", "medalId", r.p("medalId"));
            if (m == null || !s().has("userMedals", "customerId", r.uid(), "medalId", r.p("medalId"))) {
                return fail("勋章不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("caption", Store.str(me(r), "userName") + "获得了" + Store.str(m, "medalCaption") + "勋章");
            o.addProperty("desc", Store.str(m, "medalDetails"));
            o.addProperty("icon", cover("medal" + Store.str(m, "medalId")));
            o.addProperty("link", "http://api.flowerlife.example/h5/medal/" + Store.str(m, "medalId"));
            return ok(o);
        });
        // POST /cactus/medal/enable|disable?medalId: wear / take off a medal (one worn at a time)
        path("/cactus/medal/enable", r -> wear(r, true));
        path("/cactus/medal/disable", r -> wear(r, false));
        // GET /cactus/researchCommunity/userVideoPlayLogs?userId&pageIndex -> the courses watched, latest first
        path(RC + "userVideoPlayLogs", r -> {
            if (me(r) == null) {
                return needLogin(r);
            }
            List<JsonObject> recs = s().where("watchRecords", "customerId", r.uid());
            List<JsonObject> l = new ArrayList<>();
            for (int i = recs.size() - 1; i >= 0; i--) {
                JsonObject c = course(Store.str(recs.get(i), "subjectId"));
                if (c != null) {
                    l.add(courseItem(c));
                }
            }
            return ok(Store.arr(Store.page(l, r.pInt("pageIndex", 0), 10)));
        });
    }

    private static JsonObject wear(Req r, boolean on) {
        if (me(r) == null) {
            return needLogin(r);
        }
        // the screens send the medal's medalId
        JsonObject um = s().where("userMedals", "customerId", r.uid(), "medalId", r.p("medalId"))
                .stream().findFirst().orElse(null);
        if (um == null) {
            return fail("勋章不存在");
        }
        if (on) {
            for (JsonObject o : s().where("userMedals", "customerId", r.uid())) {
                o.addProperty("usable", false);
            }
        }
        um.addProperty("usable", on);
        return ok(null, on ? "佩戴成功" : "已取消佩戴");
    }
}
