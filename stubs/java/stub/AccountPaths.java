/*
 * Part of the backend stand-in (see Backend): login, feedback and the version check.
 */
package stub;

import java.util.HashMap;
import java.util.Map;

class AccountPaths {

    static void install() {
        Backend.route("/account/login.action", call -> {
            Map<String, Object> answer = new HashMap<>();
            Store.LoginUser u = Store.loginUser(String.valueOf(call.get("userName")));
            if (u == null || !u.password.equals(call.get("password"))) {
                answer.put("status", -2);
                return answer;
            }
            answer.put("status", 1);
            answer.put("user", u);
            answer.put("accountInfo", u.accounts);
            return answer;
        });
        Backend.route("/account/toFeedBack.action", call -> {
            Store.feedback.add(call.get("content"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("status", 1);
            return answer;
        });
        Backend.route("/weiguanjia.txt", call -> Store.version);
    }
}
