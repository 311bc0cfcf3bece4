/*
 * Part of the backend stand-in (see Backend): the posts an account group sent, and their deletion.
 * A sent post is the set of copies that one addMicroBlog stored in Store.posts (one per target
 * platform, sharing its sendId); its contentId is that sendId.
 */
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SentPaths {

    /** The HomeWeiBo flag and status names of each platform, by thirdCode 10 to 15. */
    private static final String[] PLATFORM = {"People", "Sina", "Qq", "Xinhua", "Sohu", "Netease"};

    static void install() {
        Backend.route("/content/allSendMsg.action", call -> {
            List<List<Store.Post>> all = new ArrayList<>(sent(call.getInt("accountId", 0)).values());
            int from = 0;
            for (int i = 0; i < all.size(); i++) {
                if (String.valueOf(all.get(i).get(0).sendId).equals(call.get("maxId"))) {
                    from = i + 1;
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (List<Store.Post> copies : all.subList(from, Math.min(from + call.getInt("perNum", 15), all.size()))) {
                list.add(shape(copies));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 1);
            answer.put("msgList", list);
            return answer;
        });
        Backend.route("/content/delMicroBlog.action", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            Store.LoginUser u = Store.loginUser(String.valueOf(call.get("userName")));
            int accountId = call.getInt("accountId", 0);
            if (u == null || !u.password.equals(call.get("password"))) {
                answer.put("status", -2);
                return answer;
            }
            List<Store.Post> copies = null;
            if (u.accounts.stream().anyMatch(a -> a.accountId == accountId)) {
                copies = sent(accountId).get(String.valueOf(call.get("contentId")));
            }
            if (copies != null) {
                for (Store.Post p : copies) {
                    Store.posts.remove(p);
                    p.Users.msgNum--;
                }
            }
            answer.put("status", copies != null ? 1 : 0);
            return answer;
        });
    }

    /** The account group's sent posts, newest first: each sendId with its copies. */
    private static Map<String, List<Store.Post>> sent(int accountId) {
        Map<String, List<Store.Post>> sent = new LinkedHashMap<>();
        for (Store.Post p : Store.posts) {
            if (p.sendId != 0 && p.accountId == accountId) {
                sent.computeIfAbsent(String.valueOf(p.sendId), k -> new ArrayList<>()).add(p);
            }
        }
        return sent;
    }

    /** A sent post in the HomeWeiBo shape: its text and picture, and each target platform's flag and result (1, stored). */
    private static Map<String, Object> shape(List<Store.Post> copies) {
        Store.Post first = copies.get(copies.size() - 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contentId", first.sendId);
        m.put("accountId", first.accountId);
        m.put("posttime", first.posttime);
        m.put("contentBody", first.contentBody);
        m.put("isPicture", first.isPicture);
        m.put("smallPicName", first.smallPicName);
        m.put("msgUserImage", first.msgUserImage);
        m.put("msgUserImage_big", first.msgUserImage_big);
        m.put("forwardContentBody", "");
        m.put("forwardSmallPicName", "");
        for (Store.Post p : copies) {
            m.put("postThird" + PLATFORM[p.thirdCode - 10], 1);
            m.put("postThird" + PLATFORM[p.thirdCode - 10] + "Status", 1);
        }
        return m;
    }
}
