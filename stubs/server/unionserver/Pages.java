// Stand-in for the union's server (the real one can't be had): the simple HTML pages it hands out
// as web links (the 工会动态 page of readUrl, the activities' url and their activityUrlList links).
package unionserver;

import unionserver.Store.Activity;
import unionserver.Store.Article;
import unionserver.Store.Comment;
import unionserver.Store.Team;
import unionserver.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Pages under /gh/page/: "" (index), "union" (工会动态), "article/{id}", "activity/{id}" and
 * "activity/{id}/rule|rank|team|msg".
 */
class Pages {

    /** The page at path (after /gh/page/), or null when there is none. */
    static String render(Store store, String path, Api.Req r) {
        String[] part = path.replaceAll("^/+|/+$", "").split("/");
        synchronized (store) {
            if (part[0].isEmpty()) return index(store, r);
            if (part[0].equals("union") && part.length == 1) return union(store, r);
            if (part[0].equals("article") && part.length == 2) {
                Article a = store.article(part[1]);
                return a == null ? null : article(store, a, r);
            }
            if (part[0].equals("activity") && part.length >= 2) {
                Activity a = store.activity(part[1]);
                if (a == null) return null;
                if (part.length == 2) return activity(a, r);
                switch (part[2]) {
                    case "rule": return rule(a);
                    case "rank": return rank(store, a, r);
                    case "team": return teams(store, a);
                    case "msg": return messages(store, a, r);
                    default: return null;
                }
            }
        }
        return null;
    }

    /** Article HTML with its relative image sources (files/…, uploads/…) made absolute. */
    static String absolute(String html, Api.Req r) {
        return html == null ? "" : html.replace("src=\"files/", "src=\"" + r.base + "files/")
                .replace("src=\"uploads/", "src=\"" + r.base + "uploads/");
    }

    static String esc(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\r\n", "<br>").replace("\n", "<br>");
    }

