/*
 * Part of the backend stand-in (see Backend): the Tip tab. Reminders (the unread comments, mentions
 * and private messages of each bound platform user, and clearing one kind), the comments received
 * and sent and their deletion, the posts that mention a user, and the private messages received and
 * sent and their deletion. Comments and messages are ProfilePaths' records, mentions Store's posts,
 * so whatever the other screens write counts as unread until its kind is cleared.
 */
package stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;

public class TipPaths {

    /** remindType of each kind, as the app sends it. */
    static final int MENTION = 2, COMMENT = 3, MESSAGE = 4;
    static final int PAGE = 15;

    /** Records a platform user has seen, as "kind|thirdCode|userId|record id". */
    public static Set<String> seen;

    /** Called at the end of Store.reset(), after ProfilePaths.reset(). */
    static void reset() {
        seen = new HashSet<>();
        // 人民网 (10201) has 17 of each unread (a page is 15), has sent 35 messages and 3 comments;
        // the other bound users have a few unread comments each, told apart by their number. The
        // comments go on a post the other seeds give the user, so the users' post counts stay.
        Store.ThirdUser reader = reader(10);
        Store.ThirdUser people = Store.thirdUser(10, "10201");
        long time = 1_500_000_000_000L;
        Store.Post mine = postOf(people, time);
        Store.Post theirs = ProfilePaths.older(reader, "读者丙10的微博", time + 1000);
        for (int i = 1; i <= 17; i++) {
            ProfilePaths.reply(mine, reader, "评论" + i);
            ProfilePaths.older(reader, "@人民网 提到你" + i, time + 2000 + i * 1000);
            ProfilePaths.message(reader, people, "私信" + i, 0).posttime = time + i * 1000;
        }
        for (int i = 1; i <= 35; i++) {
            ProfilePaths.message(people, reader, "发出的私信" + i, 201).posttime = time + 100_000 + i * 1000;
        }
        for (int i = 1; i <= 3; i++) {
            ProfilePaths.reply(theirs, people, "发出的评论" + i);
        }
        int[][] few = {{11, 201, 2}, {12, 201, 1}, {13, 201, 3}, {15, 201, 5}, {10, 202, 4}};
        for (int[] f : few) {
            Store.Post p = postOf(Store.thirdUser(f[0], f[0] + "" + f[1]), time);
            for (int i = 1; i <= f[2]; i++) {
                ProfilePaths.reply(p, reader(f[0]), "评论" + i);
            }
        }
    }

    /** The user's oldest post, or a new one when the other seeds give the user none. */
    private static Store.Post postOf(Store.ThirdUser u, long time) {
        Store.Post oldest = null;
        for (Store.Post p : Store.posts) {
            oldest = p.Users == u ? p : oldest;
        }
        return oldest != null ? oldest : ProfilePaths.older(u, "绑定账号的微博", time);
    }

    private static Store.ThirdUser reader(int code) {
        Store.ThirdUser u = Store.thirdUser(code, code + "9003");
        return u != null ? u : Store.thirdUser(code, code + "9003", "读者丙" + code);
    }

