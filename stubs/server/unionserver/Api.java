// Stand-in for the union's server (the real one can't be had): the answers to every call of the
// app's ResponseInfoAPI, in the envelope {success, msg, obj, attributes} its net.entity beans read.
package unionserver;

import unionserver.Store.Activity;
import unionserver.Store.Appeal;
import unionserver.Store.Article;
import unionserver.Store.Banner;
import unionserver.Store.Comment;
import unionserver.Store.Link;
import unionserver.Store.Message;
import unionserver.Store.Pass;
import unionserver.Store.SharedFile;
import unionserver.Store.Step;
import unionserver.Store.StepPoint;
import unionserver.Store.Team;
import unionserver.Store.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static unionserver.Store.map;

class Api {

    static final String LOGIN_FIRST = "请先登录";

    /** One call: its form fields, the token header and the address the server was reached at. */
    static class Req {
        final Map<String, String> form;
        final String token;
        /** http://host:port/gh/ taken from the request's Host header. */
        final String base;

        Req(Map<String, String> form, String token, String base) {
            this.form = form;
            this.token = token;
            this.base = base;
        }

        String param(String name) { return form.get(name); }
        boolean has(String name) { return form.containsKey(name); }
        String text(String name) { String v = form.get(name); return v == null ? "" : v.trim(); }
        int intParam(String name, int def) {
            try { return Integer.parseInt(form.get(name).trim()); } catch (RuntimeException e) { return def; }
        }

        /** Absolute URL of a data reference: "page:x" = a page, "uploads/x" = an upload, else a file. */
        String url(String ref) {
            if (ref == null || ref.isEmpty()) return "";
            if (ref.startsWith("http://") || ref.startsWith("https://")) return ref;
            if (ref.startsWith("page:")) return base + "page/" + ref.substring(5);
            if (ref.startsWith("uploads/")) return base + ref;
            return base + "files/" + ref;
        }
    }

    /** The HTTP status and the JSON body of an answer. */
    static class Reply {
        final int status;
        final Map<String, Object> body;
        Reply(int status, Map<String, Object> body) { this.status = status; this.body = body; }
    }

    private final Store store;
    private final File filesDir, uploadsDir;

    Api(Store store, File filesDir, File uploadsDir) {
        this.store = store;
        this.filesDir = filesDir;
        this.uploadsDir = uploadsDir;
    }

    /** Answers "controller.do?action"; null when there is no such call. */
    Reply call(String endpoint, Req r) throws IOException {
        Map<String, Object> body;
        synchronized (store) {
            switch (endpoint) {
                case "appUserFrontController.do?login": body = login(r); break;
                case "appUserFrontController.do?getReadUrl": body = readUrl(r); break;
                case "appUserFrontController.do?updPwd": body = changePassword(r); break;
                case "appUserFrontController.do?updPersonal": body = updatePersonal(r); break;
                case "appUserFrontController.do?sreachDepartList": body = departs(); break;
                case "appUserFrontController.do?updHeadImage":
                    body = headImage(r);
                    // the app reads attributes.headImage of any 2xx answer, so a refusal is a 400
                    return new Reply(Boolean.TRUE.equals(body.get("success")) ? 200 : 400, body);
                case "appCmsFrontController.do?appArticleList": body = articles(r); break;
                case "appCmsFrontController.do?appArticle": body = article(r); break;
                case "appCmsFrontController.do?appArticleCommentList": body = articleComments(r); break;
                case "appCmsFrontController.do?addArticleComment": body = addArticleComment(r); break;
                case "appCmsFrontController.do?appShareFilesList": body = files(r); break;
                case "appCmsFrontController.do?appTypegroup": body = typeGroup(r); break;
                case "appAdController.do?getAppAd": body = banners(r); break;
                case "pCenterAppealController.do?sreachList": body = appeals(r); break;
                case "pCenterAppealController.do?sreachReply": body = appealReply(r); break;
                case "pCenterAppealController.do?addAppeal": body = addAppeal(r); break;
                case "pCenterAppealController.do?delAppeal": body = delAppeal(r); break;
                case "messageFrontController.do?sreachSysMessageList": body = sysMessages(r); break;
                case "messageFrontController.do?sreachAllMessageList": body = allMessages(r); break;
                case "messageFrontController.do?sreachMessageEntity": body = messageDetail(r); break;
                case "messageFrontController.do?delUserMessage": body = delMessage(r); break;
                case "appActivityCommentController.do?addActivityComment": body = addActivityComment(r); break;
                case "appActivityCommentController.do?appActivityCommentList": body = activityComments(r); break;
                case "activitySignController.do?frontIfActivitySign": body = isJoined(r); break;
                case "activityController.do?frontActivityList": body = activities(r, "group"); break;
                case "activityController.do?frontPartyActivityList": body = activities(r, "party"); break;
                case "activityController.do?frontActivityInfo": body = activityInfo(r); break;
                case "activityController.do?frontPersonActivityList": body = myActivities(r); break;
                case "stepController.do?frontStepInfo": body = stepInfo(r); break;
                case "stepController.do?addStepNumber": body = addSteps(r); break;
                case "stepController.do?frontUserYesterdayRank": body = yesterdayRanking(r); break;
                case "stepController.do?frontUserUnitYesterdayRank": body = unitRanking(r); break;
                case "stepController.do?frontActivityPassList": body = passList(r); break;
                case "stepController.do?frontStepPointList": body = stages(r); break;
                case "stepController.do?frontStepPointTestDay": body = testDay(r); break;
                case "stepController.do?frontActivityHoliday": body = holidays(); break;
                case "activityTeamUserController.do?frontActivityTeamInfo": body = teamInfo(r); break;
                case "activityTeamUserController.do?frontTeamYesterdayRank": body = teamRanking(r); break;
                case "activityTeamUserController.do?frontTeamUserInfo": body = teamMembers(r); break;
                case "appFrontQuestionController.do?appQuestionList": body = questions(r); break;
                case "appFrontQuestionController.do?addQuestionAnswer": body = answered(r); break;
                default: return null;
            }
        }
        return new Reply(200, body);
    }

