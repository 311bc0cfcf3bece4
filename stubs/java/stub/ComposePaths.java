/*
 * Part of the backend stand-in (see Backend): writing a post. The signers and post categories of
 * each account group, and addMicroBlog, which stores the post (form or multipart, with its picture)
 * once per target platform under that platform's bound user, and serves the picture back.
 */
package stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ComposePaths {

    /** accountId to its signers ({msg1 id, msg3 name}). */
    static Map<Integer, List<Map<String, Object>>> signers;
    /** accountId to its post categories ({msg1 id, msg2 name}). */
    static Map<Integer, List<Map<String, Object>>> categories;
    private static long nextSendId;

    static void reset() {
        signers = new HashMap<>();
        categories = new HashMap<>();
        nextSendId = 1;
        signer(202, "301", "张签发");
        signer(202, "302", "李签发");
        category(201, 1, "新闻");
        category(201, 2, "通知");
        category(202, 3, "时评");
    }

    static void signer(int accountId, String id, String name) {
        Map<String, Object> m = new HashMap<>();
        m.put("msg1", id);
        m.put("msg3", name);
        signers.computeIfAbsent(accountId, k -> new ArrayList<>()).add(m);
    }

    static void category(int accountId, int id, String name) {
        Map<String, Object> m = new HashMap<>();
        m.put("msg1", id);
        m.put("msg2", name);
        categories.computeIfAbsent(accountId, k -> new ArrayList<>()).add(m);
    }

    static void install() {
        Backend.route("/content/queryQianfaren.action", call -> list(signers, call));
        Backend.route("/content/queryWbType.action", call -> list(categories, call));
        Backend.route("/content/addMicroBlog.action", ComposePaths::addMicroBlog);
    }

    private static Map<String, Object> list(Map<Integer, List<Map<String, Object>>> data, Backend.Call call) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", 1);
        answer.put("resMsgList", data.getOrDefault(call.getInt("accountId", 0), new ArrayList<>()));
        return answer;
    }

    /** status 1 stored; -2 wrong user name or password; -3 a target's binding has expired; 0 otherwise. */
    private static Map<String, Object> addMicroBlog(Backend.Call call) {
        Map<String, Object> answer = new HashMap<>();
        Store.LoginUser u = Store.loginUser(String.valueOf(call.get("userName")));
        if (u == null || !u.password.equals(call.get("password"))) {
            answer.put("status", -2);
            return answer;
        }
        answer.put("status", 0);
        Store.Account account = null;
        for (Store.Account a : u.accounts) {
            if (a.accountId == call.getInt("accountId", 0)) {
                account = a;
            }
        }
        String message = call.get("message");
        String targetStr = call.get("targetStr");
        if (account == null || message == null || message.isEmpty() || targetStr == null || targetStr.isEmpty()) {
            return answer;
        }
        List<Store.Binding> targets = new ArrayList<>();
        for (String code : targetStr.split("#")) {
            Store.Binding binding = null;
            for (Store.Binding b : account.setList) {
                if (String.valueOf(b.thirdCode).equals(code.trim())) {
                    binding = b;
                }
            }
            if (binding == null) {
                return answer;
            }
            if ("已过期".equals(binding.remainExpiryTimeStr)) {
                answer.put("status", -3);
                return answer;
            }
            targets.add(binding);
        }
        long sendId = nextSendId++;
        String picture = null;
        byte[] data = call.files.get("uploadPic");
        if (data != null && data.length > 0) {
            picture = Store.serve("upload/" + sendId + ".jpg", data);
        }
        for (Store.Binding b : targets) {
            Store.Post p = Store.post(Store.thirdUser(b.thirdCode, b.thirdUserId), message);
            p.accountId = account.accountId;
            p.sendId = sendId;
            if (picture != null) {
                p.isPicture = 1;
                p.smallPicName = picture;
                p.msgUserImage = picture;
                p.msgUserImage_big = picture;
            }
        }
        answer.put("status", 1);
        return answer;
    }
}
