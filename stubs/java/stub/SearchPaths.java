/*
 * Part of the backend stand-in (see Backend): the Search tab's searches, for posts of the selected
 * platform whose text holds the words and for that platform's users whose nickname holds them.
 */
package stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SearchPaths {

    /** Seeds 16 users of platform 11 named 春游达人NN, each with one post holding 春游, older than all others. */
    static void reset() {
        long time = Store.posts.get(Store.posts.size() - 1).posttime;
        for (int i = 1; i <= 16; i++) {
            String n = String.format("%02d", i);
            Store.Post p = Store.post(Store.thirdUser(11, "1180" + n, "春游达人" + n), "春游打卡第" + n + "站");
            Store.posts.remove(0);
            p.posttime = time - i * 60_000L;
            Store.posts.add(p);
        }
    }

    static void install() {
        // Posts newest first, count at a time, continuing after the post named by max_id (0: from the newest).
        Backend.route("/search/searchWeibo.action", call -> {
            int code = call.getInt("thirdCode", 0);
            String maxId = String.valueOf(call.get("max_id"));
            List<Store.Post> found = new ArrayList<>();
            boolean after = "0".equals(maxId) || "null".equals(maxId);
            for (Store.Post p : Store.posts) {
                if (!after) {
                    after = p.contentIdThird.equals(maxId);
                } else if (p.thirdCode == code && holds(p.contentBody, call.get("text"))) {
                    found.add(p);
                }
            }
            return answer("msgList", found, 0, call.getInt("count", 15));
        });
        // Users of the platform, count at a time, continuing after the course users already shown.
        Backend.route("/search/searchUser.action", call -> {
            int code = call.getInt("thirdCode", 0);
            List<Store.ThirdUser> found = new ArrayList<>();
            for (Store.ThirdUser u : Store.thirdUsers) {
                if (u.thirdCode == code && holds(u.nickName, call.get("text"))) {
                    found.add(u);
                }
            }
            int count = call.getInt("count", 15);
            return answer("userList", found, call.getInt("course", 0), count);
        });
    }

    /** Whether the text holds every word of the search. */
    static boolean holds(String text, String words) {
        if (words == null || words.trim().isEmpty()) {
            return false;
        }
        for (String w : words.trim().split("\\s+")) {
            if (!text.contains(w)) {
                return false;
            }
        }
        return true;
    }

    static Map<String, Object> answer(String name, List<?> found, int from, int count) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", 1);
        answer.put(name, found.subList(Math.min(from, found.size()), Math.min(from + count, found.size())));
        return answer;
    }
}
