/*
 * Part of the backend stand-in (see Backend): the home timeline of an account group, merged from the
 * posts of the platforms it has bound, newest first, a page at a time after per-platform cursors.
 */
package stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TimelinePaths {

    static void install() {
        Backend.route("/content/thirdMyMsgList.action", call -> {
            Map<String, String> users = new HashMap<>();
            int code = call.getInt("thirdCode", 0);
            if (code >= 10 && code <= 15) {
                users.put(String.valueOf(code), call.get("userId"));
            } else {
                users.putAll(pairs(call.get("userId"), "0"));
            }
            Map<String, String> cursors = pairs(call.get("thirdCodeMaxId"), "0&0");
            Store.Account account = account(call.getInt("accountId", 0));
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post p : Store.posts) {
                String c = String.valueOf(p.thirdCode);
                String cursor = cursors.getOrDefault(c, "0&0");
                long before = Long.parseLong(cursor.substring(cursor.indexOf('&') + 1));
                if (bound(account, p.thirdCode, users.get(c)) && (before == 0 || p.posttime < before)
                        && list.size() < call.getInt("count", 15)) {
                    list.add(p);
                }
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("status", 1);
            answer.put("msgList", list);
            return answer;
        });
    }

    /** Adds the login "expired" (userId 1817): its one account group's first binding has expired. */
    static void reset() {
        Store.LoginUser u = Store.user("expired", "expired123", 1817, 1);
        Store.Account a = Store.account(u, 203, "人民日报", 1);
        Store.bind(a, 10, "人民日报").remainExpiryTimeStr = "已过期";
        Store.bind(a, 11, "人民日报新浪");
    }

    /** "10||a,11||b" (or "10||a&t,...") as code to value. */
    private static Map<String, String> pairs(String text, String none) {
        Map<String, String> map = new HashMap<>();
        for (String pair : String.valueOf(text).split(",")) {
            String[] kv = pair.split("\\|\\|", 2);
            if (kv.length == 2 && !kv[1].equals(none)) {
                map.put(kv[0], kv[1]);
            }
        }
        return map;
    }

    private static Store.Account account(int accountId) {
        for (Store.Account a : Store.accounts) {
            if (a.accountId == accountId) {
                return a;
            }
        }
        return null;
    }

    /** Whether the group has this platform user bound, and the binding has not expired. */
    private static boolean bound(Store.Account account, int code, String userId) {
        if (account == null || userId == null) {
            return false;
        }
        for (Store.Binding b : account.setList) {
            if (b.thirdCode == code && b.thirdUserId.equals(userId) && !"已过期".equals(b.remainExpiryTimeStr)) {
                return true;
            }
        }
        return false;
    }
}