    private static String date(long time) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)); }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px;color:#333}h1{font-size:20px;color:#c81e1e}"
                + "h2{font-size:17px}li{margin:8px 0}table{border-collapse:collapse;width:100%}"
                + "td,th{border-bottom:1px solid #ddd;padding:6px;text-align:left}img{max-width:100%}"
                + ".d{color:#999;font-size:12px}</style></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String index(Store store, Api.Req r) {
        StringBuilder b = new StringBuilder("<ul><li><a href=\"" + r.base + "page/union\">工会动态</a></li>");
        for (Activity a : store.data.activities)
            b.append("<li><a href=\"").append(r.base).append("page/activity/").append(a.id).append("\">")
                    .append(esc(a.name)).append("</a></li>");
        return page("长沙机关党群", b.append("</ul>").toString());
    }

    /** 工会动态: the union column's news and the group activities. */
    private static String union(Store store, Api.Req r) {
        List<Article> news = new ArrayList<>();
        for (Article a : store.data.articles) if (store.columnTree(29, true).contains(a.columnId)) news.add(a);
        news.sort(new Comparator<Article>() {
            public int compare(Article a, Article b) { return Long.compare(b.time, a.time); }
        });
        StringBuilder b = new StringBuilder("<h2>工会新闻</h2><ul>");
        for (Article a : news)
            b.append("<li><a href=\"").append(r.base).append("page/article/").append(a.id).append("\">").append(esc(a.title))
                    .append("</a> <span class=\"d\">").append(date(a.time)).append("</span></li>");
        b.append("</ul><h2>群团活动</h2><ul>");
        for (Activity a : store.data.activities)
            if ("group".equals(a.kind))
                b.append("<li><a href=\"").append(r.base).append("page/activity/").append(a.id).append("\">")
                        .append(esc(a.name)).append("</a> <span class=\"d\">").append(date(a.start())).append(" 至 ")
                        .append(date(a.end())).append("</span></li>");
        return page("工会动态", b.append("</ul>").toString());
    }

    private static String article(Store store, Article a, Api.Req r) {
        return page(a.title, "<p class=\"d\">" + esc(a.origin) + " " + date(a.time) + " · " + store.commentsOfArticle(a.id).size()
                + "条留言</p>" + absolute(a.content, r));
    }

    private static String activity(Activity a, Api.Req r) {
        return page(a.name, "<img src=\"" + r.url(a.image) + "\"><p class=\"d\">" + esc(a.deputyUnit) + " · "
                + date(a.start()) + " 至 " + date(a.end()) + (System.currentTimeMillis() >= a.end() ? " · 活动已结束" : " · 火热进行中")
                + "</p><h2>活动简介</h2><p>" + esc(a.memo) + "</p><h2>活动背景</h2><p>" + esc(a.background) + "</p>"
                + ruleBody(a));
    }

    private static String ruleBody(Activity a) {
        return "<h2>活动规则</h2><p>" + esc(a.activityRule) + "</p><h2>个人积分</h2><p>" + esc(a.personRule)
                + "</p><h2>团队积分</h2><p>" + esc(a.teamRule) + "</p><h2>奖励方式</h2><p>" + esc(a.awardWay) + "</p>";
    }

    private static String rule(Activity a) { return page(a.name + " · 活动规则", ruleBody(a)); }

    /** The activity's entrants by their points inside its dates. */
    private static String rank(final Store store, final Activity a, Api.Req r) {
        List<User> users = store.signedUsers(a.id);
        users.sort(new Comparator<User>() {
            public int compare(User x, User y) { return Long.compare(store.totalsIn(y.id, a)[1], store.totalsIn(x.id, a)[1]); }
        });
        StringBuilder b = new StringBuilder("<table><tr><th>名次</th><th>姓名</th><th>单位</th><th>步数</th><th>积分</th></tr>");
        for (int i = 0; i < users.size(); i++) {
            User u = users.get(i);
            long[] t = store.totalsIn(u.id, a);
            b.append("<tr><td>").append(i + 1).append("</td><td>").append(esc(u.name)).append("</td><td>")
                    .append(esc(store.departName(u.departId))).append("</td><td>").append(t[0]).append("</td><td>").append(t[1])
                    .append("</td></tr>");
        }
        return page(a.name + " · 个人积分榜", b.append("</table>").toString());
    }

    private static String teams(final Store store, Activity a) {
        List<Team> teams = store.teamsOf(a.id);
        teams.sort(new Comparator<Team>() {
            public int compare(Team x, Team y) { return Long.compare(store.teamPoints(y), store.teamPoints(x)); }
        });
        StringBuilder b = new StringBuilder("<table><tr><th>名次</th><th>团队</th><th>单位</th><th>人数</th><th>积分</th></tr>");
        for (int i = 0; i < teams.size(); i++) {
            Team t = teams.get(i);
            b.append("<tr><td>").append(i + 1).append("</td><td>").append(esc(t.name)).append("</td><td>")
                    .append(esc(store.departName(t.departId))).append("</td><td>").append(t.members.size()).append("</td><td>")
                    .append(store.teamPoints(t)).append("</td></tr>");
        }
        return page(a.name + " · 团队积分榜", b.append("</table>").toString());
    }

    private static String messages(Store store, Activity a, Api.Req r) {
        StringBuilder b = new StringBuilder("<ul>");
        for (Comment c : store.commentsOfActivity(a.id)) {
            User u = store.user(c.userId);
            b.append("<li><b>").append(esc(u == null ? "" : u.name)).append("</b> <span class=\"d\">").append(date(c.time))
                    .append("</span><br>").append(esc(c.content));
            if (c.images != null) for (String ref : c.images) b.append("<br><img src=\"").append(r.url(ref)).append("\">");
            b.append("</li>");
        }
        return page(a.name + " · 精彩留言", b.append("</ul>").toString());
    }
}