    // ---- envelope ----
    static Map<String, Object> ok(String msg, Object obj, Map<String, Object> attributes) {
        return map("success", true, "msg", msg, "obj", obj, "attributes", attributes);
    }
    static Map<String, Object> fail(String msg) { return map("success", false, "msg", msg); }
    static Map<String, Object> fail(String msg, Map<String, Object> attributes) {
        return map("success", false, "msg", msg, "attributes", attributes);
    }

    /** The caller, when the token header is valid and (if the call names a user in field) names the same user. */
    private User auth(Req r, String field) {
        return store.authorised(r.token, field == null ? null : r.text(field));
    }

    private static <T> List<T> page(List<T> all, Req r) {
        return Store.page(all, r.intParam("pageNo", 1), r.intParam("pageSize", 0));
    }

    // ---- users ----
    private Map<String, Object> userObj(User u, Req r, String token) {
        return map("id", u.id, "account", u.account, "name", u.name, "telephone", u.telephone, "sex", u.sex,
                "pic", r.url(u.pic), "openId", u.openId, "token", token, "departid", u.departId,
                "TSDepart", map("id", u.departId, "departname", store.departName(u.departId)));
    }

    private Map<String, Object> login(Req r) {
        String account = r.text("account"), password = r.param("password");
        if (account.isEmpty() || password == null || password.isEmpty()) return fail("请输入账号和密码");
        User u = store.userByAccount(account);
        if (u == null || !u.password.equals(password)) return fail("账号或密码错误");
        return ok("登录成功", userObj(u, r, store.login(u)), null);
    }

    private Map<String, Object> readUrl(Req r) {
        User u = auth(r, "id");
        if (u == null) return fail(LOGIN_FIRST);
        return ok("查询成功", map("url", r.base + "page/union?userId=" + u.id), null);
    }

    private Map<String, Object> changePassword(Req r) {
        User u = auth(r, "id");
        if (u == null) return fail(LOGIN_FIRST);
        String oldPwd = r.param("oldPwd"), newPwd = r.param("newPwd");
        if (oldPwd == null || !oldPwd.equals(u.password)) return fail("原密码错误");
        if (newPwd == null || newPwd.length() < 6 || newPwd.length() > 12) return fail("新密码须为6-12位");
        if (newPwd.equals(oldPwd)) return fail("新密码不能与原密码相同");
        u.password = newPwd;
        return ok("密码修改成功", null, null);
    }

    private Map<String, Object> updatePersonal(Req r) {
        User u = auth(r, "id");
        if (u == null) return fail(LOGIN_FIRST);
        String name = r.text("name"), phone = r.text("telephone"), depart = r.text("departid");
        if (name.isEmpty()) return fail("请填写姓名");
        if (!depart.isEmpty() && store.depart(depart) == null) return fail("单位不存在");
        int sex = r.intParam("sex", u.sex);
        if (sex != 1 && sex != 2) return fail("性别错误");
        u.name = name;
        u.sex = sex;
        if (!phone.isEmpty()) u.telephone = phone;
        if (!depart.isEmpty()) u.departId = depart;
        return ok("修改成功", userObj(u, r, null), null);
    }

    private Map<String, Object> departs() {
        List<Object> rows = new ArrayList<>();
        for (Store.Depart d : store.data.departs) rows.add(map("id", d.id, "departname", d.departname));
        return ok("查询成功", rows, null);
    }

    private Map<String, Object> headImage(Req r) throws IOException {
        User u = auth(r, "userId");
        if (u == null) return fail(LOGIN_FIRST);
        byte[] image = decode(r.param("headImage"));
        if (image == null) return fail("头像图片为空或格式错误");
        String name = save(image, "avatar_" + u.id + "_" + System.currentTimeMillis(), r.param("fileName"));
        u.pic = "uploads/" + name;
        return ok("头像修改成功", null, map("headImage", r.url(u.pic)));
    }

    // ---- articles, banners, files ----
    private static final Comparator<Article> NEWEST_ARTICLE = new Comparator<Article>() {
        public int compare(Article a, Article b) {
            int c = Long.compare(b.time, a.time);
            return c != 0 ? c : Integer.compare(Integer.parseInt(b.id), Integer.parseInt(a.id));
        }
    };