    static void install() {
        Backend.route("/remind/thirdRemindNum.action", call -> {
            Map<String, Object> answer = ProfilePaths.status(true);
            for (int code = 10; code <= 15; code++) {
                answer.put("comm" + code, 0);
                answer.put("atme" + code, 0);
                answer.put("mail" + code, 0);
            }
            // userId: "code||platform user id" pairs; only the account group's own bindings count.
            // A login with no account group sends none, and has no unread counts.
            String userIds = call.get("userId");
            for (String pair : userIds == null ? new String[0] : userIds.split(",")) {
                String[] p = pair.split("\\|\\|");
                int code = Integer.parseInt(p[0]);
                if (p.length == 2 && bound(call.getInt("accountId", 0), code, p[1]) != null) {
                    answer.put("comm" + code, unread(COMMENT, code, p[1]));
                    answer.put("atme" + code, unread(MENTION, code, p[1]));
                    answer.put("mail" + code, unread(MESSAGE, code, p[1]));
                }
            }
            return answer;
        });
        Backend.route("/remind/thirdDelRemind.action", call -> {
            int code = call.getInt("thirdCode", 0);
            String userId = call.get("userId");
            int kind = call.getInt("remindType", 0);
            if (bound(call.getInt("accountId", 0), code, userId) == null) {
                return ProfilePaths.status(false);
            }
            for (String id : ids(kind, code, userId)) {
                seen.add(kind + "|" + code + "|" + userId + "|" + id);
            }
            return ProfilePaths.status(true);
        });
        Backend.route("/reply/thirdToMeReplyList.action", call -> replies(call, true));
        Backend.route("/reply/thirdByMeReplyList.action", call -> replies(call, false));
        Backend.route("/reply/delThirdReply.action", call -> {
            Store.Binding b = binding(call.getInt("accountId", 0), call.getInt("thirdCode", 0));
            Store.ThirdUser me = b == null ? null : Store.thirdUser(b.thirdCode, b.thirdUserId);
            for (ProfilePaths.Reply r : ProfilePaths.replies) {
                Store.Post p = ProfilePaths.post(r.contentId);
                if (me != null && r.replyId.equals(call.get("replyId"))
                        && (r.replyUserId.equals(me.userId) || p != null && p.Users == me)) {
                    ProfilePaths.replies.remove(r);
                    if (p != null) {
                        p.commentNum--;
                    }
                    return ProfilePaths.status(true);
                }
            }
            return ProfilePaths.status(false);
        });
        Backend.route("/content/thirdAtmeMsgList.action", call -> {
            Store.ThirdUser me = mine(call);
            List<Store.Post> list = me == null ? new ArrayList<>() : mentions(me);
            Map<String, Object> answer = ProfilePaths.status(me != null);
            answer.put("msgList", after(list, p -> p.contentIdThird, call.get("max_id")));
            return answer;
        });
        Backend.route("/primsg/thirdRecvPriMsgList.action", call -> messages(call, true));
        Backend.route("/primsg/thirdSendPriMsgList.action", call -> messages(call, false));
        Backend.route("/primsg/thirdDelPriMsg.action", call -> {
            Store.Binding b = binding(call.getInt("accountId", 0), call.getInt("thirdCode", 0));
            for (ProfilePaths.PriMsg m : ProfilePaths.priMsgs) {
                if (b != null && m.privMsgId.equals(call.get("privateId")) && m.thirdCode == b.thirdCode
                        && (m.toUserId.equals(b.thirdUserId) || m.fromUserId.equals(b.thirdUserId))) {
                    ProfilePaths.priMsgs.remove(m);
                    return ProfilePaths.status(true);
                }
            }
            return ProfilePaths.status(false);
        });
    }

    /** The comments to (toMe) or by the call's platform user, newest first, a page after max_reply_id. */
    private static Map<String, Object> replies(Backend.Call call, boolean toMe) {
        Store.ThirdUser me = mine(call);
        List<Map<String, Object>> list = new ArrayList<>();
        if (me != null) {
            List<ProfilePaths.Reply> all = toMe ? commentsTo(me) : commentsBy(me);
            all.sort(Comparator.comparingLong((ProfilePaths.Reply r) -> r.replyTime).reversed());
            for (ProfilePaths.Reply r : all) {
                Store.Post p = ProfilePaths.post(r.contentId);
                Map<String, Object> row = new HashMap<>();
                row.put("replyId", r.replyId);
                row.put("replyBody", r.replyBody);
                row.put("replyTime", r.replyTime);
                row.put("thirdCode", r.thirdCode);
                row.put("contentIdThird", r.contentId);
                row.put("contentBody", p == null ? "" : p.contentBody);
                row.put("Users", Store.thirdUser(r.thirdCode, r.replyUserId));
                list.add(row);
            }
        }
        Map<String, Object> answer = ProfilePaths.status(me != null);
        answer.put("replyList", after(list, row -> (String) row.get("replyId"), call.get("max_reply_id")));
        return answer;
    }

