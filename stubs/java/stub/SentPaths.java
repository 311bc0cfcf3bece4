/*
 * Part of the backend stand-in (see Backend): the posts an account group sent (each with its copies
 * on the target platforms, kept in Store.posts) and their deletion.
 */
package stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SentPaths {

    /** A post as an account group sent it; its copies are the posts it made on each platform. */
    static class Sent {
        long contentId;
        int accountId;
        long posttime;
        String contentBody;
        /** thirdCode to the copy stored on that platform. */
        Map<Integer, Store.Post> copies = new HashMap<>();
    }

    /** The HomeWeiBo flag and status names of each platform, by thirdCode 10 to 15. */
    private static final String[] PLATFORM = {"People", "Sina", "Qq", "Xinhua", "Sohu", "Netease"};

    /** Newest first. */
    static List<Sent> sent;
    private static long nextId;

    static void reset() {
        sent = new ArrayList<>();
        nextId = 80000;
        // 人民时评 has sent more posts than one page holds.
        Store.Account review = account(202);
        for (int i = 1; i <= 17; i++) {
            Map<Integer, Store.Post> copies = new HashMap<>();
            for (Store.Binding b : review.setList) {
                Store.Post p = Store.post(Store.thirdUser(b.thirdCode, b.thirdUserId), "人民时评第" + i + "篇");
                p.accountId = review.accountId;
                copies.put(b.thirdCode, p);
            }
            record(review.accountId, copies);
        }
    }

    /** Records a post the account group sent, with its copy on each target platform. */
    static Sent record(int accountId, Map<Integer, Store.Post> copies) {
        Sent s = new Sent();
        s.contentId = nextId++;
        s.accountId = accountId;
        s.copies.putAll(copies);
        Store.Post first = copies.values().iterator().next();
        s.posttime = first.posttime;
        s.contentBody = first.contentBody;
        sent.add(0, s);
        return s;
    }

    static void install() {
        Backend.route("/content/allSendMsg.action", call -> {
            int accountId = call.getInt("accountId", 0);
            int perNum = call.getInt("perNum", 15);
            long maxId = Long.parseLong(call.form.getOrDefault("maxId", "0").trim());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Sent s : sent) {
                if (list.size() < perNum && s.accountId == accountId && (maxId == 0 || s.contentId < maxId)) {
                    list.add(shape(s));
                }
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("status", 1);
            answer.put("msgList", list);
            return answer;
        });
        Backend.route("/content/delMicroBlog.action", call -> {
            Map<String, Object> answer = new HashMap<>();
            Store.LoginUser u = Store.loginUser(String.valueOf(call.get("userName")));
            if (u == null || !u.password.equals(call.get("password"))) {
                answer.put("status", -2);
                return answer;
            }
            answer.put("status", 0);
            for (Sent s : sent) {
                if (String.valueOf(s.contentId).equals(call.get("contentId"))
                        && s.accountId == call.getInt("accountId", 0)
                        && u.accounts.stream().anyMatch(a -> a.accountId == s.accountId)) {
                    sent.remove(s);
                    for (Store.Post p : s.copies.values()) {
                        if (Store.posts.remove(p)) {
                            p.Users.msgNum--;
                        }
                    }
                    answer.put("status", 1);
                    break;
                }
            }
            return answer;
        });
    }

    /** The sent post in the HomeWeiBo shape: the text, the picture, and per platform whether it was a target and whether its copy is there. */
    private static Map<String, Object> shape(Sent s) {
        Map<String, Object> m = new HashMap<>();
        m.put("contentId", s.contentId);
        m.put("accountId", s.accountId);
        m.put("posttime", s.posttime);
        m.put("contentBody", s.contentBody);
        Store.Post first = s.copies.values().iterator().next();
        m.put("isPicture", first.isPicture);
        m.put("smallPicName", first.smallPicName == null ? "" : first.smallPicName);
        m.put("msgUserImage", first.msgUserImage == null ? "" : first.msgUserImage);
        m.put("msgUserImage_big", first.msgUserImage_big == null ? "" : first.msgUserImage_big);
        m.put("forwardContentBody", "");
        m.put("forwardSmallPicName", "");
        for (Map.Entry<Integer, Store.Post> e : s.copies.entrySet()) {
            String name = PLATFORM[e.getKey() - 10];
            m.put("postThird" + name, 1);
            m.put("postThird" + name + "Status", Store.posts.contains(e.getValue()) ? 1 : 0);
        }
        return m;
    }

    private static Store.Account account(int accountId) {
        for (Store.Account a : Store.accounts) {
            if (a.accountId == accountId) {
                return a;
            }
        }
        return null;
    }
}