    private Map<String, Object> articleRow(Article a, Req r) {
        Map<String, Object> m = map("id", a.id, "columnId", a.columnId, "title", a.title, "summary", a.summary,
                "createDate", a.time, "commentCount", store.commentsOfArticle(a.id).size(), "imageHref", r.url(a.image));
        if (a.helpPhone != null) m.put("helpPhone", a.helpPhone);
        return m;
    }

    private Map<String, Object> articles(Req r) {
        int columnId = r.intParam("columnId", -1);
        if (store.column(columnId) == null) return fail("栏目不存在", map("totalCount", "0"));
        List<Integer> columns = store.columnTree(columnId, r.intParam("isparent", 0) == 1);
        List<Article> all = new ArrayList<>();
        for (Article a : store.data.articles) if (columns.contains(a.columnId)) all.add(a);
        all.sort(NEWEST_ARTICLE);
        List<Object> rows = new ArrayList<>();
        for (Article a : page(all, r)) rows.add(articleRow(a, r));
        return ok("查询成功", rows, map("totalCount", String.valueOf(all.size())));
    }

    private Map<String, Object> article(Req r) {
        Article a = store.article(r.text("id"));
        if (a == null) return fail("文章不存在");
        Map<String, Object> m = articleRow(a, r);
        m.put("origin", a.origin);
        m.put("content", Pages.absolute(a.content, r));
        return ok("查询成功", m, null);
    }

    private Map<String, Object> articleComments(Req r) {
        if (store.article(r.text("articleId")) == null) return fail("文章不存在", map("totalCount", "0"));
        List<Comment> all = store.commentsOfArticle(r.text("articleId"));
        List<Object> rows = new ArrayList<>();
        for (Comment c : page(all, r)) {
            User u = store.user(c.userId);
            rows.add(map("id", c.id, "userId", c.userId, "comment", c.content, "commentTime", c.time,
                    "memberNickName", u == null ? "" : u.name, "pic", u == null ? "" : r.url(u.pic)));
        }
        return ok("查询成功", rows, map("totalCount", String.valueOf(all.size())));
    }

    private Map<String, Object> addArticleComment(Req r) {
        User u = auth(r, "userId");
        if (u == null) return fail(LOGIN_FIRST);
        if (store.article(r.text("appArticleId")) == null) return fail("文章不存在");
        if (r.text("comment").isEmpty()) return fail("请输入评论内容");
        Comment c = new Comment();
        c.id = store.newId();
        c.articleId = r.text("appArticleId");
        c.userId = u.id;
        c.content = r.text("comment");
        c.time = System.currentTimeMillis();
        store.data.articleComments.add(c);
        return ok("评论成功", map("id", c.id), null);
    }

    private Map<String, Object> banners(Req r) {
        int type = r.intParam("imgType", 0);
        List<Object> rows = new ArrayList<>();
        for (Banner b : store.data.banners) {
            if (b.imgType != type) continue;
            // pageType "1" opens url as a web page; otherwise url holds the activity id
            rows.add(map("id", b.id, "title", b.title, "imagePath", r.url(b.image), "pageType", b.pageType,
                    "activityID", b.activityID, "url", "1".equals(b.pageType) ? r.url(b.url) : b.url));
        }
        return ok("查询成功", rows, null);
    }

    private Map<String, Object> files(Req r) {
        int type = r.intParam("type", 0);
        String search = r.text("searchContent").toLowerCase();
        List<SharedFile> all = new ArrayList<>();
        for (SharedFile f : store.data.files)
            if (f.type == type && f.name.toLowerCase().contains(search)) all.add(f);
        all.sort(new Comparator<SharedFile>() {
            public int compare(SharedFile a, SharedFile b) { return Long.compare(b.time, a.time); }
        });
        List<Object> rows = new ArrayList<>();
        for (SharedFile f : page(all, r))
            rows.add(map("id", f.id, "type", f.type, "name", f.name, "realpath", r.url(f.file),
                    "fileSize", new File(filesDir, f.file).length(), "createDate", f.time));
        return ok(all.isEmpty() ? "没有找到相关文件" : "查询成功", rows, map("totalCount", String.valueOf(all.size())));
    }

    private Map<String, Object> typeGroup(Req r) {
        List<Store.TypeItem> items = store.data.typegroups.get(r.text("type"));
        if (items == null) return fail("类型不存在");
        List<Object> rows = new ArrayList<>();
        for (Store.TypeItem t : items) rows.add(map("typename", t.typename, "typecode", t.typecode));
        return ok("查询成功", rows, null);
    }

    // ---- appeals ----
    private Map<String, Object> appealRow(Appeal a) {
        return map("id", a.id, "appealType", a.appealType, "appealTypeName", store.typeName("appealtype", a.appealType),
                "createName", a.createName, "phone", a.phone, "content", a.content, "createDate", a.time,
                "reply", a.reply, "replyDate", a.reply == null ? null : a.replyTime);
    }