    /** The messages to (received) or from the call's platform user, newest first, a page after max_id. */
    private static Map<String, Object> messages(Backend.Call call, boolean received) {
        Store.ThirdUser me = mine(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (ProfilePaths.PriMsg m : me == null ? new ArrayList<ProfilePaths.PriMsg>() : sorted(me, received)) {
            Map<String, Object> row = new HashMap<>();
            row.put("privMsgId", m.privMsgId);
            row.put("fromUserId", m.fromUserId);
            row.put("fromNickName", m.fromNickName);
            row.put("toUserId", m.toUserId);
            row.put("toNickName", m.toNickName);
            row.put("contentBody", m.contentBody);
            row.put("posttime", m.posttime);
            row.put("thirdCode", m.thirdCode);
            row.put("Users", Store.thirdUser(m.thirdCode, received ? m.fromUserId : m.toUserId));
            list.add(row);
        }
        Map<String, Object> answer = ProfilePaths.status(me != null);
        answer.put("msgList", after(list, row -> (String) row.get("privMsgId"), call.get("max_id")));
        return answer;
    }

    private static List<ProfilePaths.PriMsg> sorted(Store.ThirdUser me, boolean received) {
        List<ProfilePaths.PriMsg> list = new ArrayList<>();
        for (ProfilePaths.PriMsg m : ProfilePaths.priMsgs) {
            if (m.thirdCode == me.thirdCode && (received ? m.toUserId : m.fromUserId).equals(me.userId)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong((ProfilePaths.PriMsg m) -> m.posttime).reversed());
        return list;
    }

    private static List<ProfilePaths.Reply> commentsTo(Store.ThirdUser me) {
        List<ProfilePaths.Reply> list = new ArrayList<>();
        for (ProfilePaths.Reply r : ProfilePaths.replies) {
            Store.Post p = ProfilePaths.post(r.contentId);
            if (p != null && p.Users == me && !r.replyUserId.equals(me.userId)) {
                list.add(r);
            }
        }
        return list;
    }

    private static List<ProfilePaths.Reply> commentsBy(Store.ThirdUser me) {
        List<ProfilePaths.Reply> list = new ArrayList<>();
        for (ProfilePaths.Reply r : ProfilePaths.replies) {
            if (r.thirdCode == me.thirdCode && r.replyUserId.equals(me.userId)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Posts on the user's platform by others that name "@nickName" (not a longer name). */
    private static List<Store.Post> mentions(Store.ThirdUser me) {
        Pattern at = Pattern.compile("@" + Pattern.quote(me.nickName) + "(?![\\p{L}\\p{N}_-])");
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : Store.posts) {
            if (p.thirdCode == me.thirdCode && p.Users != me && at.matcher(p.contentBody).find()) {
                list.add(p);
            }
        }
        return list;
    }

    /** The ids of the records of one kind that reach the user. */
    private static List<String> ids(int kind, int code, String userId) {
        Store.ThirdUser me = Store.thirdUser(code, userId);
        List<String> ids = new ArrayList<>();
        if (kind == COMMENT) {
            commentsTo(me).forEach(r -> ids.add(r.replyId));
        } else if (kind == MENTION) {
            mentions(me).forEach(p -> ids.add(p.contentIdThird));
        } else if (kind == MESSAGE) {
            sorted(me, true).forEach(m -> ids.add(m.privMsgId));
        }
        return ids;
    }

    private static int unread(int kind, int code, String userId) {
        int n = 0;
        for (String id : ids(kind, code, userId)) {
            n += seen.contains(kind + "|" + code + "|" + userId + "|" + id) ? 0 : 1;
        }
        return n;
    }

    /** A page of the list after the row with id maxId ("0" or unknown: from the start). */
    private static <T> List<T> after(List<T> list, Function<T, String> id, String maxId) {
        int from = 0;
        for (int i = 0; i < list.size(); i++) {
            if (id.apply(list.get(i)).equals(maxId)) {
                from = i + 1;
            }
        }
        return new ArrayList<>(list.subList(from, Math.min(from + PAGE, list.size())));
    }

    /** The call's platform user (thirdCode, userId) when the call's account group has it bound. */
    private static Store.ThirdUser mine(Backend.Call call) {
        return bound(call.getInt("accountId", 0), call.getInt("thirdCode", 0), call.get("userId"));
    }

    private static Store.ThirdUser bound(int accountId, int code, String userId) {
        Store.Binding b = binding(accountId, code);
        return b != null && b.thirdUserId.equals(userId) ? Store.thirdUser(code, userId) : null;
    }

    private static Store.Binding binding(int accountId, int code) {
        for (Store.Account a : Store.accounts) {
            for (Store.Binding b : a.setList) {
                if (a.accountId == accountId && b.thirdCode == code) {
                    return b;
                }
            }
        }
        return null;
    }
}
