/*
 * Part of the backend stand-in (see Backend): other users' profiles, posts, fans and follows, the
 * comments on a post, and what the post detail changes: comment, forward, favourite, delete, and
 * the private message sent from a profile.
 */
package stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfilePaths {

    /** A comment on a post, in the shape of the app's SingleWbPl bean. */
    public static class Reply {
        public String replyId;
        public String replyBody;
        public String replyNickName;
        public String replyUserId;
        public String replyPersonUrl;
        public String userHeadImg;
        public int thirdCode;
        public long replyTime;
        public transient String contentId;
    }

    /** A private message, in the shape of the app's PrivMsg bean. */
    public static class PriMsg {
        public String privMsgId;
        public String fromUserId;
        public String fromNickName;
        public String fromUserHeaderImg;
        public String toUserId;
        public String toNickName;
        public String toUserHeaderImg;
        public String toPersonUrl;
        public String contentBody;
        public long posttime;
        public int thirdCode;
        public transient int accountId;
    }

    /** Comments, newest first. */
    public static List<Reply> replies;
    /** Who follows whom: {thirdCode, follower userId, followed userId}. */
    public static List<String[]> follows;
    /** Favourite post ids by account group. */
    public static Map<Integer, List<String>> favourites;
    /** Private messages sent, newest first. */
    public static List<PriMsg> priMsgs;
    private static long nextId;

    /** Called at the end of Store.reset(). */
    static void reset() {
        replies = new ArrayList<>();
        follows = new ArrayList<>();
        favourites = new HashMap<>();
        priMsgs = new ArrayList<>();
        nextId = 8000;
        for (int code = 10; code <= 15; code++) {
            follow(code, code + "9001", code + "9002");
            follow(code, code + "9002", code + "9001");
        }
        // 网友甲10: 22 fans and 22 follows (a page is 20), 17 posts (a page is 15), older ones below
        // the seeded two, the first of them with a picture.
        for (int i = 1; i <= 21; i++) {
            Store.ThirdUser fan = Store.thirdUser(10, "10800" + (i < 10 ? "0" : "") + i, "粉丝" + i);
            follow(10, fan.userId, "109001");
            follow(10, "109001", fan.userId);
        }
        Store.ThirdUser jia = Store.thirdUser(10, "109001");
        long time = 1_600_000_000_000L;
        for (int i = 15; i >= 1; i--) {
            Store.Post p = older(jia, "网友甲10的旧微博" + i, time += 60_000);
            if (i == 1) {
                p.isPicture = 1;
                p.msgUserImage = Store.serve("pic/" + p.contentIdThird + ".jpg", Store.jpeg(120, 90, 0x3F7FBF));
                p.smallPicName = p.msgUserImage;
                p.msgUserImage_big = Store.serve("pic/" + p.contentIdThird + "_big.jpg", Store.jpeg(240, 180, 0x3F7FBF));
            }
        }
        Store.Post first = postsBy(10, "109001").get(0);
        reply(first, Store.thirdUser(10, "109002"), "沙发");
        reply(first, Store.thirdUser(10, "10800" + "01"), "说得好");
    }

    static void install() {
        Backend.route("/account/thirdUserInfo.action", call -> {
            int code = call.getInt("thirdCode", 0);
            Store.ThirdUser u = call.get("otherUserId") == null ? null : Store.thirdUser(code, call.get("otherUserId"));
            if (u == null) {
                u = byNickName(code, call.get("nickName"));
            }
            Map<String, Object> answer = status(u != null);
            if (u != null) {
                answer.put("userInfo", counted(u));
            }
            return answer;
        });
        Backend.route("/content/thirdOthersMsgList.action", call -> {
            List<Store.Post> all = postsBy(call.getInt("thirdCode", 0), call.get("otherUserId"));
            int from = call.getInt("course", 0);
            String maxId = call.get("max_id");
            for (int i = 0; maxId != null && !maxId.equals("0") && i < all.size(); i++) {
                if (all.get(i).contentIdThird.equals(maxId)) {
                    from = i + 1;
                }
            }
            Map<String, Object> answer = status(true);
            answer.put("msgList", page(all, from, call.getInt("count", 20)));
            return answer;
        });
        Backend.route("/friendship/thirdFollowList.action", call -> users(call, 2, 1));
        Backend.route("/friendship/thirdFocusonList.action", call -> users(call, 1, 2));
        Backend.route("/reply/thirdReplyList.action", call -> {
            List<Reply> list = new ArrayList<>();
            for (Reply r : replies) {
                if (r.contentId.equals(call.get("contentId"))) {
                    list.add(r);
                }
            }
            Map<String, Object> answer = status(true);
            answer.put("replyList", page(list, 0, call.getInt("count", 10)));
            return answer;
        });
        Backend.route("/reply/addThirdReply.action", call -> {
            Store.Post p = post(call.get("contentId"));
            Store.ThirdUser me = bound(call);
            if (p == null || me == null) {
                return status(false);
            }
            reply(p, me, call.get("text"));
            return status(true);
        });
        Backend.route("/content/thirdAddReplyMicroBlog.action", call -> {
            Store.Post p = post(call.get("contentId"));
            Store.ThirdUser me = bound(call);
            if (p == null || me == null) {
                return status(false);
            }
            Store.Post f = Store.post(me, call.get("text"));
            f.forwardContentBody = p.contentBody;
            f.forwardNickName = p.Users.nickName;
            f.forwardSmallPicName = p.msgUserImage;
            f.forwardPicName = p.msgUserImage_big;
            f.forwardContentIdThird = p.contentIdThird;
            p.repostNum++;
            return status(true);
        });
        Backend.route("/favorite/addThirdFav.action", call -> {
            List<String> favs = favourites.computeIfAbsent(call.getInt("accountId", 0), k -> new ArrayList<>());
            String id = call.get("contentId");
            boolean ok = post(id) != null && !favs.contains(id);
            if (ok) {
                favs.add(id);
            }
            return status(ok);
        });
        Backend.route("/content/delThirdMicroBlog.action", call -> {
            Store.Post p = post(call.get("contentId"));
            Store.ThirdUser me = bound(call);
            boolean ok = p != null && p.Users == me;
            if (ok) {
                Store.posts.remove(p);
            }
            return status(ok);
        });
        Backend.route("/primsg/thirdAddPriMsg.action", call -> {
            Store.ThirdUser me = bound(call);
            Store.ThirdUser to = Store.thirdUser(call.getInt("thirdCode", 0), String.valueOf(call.get("otherUserId")));
            if (me == null || to == null) {
                return status(false);
            }
            message(me, to, call.get("text"), call.getInt("accountId", 0));
            return status(true);
        });
    }

    /** Fans (mine 2, theirs 1) or follows (mine 1, theirs 2) of otherUserId, a page from course. */
    private static Map<String, Object> users(Backend.Call call, int mine, int theirs) {
        int code = call.getInt("thirdCode", 0);
        List<Store.ThirdUser> list = new ArrayList<>();
        for (String[] f : follows) {
            if (f[0].equals(String.valueOf(code)) && f[mine].equals(call.get("otherUserId"))) {
                list.add(counted(Store.thirdUser(code, f[theirs])));
            }
        }
        Map<String, Object> answer = status(true);
        answer.put("userList", page(list, call.getInt("course", 0), call.getInt("count", 20)));
        return answer;
    }

    /** The platform user that the call's account group has bound on the call's platform. */
    private static Store.ThirdUser bound(Backend.Call call) {
        int code = call.getInt("thirdCode", 0);
        for (Store.Account a : Store.accounts) {
            for (Store.Binding b : a.setList) {
                if (a.accountId == call.getInt("accountId", 0) && b.thirdCode == code) {
                    return Store.thirdUser(code, b.thirdUserId);
                }
            }
        }
        return null;
    }

    private static Store.ThirdUser byNickName(int code, String nickName) {
        for (Store.ThirdUser u : Store.thirdUsers) {
            if (u.thirdCode == code && u.nickName.equals(nickName)) {
                return u;
            }
        }
        return null;
    }

    /** Sets the user's counts from the posts and follows held now. */
    private static Store.ThirdUser counted(Store.ThirdUser u) {
        u.msgNum = postsBy(u.thirdCode, u.userId).size();
        u.followerNum = 0;
        u.focusonNum = 0;
        for (String[] f : follows) {
            if (f[0].equals(String.valueOf(u.thirdCode))) {
                u.followerNum += f[2].equals(u.userId) ? 1 : 0;
                u.focusonNum += f[1].equals(u.userId) ? 1 : 0;
            }
        }
        return u;
    }

    private static List<Store.Post> postsBy(int code, String userId) {
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : Store.posts) {
            if (p.thirdCode == code && p.Users.userId.equals(userId)) {
                list.add(p);
            }
        }
        return list;
    }

    static Store.Post post(String contentId) {
        for (Store.Post p : Store.posts) {
            if (p.contentIdThird.equals(contentId)) {
                return p;
            }
        }
        return null;
    }

    private static void follow(int code, String follower, String followed) {
        follows.add(new String[] {String.valueOf(code), follower, followed});
    }

    /** Adds a post by u at the given (older) time, after every newer post. */
    static Store.Post older(Store.ThirdUser u, String text, long time) {
        Store.Post p = Store.post(u, text);
        Store.posts.remove(p);
        p.posttime = time;
        int i = 0;
        while (i < Store.posts.size() && Store.posts.get(i).posttime > time) {
            i++;
        }
        Store.posts.add(i, p);
        return p;
    }

    /** Adds a private message from me to to, sent now by the account group accountId. */
    static PriMsg message(Store.ThirdUser me, Store.ThirdUser to, String text, int accountId) {
        PriMsg m = new PriMsg();
        m.privMsgId = String.valueOf(nextId++);
        m.fromUserId = me.userId;
        m.fromNickName = me.nickName;
        m.fromUserHeaderImg = me.userHeadImg;
        m.toUserId = to.userId;
        m.toNickName = to.nickName;
        m.toUserHeaderImg = to.userHeadImg;
        m.toPersonUrl = to.personUrl;
        m.contentBody = text;
        m.posttime = System.currentTimeMillis();
        m.thirdCode = to.thirdCode;
        m.accountId = accountId;
        priMsgs.add(0, m);
        return m;
    }

    static void reply(Store.Post p, Store.ThirdUser by, String text) {
        Reply r = new Reply();
        r.replyId = String.valueOf(nextId++);
        r.replyBody = text;
        r.replyNickName = by.nickName;
        r.replyUserId = by.userId;
        r.replyPersonUrl = by.personUrl;
        r.userHeadImg = by.userHeadImg;
        r.thirdCode = p.thirdCode;
        r.replyTime = p.posttime + 60_000L * (replies.size() + 1);
        r.contentId = p.contentIdThird;
        replies.add(0, r);
        p.commentNum++;
    }

    private static <T> List<T> page(List<T> list, int from, int count) {
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + count, list.size())));
    }

    static Map<String, Object> status(boolean ok) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", ok ? 1 : 0);
        return answer;
    }
}