    private Map<String, Object> appeals(Req r) {
        User u = auth(r, "userId");
        if (u == null) return fail(LOGIN_FIRST);
        List<Appeal> mine = new ArrayList<>();
        for (Appeal a : store.data.appeals) if (a.userId.equals(u.id)) mine.add(a);
        mine.sort(new Comparator<Appeal>() {
            public int compare(Appeal a, Appeal b) { return Long.compare(b.time, a.time); }
        });
        List<Object> rows = new ArrayList<>();
        for (Appeal a : mine) rows.add(appealRow(a));
        return ok("查询成功", rows, map("totalCount", String.valueOf(rows.size())));
    }

    /** An appeal of the caller (the token header names the user). */
    private Appeal ownAppeal(User u, Req r) {
        Appeal a = store.appeal(r.text("id"));
        return a != null && a.userId.equals(u.id) ? a : null;
    }

    private Map<String, Object> appealReply(Req r) {
        User u = auth(r, null);
        if (u == null) return fail(LOGIN_FIRST);
        Appeal a = ownAppeal(u, r);
        return a == null ? fail("诉求不存在") : ok("查询成功", appealRow(a), null);
    }

    private Map<String, Object> addAppeal(Req r) {
        User u = auth(r, "userId");
        if (u == null) return fail(LOGIN_FIRST);
        if (store.typeName("appealtype", r.text("appealType")) == null) return fail("请选择诉求类型");
        if (r.text("createName").isEmpty()) return fail("请填写名字");
        if (r.text("phone").isEmpty()) return fail("请填写联系方式");
        if (r.text("content").isEmpty()) return fail("请填写诉求内容");
        Appeal a = new Appeal();
        a.id = store.newId();
        a.userId = u.id;
        a.appealType = r.text("appealType");
        a.createName = r.text("createName");
        a.phone = r.text("phone");
        a.content = r.text("content");
        a.time = System.currentTimeMillis();
        store.data.appeals.add(a);
        return ok("诉求提交成功", map("id", a.id), null);
    }

    private Map<String, Object> delAppeal(Req r) {
        User u = auth(r, null);
        if (u == null) return fail(LOGIN_FIRST);
        Appeal a = ownAppeal(u, r);
        if (a == null) return fail("诉求不存在");
        store.data.appeals.remove(a);
        return ok("删除成功", null, null);
    }

    // ---- messages ----
    private Map<String, Object> messageRow(Message m, String userId) {
        return map("id", m.id, "messageType", m.messageType, "title", m.title, "content", m.content,
                "createDate", m.time, "readState", userId == null ? null : store.readState(userId, m.id),
                "messageSendeeId", userId == null ? null : Store.sendeeId(m.id, userId));
    }

    private List<Object> messagesOf(String userId, String type) {
        List<Message> all = new ArrayList<>();
        for (Message m : store.data.messages)
            if ((userId == null ? m.to == null || m.to.isEmpty() : store.addressedTo(m, userId))
                    && (type == null || type.isEmpty() || type.equals(m.messageType))) all.add(m);
        all.sort(new Comparator<Message>() {
            public int compare(Message a, Message b) { return Long.compare(b.time, a.time); }
        });
        List<Object> rows = new ArrayList<>();
        for (Message m : all) rows.add(messageRow(m, userId));
        return rows;
    }

    private Map<String, Object> allMessages(Req r) {
        User u = auth(r, "userId");
        if (u == null) return fail(LOGIN_FIRST);
        return ok("查询成功", messagesOf(u.id, null), null);
    }

    /** Messages of one type (messageType); with userId those of that user, else those sent to everyone. */
    private Map<String, Object> sysMessages(Req r) {
        User u = null;
        if (r.has("userId")) {
            u = auth(r, "userId");
            if (u == null) return fail(LOGIN_FIRST);
        }
        return ok("查询成功", messagesOf(u == null ? null : u.id, r.text("messageType")), null);
    }

    /** The caller's copy of a message by businessId (the message id), or by id (messageSendeeId). */
    private Message ownMessage(User u, Req r) {
        String id = r.text("businessId");
        if (id.isEmpty() && r.text("id").endsWith("-" + u.id)) id = r.text("id").substring(0, r.text("id").lastIndexOf('-'));
        Message m = store.message(id);
        return m != null && store.addressedTo(m, u.id) && !"2".equals(store.readState(u.id, m.id)) ? m : null;
    }

    private Map<String, Object> messageDetail(Req r) {
        User u = auth(r, "userId");
        if (u == null) return fail(LOGIN_FIRST);
        Message m = ownMessage(u, r);
        if (m == null) return fail("消息不存在");
        store.setReadState(u.id, m.id, "1");
        return ok("查询成功", map("id", m.id, "title", m.title, "content", m.content, "createDate", m.time,
                "messageType", m.messageType), null);
    }

    private Map<String, Object> delMessage(Req r) {
        User u = auth(r, "userId");
        if (u == null) return fail(LOGIN_FIRST);
        Message m = ownMessage(u, r);
        if (m == null) return fail("消息不存在");
        store.setReadState(u.id, m.id, "2");
        return ok("删除成功", null, null);
    }

    // ---- activities ----
    private List<Map<String, Object>> links(Activity a, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (a != null && a.links != null)
            for (Link l : a.links)
                out.add(map("urlName", l.urlName, "urlLink", r.base + "page/activity/" + a.id + "/" + l.page));
        return out;
    }

    private Map<String, Object> activityRow(Activity a, Req r) {
        return map("id", a.id, "name", a.name, "deputyUnit", a.deputyUnit, "enabled", a.enabled,
                "url", r.base + "page/activity/" + a.id, "startDate", a.start(), "endDate", a.end(),
                "imagePath", r.url(a.image), "memo", a.memo);
    }

    private Map<String, Object> activities(Req r, String kind) {
        // the group list answers "请先登录" when the header names a user with a token this server did not issue
        String header = r.token == null ? "" : r.token;
        if ("group".equals(kind) && header.indexOf('/') >= 0 && !header.substring(header.lastIndexOf('/') + 1).trim().isEmpty()
                && auth(r, null) == null) return fail(LOGIN_FIRST);
        List<Object> rows = new ArrayList<>();
        for (Activity a : store.data.activities) if (kind.equals(a.kind)) rows.add(activityRow(a, r));
        return ok("查询成功", rows, null);
    }

    private Map<String, Object> activityInfo(Req r) {
        Activity a = store.activity(r.text("id"));
        if (a == null) return fail("活动不存在");
        Map<String, Object> m = activityRow(a, r);
        m.put("activityRule", a.activityRule);
        m.put("personRule", a.personRule);
        m.put("teamRule", a.teamRule);
        m.put("awardWay", a.awardWay);
        m.put("background", a.background);
        return ok("查询成功", Collections.singletonList(m), null);
    }

    private Map<String, Object> myActivities(Req r) {
        User u = auth(r, "userID");
        if (u == null) return fail(LOGIN_FIRST);
        List<Object> rows = new ArrayList<>();
        for (Activity a : store.data.activities) if (store.signed(u.id, a.id)) rows.add(activityRow(a, r));
        return ok("查询成功", rows, null);
    }

    private Map<String, Object> isJoined(Req r) {
        User u = auth(r, "userID");
        if (u == null) return fail(LOGIN_FIRST);
        List<Object> rows = new ArrayList<>();
        for (Store.Sign sign : store.data.signs)
            if (sign.userID.equals(u.id) && sign.activityID.equals(r.text("activityID")))
                rows.add(map("id", sign.id, "activityID", sign.activityID, "userID", sign.userID));
        return ok(rows.isEmpty() ? "未报名" : "已报名", rows, null);
    }

    private Map<String, Object> addActivityComment(Req r) throws IOException {
        User u = auth(r, "userId");
        if (u == null) return fail(LOGIN_FIRST);
        if (store.activity(r.text("activityId")) == null) return fail("活动不存在");
        if (r.text("content").isEmpty()) return fail("请输入您要发表的内容！");
        Comment c = new Comment();
        c.id = store.newId();
        c.time = System.currentTimeMillis();
        c.images = new ArrayList<>();
        // imageStrings: Base64 images joined by spaces; fileNames: their names joined by spaces
        String[] images = r.text("imageStrings").split(" "), names = r.text("fileNames").split(" ");
        for (int i = 0, n = 0; i < images.length; i++) {
            if (images[i].trim().isEmpty()) continue;
            byte[] image = decode(images[i]);
            if (image == null) return fail("图片格式错误");
            c.images.add("uploads/" + save(image, "msg" + c.id + "_" + c.time + "_" + n, n < names.length ? names[n] : null));
            n++;
        }
        c.activityId = r.text("activityId");
        c.userId = u.id;
        c.content = r.text("content");
        store.data.activityComments.add(c);
        return ok("发表成功", map("id", c.id), null);
    }

    private Map<String, Object> activityComments(Req r) {
        if (store.activity(r.text("activityId")) == null) return fail("活动不存在");
        List<Comment> all = store.commentsOfActivity(r.text("activityId"));
        List<Object> rows = new ArrayList<>();
        for (Comment c : page(all, r)) {
            User u = store.user(c.userId);
            List<String> paths = new ArrayList<>();
            if (c.images != null) for (String ref : c.images) paths.add(r.url(ref));
            rows.add(map("id", c.id, "userId", c.userId, "userName", u == null ? "" : u.name,
                    "pic", u == null ? "" : r.url(u.pic), "content", c.content, "createDate", c.time, "imagePaths", paths));
        }
        return ok("查询成功", rows, map("totalCount", String.valueOf(all.size())));
    }

    // ---- steps and rankings ----
    private Map<String, Object> stepInfo(Req r) {
        User u = auth(r, "userID");
        if (u == null) return fail(LOGIN_FIRST);
        LocalDate today = Store.today();
        Step st = store.stepOf(u.id, today);
        long todaySteps = st == null ? 0 : st.total;
        long[] all = store.totals(u.id, null, null);
        Activity a = store.walkActivity(u.id);
        List<Map<String, Object>> links = links(a, r);
        Map<String, Object> record = map("id", u.id + "-" + today, "userID", u.id, "countDate", Store.millis(today),
                "morningNumber", st == null ? 0 : st.morning, "afternoonNumber", st == null ? 0 : st.afternoon,
                "totalNumber", todaySteps, "allNumber", all[0], "points", Store.points(todaySteps), "allPoint", all[1],
                "todayRank", store.rankedByDay(store.data.users, today, false).indexOf(u) + 1,
                "uploadDate", st == null ? 0 : st.uploaded, "activityID", a == null ? null : a.id,
                "titlePicUrl", a == null ? "" : r.url(a.titlePic), "activityUrlList", links);
        if (!links.isEmpty()) record.putAll(links.get(0)); // FrontStepInfo reads one urlLink/urlName pair
        return ok("查询成功", Collections.singletonList(record), map("todayNumber", String.valueOf(todaySteps)));
    }

    private static long number(String value) {
        if (value == null || value.trim().isEmpty()) return 0;
        long n = Long.parseLong(value.trim());
        if (n < 0) throw new NumberFormatException(value);
        return n;
    }

    /** addStepNumber: one day's total of the user (userID, or the token's user when the call names none). */
    private Map<String, Object> addSteps(Req r) {
        User u = auth(r, r.has("userID") ? "userID" : null);
        if (u == null) return fail(LOGIN_FIRST);
        String date = r.has("stepDateString") ? r.text("stepDateString") : r.text("countDate");
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            return fail("日期格式错误");
        }
        if (day.isAfter(Store.today())) return fail("日期不能晚于今天");
        Step st = new Step();
        try {
            st.total = number(r.param("totalNumber"));
            st.morning = number(r.param("morningNumber"));
            st.afternoon = number(r.param("afternoonNumber"));
        } catch (NumberFormatException e) {
            return fail("步数格式错误");
        }
        st.userId = u.id;
        st.date = day.toString();
        st.latitude = r.param("latitude");
        st.longitude = r.param("longitude");
        st.uploaded = System.currentTimeMillis();
        store.putSteps(st);
        long kept = store.stepsOn(u.id, day);
        return ok("上传成功", map("stepDate", st.date, "totalNumber", kept, "points", Store.points(kept)), null);
    }

    private Map<String, Object> rankRow(User u, LocalDate day, int rank, Req r) {
        long steps = store.stepsOn(u.id, day);
        return map("rank", rank, "userId", u.id, "userName", u.name, "unitName", store.departName(u.departId),
                "imagePath", r.url(u.pic), "points", Store.points(steps), "stepNumber", steps);
    }

    /** Yesterday's personal ranking by steps (users who walked that day); with activityID only its entrants. */
    private Map<String, Object> yesterdayRanking(Req r) {
        User u = auth(r, "userID");
        if (u == null) return fail(LOGIN_FIRST);
        LocalDate yesterday = Store.today().minusDays(1);
        Activity a = r.text("activityID").isEmpty() ? null : store.activity(r.text("activityID"));
        List<User> ranked = store.rankedByDay(a == null ? store.data.users : store.signedUsers(a.id), yesterday, true);
        List<Object> rows = new ArrayList<>();
        for (User x : page(ranked, r)) rows.add(rankRow(x, yesterday, ranked.indexOf(x) + 1, r));
        int mine = ranked.indexOf(u);
        long steps = store.stepsOn(u.id, yesterday);
        return ok("查询成功", rows, map("points", String.valueOf(Store.points(steps)), "stepNumber", String.valueOf(steps),
                "yesterdayRank", mine < 0 ? "未上榜" : String.valueOf(mine + 1), "totalCount", String.valueOf(ranked.size())));
    }

    /** A member row (TeamMemberInfo): the day's steps and points, the totals (in the activity if given). */
    private Map<String, Object> memberRow(User u, LocalDate day, Activity a, int rank, Req r) {
        Step st = store.stepOf(u.id, day);
        long steps = st == null ? 0 : st.total;
        long[] total = a == null ? store.totals(u.id, null, null) : store.totalsIn(u.id, a);
        return map("userId", u.id, "userName", u.name, "unitName", store.departName(u.departId), "imagePath", r.url(u.pic),
                "totalNumber", steps, "morningNumber", st == null ? 0 : st.morning, "afternoonNumber", st == null ? 0 : st.afternoon,
                "points", Store.points(steps), "allNumber", total[0], "allPoint", total[1], "todayRank", rank);
    }

    /** The caller's unit (department) ranked by yesterday's steps. */
    private Map<String, Object> unitRanking(Req r) {
        User u = auth(r, "userID");
        if (u == null) return fail(LOGIN_FIRST);
        LocalDate yesterday = Store.today().minusDays(1);
        List<User> unit = new ArrayList<>();
        for (User x : store.data.users) if (x.departId.equals(u.departId)) unit.add(x);
        List<User> ranked = store.rankedByDay(unit, yesterday, false);
        List<Object> rows = new ArrayList<>();
        for (User x : page(ranked, r)) rows.add(memberRow(x, yesterday, null, ranked.indexOf(x) + 1, r));
        return ok("查询成功", rows, map("totalCount", String.valueOf(ranked.size()), "departname", store.departName(u.departId)));
    }

    private Map<String, Object> teamInfo(Req r) {
        User u = auth(r, "userID");
        if (u == null) return fail(LOGIN_FIRST);
        Activity a = store.activity(r.text("activityID"));
        if (a == null) return fail("活动不存在");
        Team t = store.teamOf(u.id, a.id);
        if (t == null) return fail("您还没有加入该活动的团队");
        LocalDate today = Store.today();
        Map<String, Object> obj = map("id", t.id, "name", t.name, "departname", store.departName(t.departId),
                "memberCount", t.members.size(), "teamPoint", store.teamPoints(t),
                "teamTodayRank", store.teamsRankedOn(a.id, today).indexOf(t) + 1,
                "teamYesterdayRank", store.teamsRankedOn(a.id, today.minusDays(1)).indexOf(t) + 1,
                "titlePicUrl", r.url(a.titlePic), "activityUrlList", links(a, r));
        return ok("查询成功", obj, map("arrivalPoint", arrival(t, a)));
    }

    /** Where a team has got to: the start city of the last stage reached with its members' average steps. */
    private String arrival(Team t, Activity a) {
        long sum = 0;
        for (String id : t.members) sum += store.totalsIn(id, a)[0];
        long average = t.members.isEmpty() ? 0 : sum / t.members.size();
        int n = store.reachedStages(a, average, false);
        if (n == 0) return System.currentTimeMillis() < a.start() ? "活动还未开始" : "尚未出发";
        StepPoint p = store.stagesOf(a.id).get(n - 1);
        return "已到达" + p.startCity + "（第" + n + "关 " + p.startCity + "-" + p.endCity + "）";
    }

    /** Yesterday's team ranking of an activity, by the teams' points of yesterday. */
    private Map<String, Object> teamRanking(Req r) {
        User u = auth(r, "userID");
        if (u == null) return fail(LOGIN_FIRST);
        Activity a = store.activity(r.text("activityID"));
        if (a == null) return fail("活动不存在");
        LocalDate yesterday = Store.today().minusDays(1);
        List<Team> ranked = store.teamsRankedOn(a.id, yesterday);
        List<Object> rows = new ArrayList<>();
        for (Team t : page(ranked, r))
            rows.add(map("id", t.id, "rank", ranked.indexOf(t) + 1, "name", t.name, "departname", store.departName(t.departId),
                    "teamPoint", store.teamPointsOn(t, yesterday), "teamAllPoint", store.teamPoints(t)));
        Team mine = store.teamOf(u.id, a.id);
        Map<String, Object> entity = mine == null ? map("name", "未加入团队", "teamPoint", 0)
                : map("id", mine.id, "name", mine.name, "teamPoint", store.teamPointsOn(mine, yesterday),
                "teamYesterdayRank", ranked.indexOf(mine) + 1);
        return ok("查询成功", rows, map("activityTeamEntity", entity, "totalCount", String.valueOf(ranked.size())));
    }

    /** A team's members ranked by today's steps; totals inside the activity's dates. */
    private Map<String, Object> teamMembers(Req r) {
        Team t = store.team(r.text("teamID"));
        if (t == null || (!r.text("activityID").isEmpty() && !t.activityID.equals(r.text("activityID"))))
            return fail("团队不存在");
        LocalDate today = Store.today();
        List<User> ranked = store.rankedByDay(store.members(t), today, false);
        List<Object> rows = new ArrayList<>();
        for (User x : page(ranked, r)) rows.add(memberRow(x, today, store.activity(t.activityID), ranked.indexOf(x) + 1, r));
        return ok("查询成功", rows, map("totalCount", String.valueOf(ranked.size()), "teamName", t.name));
    }

    // ---- stages and quizzes ----
    /** The stages of the user's walk; without userID the stages by date only. */
    private Map<String, Object> stages(Req r) {
        User u = null;
        if (r.has("userID")) {
            u = auth(r, "userID");
            if (u == null) return fail(LOGIN_FIRST, map("todayPoint", "0"));
        }
        Activity a = store.walkActivity(u == null ? null : u.id);
        if (a == null) return ok("暂无关卡", new ArrayList<>(), map("todayPoint", "0"));
        long walked = u == null ? 0 : store.totalsIn(u.id, a)[0];
        int reached = store.reachedStages(a, walked, u == null);
        List<Object> rows = new ArrayList<>();
        List<StepPoint> all = store.stagesOf(a.id);
        for (int i = 0; i < all.size(); i++) {
            StepPoint p = all.get(i);
            // 0 not reached yet, 1 reached (answer on its test day or later), 2 quiz passed
            String type = u != null && store.pass(u.id, p.id) != null ? "2" : i < reached ? "1" : "0";
            rows.add(map("id", p.id, "activityID", a.id, "seq", p.seq, "startCity", p.startCity, "endCity", p.endCity,
                    "answerType", type, "startTime", p.start(), "endTime", p.end(), "testTime", p.test(),
                    "needSteps", p.needSteps));
        }
        return ok("查询成功", rows, map("todayPoint", String.valueOf(Math.min(reached, 10)), "activityID", a.id,
                "allNumber", String.valueOf(walked)));
    }

    /** testPoint: the user's stage whose test day is today and which the user has not passed, else "0". */
    private Map<String, Object> testDay(Req r) {
        User u = auth(r, "userID");
        if (u == null) return fail(LOGIN_FIRST);
        Activity a = store.walkActivity(u.id);
        String point = "0";
        if (a != null) for (StepPoint p : store.stagesOf(a.id))
            if (Store.dayOf(p.test()).equals(Store.today()) && store.pass(u.id, p.id) == null) point = p.id;
        return ok("查询成功", null, map("testPoint", point));
    }

    private Map<String, Object> questions(Req r) {
        if (store.stepPoint(r.text("stepPointId")) == null) return fail("关卡不存在");
        List<Object> rows = new ArrayList<>();
        for (Store.Question q : store.questionsOf(r.text("stepPointId"))) {
            List<Object> options = new ArrayList<>();
            for (Store.Option o : q.options) options.add(map("seq", o.seq, "optionTitle", o.optionTitle));
            rows.add(map("id", q.id, "title", q.title, "answer", q.answer, "appQuestionOptionEntitys", options));
        }
        return ok("查询成功", rows, map("totalCount", String.valueOf(rows.size())));
    }

    /** addQuestionAnswer: the user answered every question of a stage right. */
    private Map<String, Object> answered(Req r) {
        User u = auth(r, "userId");
        if (u == null) return fail(LOGIN_FIRST);
        StepPoint p = store.stepPoint(r.text("stepPointId"));
        if (p == null) return fail("关卡不存在");
        if (p.test() > System.currentTimeMillis()) return fail("还未到答题时间");
        if (store.pass(u.id, p.id) != null) return ok("您已闯过此关", null, map("awardTimes", store.awardTimes(u.id)));
        Pass pass = new Pass();
        pass.userId = u.id;
        pass.stepPointId = p.id;
        pass.time = System.currentTimeMillis();
        store.data.passes.add(pass);
        return ok("闯关成功", null, map("awardTimes", store.awardTimes(u.id)));
    }

    /** Who passed a stage, most passes first (then the earliest); passEntity is the caller's. */
    private Map<String, Object> passList(Req r) {
        User u = auth(r, "userID");
        if (u == null) return fail(LOGIN_FIRST);
        StepPoint p = store.stepPoint(r.text("pointID"));
        if (p == null) return fail("关卡不存在");
        List<Pass> passes = new ArrayList<>();
        for (Pass x : store.data.passes) if (x.stepPointId.equals(p.id) && store.user(x.userId) != null) passes.add(x);
        passes.sort(new Comparator<Pass>() {
            public int compare(Pass a, Pass b) {
                int c = Integer.compare(store.awardTimes(b.userId), store.awardTimes(a.userId));
                return c != 0 ? c : Long.compare(a.time, b.time);
            }
        });
        List<Object> rows = new ArrayList<>();
        int rank = 0;
        for (Pass x : passes) if (x.userId.equals(u.id)) rank = passes.indexOf(x) + 1;
        for (Pass x : page(passes, r)) {
            User w = store.user(x.userId);
            rows.add(map("rank", passes.indexOf(x) + 1, "userId", w.id, "userName", w.name, "unitName", store.departName(w.departId),
                    "imagePath", r.url(w.pic), "awardTimes", store.awardTimes(w.id), "passDate", x.time));
        }
        return ok("查询成功", rows, map("passEntity", map("awardTimes", store.awardTimes(u.id), "passRank", rank),
                "totalCount", String.valueOf(passes.size())));
    }

    private Map<String, Object> holidays() {
        LocalDate today = Store.today();
        List<Object> rows = new ArrayList<>();
        boolean isHoliday = false;
        for (Store.Holiday h : store.data.holidays) {
            LocalDate day = LocalDate.parse(today.getYear() + "-" + h.date);
            isHoliday |= day.equals(today);
            rows.add(map("holidayDate", day.toString(), "holidayName", h.name));
        }
        return ok("查询成功", rows, map("todayHoliday", isHoliday ? "1" : "0"));
    }

    // ---- uploads ----
    /** Base64 (MIME line breaks and a data: prefix allowed) to bytes; null when empty or not Base64. */
    static byte[] decode(String base64) {
        if (base64 == null) return null;
        String text = base64.trim();
        if (text.startsWith("data:") && text.indexOf(',') > 0) text = text.substring(text.indexOf(',') + 1);
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(text);
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Saves an upload as prefix + a safe form of the given name (extension from the bytes if it can tell). */
    private String save(byte[] bytes, String prefix, String givenName) throws IOException {
        String ext = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' ? ".png"
                : bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? ".jpg"
                : bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F' ? ".gif" : null;
        String given = givenName == null ? "" : givenName.trim().replaceAll("[^A-Za-z0-9._-]", "");
        if (ext == null) ext = given.lastIndexOf('.') > 0 ? given.substring(given.lastIndexOf('.')) : ".jpg";
        String stem = given.lastIndexOf('.') > 0 ? given.substring(0, given.lastIndexOf('.')) : given;
        String name = prefix + (stem.isEmpty() ? "" : "_" + stem) + ext;
        uploadsDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(uploadsDir, name))) {
            out.write(bytes);
        }
        return name;
    }
}
