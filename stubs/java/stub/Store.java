/*
 * Part of the backend stand-in (see Backend): the server's state, in memory, seeded anew by reset().
 * Field names are those of the wire format, so that records serialize as the app reads them.
 */
package stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class Store {

    /** A user of the app's own login. */
    public static class LoginUser {
        public String userName;
        public String password;
        public int userId;
        public int userType;
        public transient List<Account> accounts = new ArrayList<>();
    }

    /** An account group (the login answer's accountInfo entries). */
    public static class Account {
        public int accountId;
        public String accountName;
        public String accountHeadBig;
        public int userType;
        public List<Binding> setList = new ArrayList<>();
    }

    /** A platform account bound to an account group. */
    public static class Binding {
        public int thirdCode;
        public String thirdUserId;
        public String thirdNickName;
        public String thirdHeadBig;
        public int accountId;
        public String remainExpiryTimeStr;
    }

    /** A user of one of the platforms (thirdCode 10 to 15), bound or not. */
    public static class ThirdUser {
        public String userId;
        public String nickName;
        public String userHeadImg;
        public String personUrl;
        public int thirdCode;
        public int msgNum;
        public int followerNum;
        public int focusonNum;
        public String isFocusMe = "0";
        public String isMyFocus = "0";
    }

    /** A post on one platform, in the shape of the app's Weibo bean. */
    public static class Post {
        public String contentIdThird;
        public String contentBody;
        public int thirdCode;
        public long posttime;
        public int isPicture;
        public String smallPicName = "";
        public String msgUserImage = "";
        public String msgUserImage_big = "";
        public int commentNum;
        public int repostNum;
        public String sourceName = "微管家";
        public int accountId;
        public ThirdUser Users;
        public String forwardContentBody = "";
        public String forwardNickName = "";
        public String forwardSmallPicName = "";
        public String forwardPicName = "";
        public String forwardContentIdThird = "";
        /** The send it came from: the posts one addMicroBlog stored share it (0 for seeded posts). */
        public transient long sendId;
    }

    public static final String HOST = "http://z.service.example/";
    /** The picture every avatar address answers, as a service gives users who set none. */
    static final byte[] AVATAR = jpeg(48, 48, 0x7F8FA6);

    public static List<LoginUser> users;
    public static List<Account> accounts;
    public static List<ThirdUser> thirdUsers;
    /** Newest first. */
    public static List<Post> posts;
    /** Feedback texts received. */
    public static List<String> feedback;
    /** The version number that weiguanjia.txt answers. */
    public static String version;
    private static long nextId;
    private static long clock;

    public static synchronized void reset() {
        users = new ArrayList<>();
        accounts = new ArrayList<>();
        thirdUsers = new ArrayList<>();
        posts = new ArrayList<>();
        feedback = new ArrayList<>();
        version = "1.001";
        nextId = 5000;
        clock = 1_700_000_000_000L;

        LoginUser demo = user("demo", "demo123", 1815, 2);
        Account people = account(demo, 201, "人民网", 1);
        bind(people, 10, "人民网"); bind(people, 11, "人民网新浪"); bind(people, 12, "人民网腾讯");
        bind(people, 13, "人民网新华"); bind(people, 14, "人民网搜狐").remainExpiryTimeStr = "已过期";
        bind(people, 15, "人民网网易");
        Account review = account(demo, 202, "人民时评", 2);
        bind(review, 10, "人民时评"); bind(review, 11, "人民时评新浪");
        user("empty", "empty123", 1816, 1);

        for (int code = 10; code <= 15; code++) {
            thirdUser(code, code + "9001", "网友甲" + code);
            thirdUser(code, code + "9002", "网友乙" + code);
        }
        for (ThirdUser u : new ArrayList<>(thirdUsers)) {
            post(u, u.nickName + "的第一条微博 #话题# @网友甲" + u.thirdCode + " [微笑]");
            post(u, u.nickName + "的第二条微博 http://t.example/link");
        }
        SearchPaths.reset();
        ProfilePaths.reset();
        TimelinePaths.reset();
        ComposePaths.reset();
        TipPaths.reset();
    }

    static LoginUser user(String name, String password, int userId, int userType) {
        LoginUser u = new LoginUser();
        u.userName = name;
        u.password = password;
        u.userId = userId;
        u.userType = userType;
        users.add(u);
        return u;
    }

    static Account account(LoginUser owner, int id, String name, int userType) {
        Account a = new Account();
        a.accountId = id;
        a.accountName = name;
        a.accountHeadBig = serve("head/account" + id + ".jpg", AVATAR);
        a.userType = userType;
        owner.accounts.add(a);
        accounts.add(a);
        return a;
    }

    static Binding bind(Account a, int thirdCode, String nickName) {
        ThirdUser u = thirdUser(thirdCode, thirdCode + "" + a.accountId, nickName);
        Binding b = new Binding();
        b.thirdCode = thirdCode;
        b.thirdUserId = u.userId;
        b.thirdNickName = nickName;
        b.thirdHeadBig = u.userHeadImg;
        b.accountId = a.accountId;
        b.remainExpiryTimeStr = "365天";
        a.setList.add(b);
        return b;
    }

    static ThirdUser thirdUser(int thirdCode, String userId, String nickName) {
        ThirdUser u = new ThirdUser();
        u.thirdCode = thirdCode;
        u.userId = userId;
        u.nickName = nickName;
        u.userHeadImg = serve("head/" + userId + ".jpg", AVATAR);
        u.personUrl = "http://weibo.com/u/" + userId;
        thirdUsers.add(u);
        return u;
    }

    /** A JPEG picture of one colour. */
    static byte[] jpeg(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Serves the picture at this path of the server and returns its address. */
    static String serve(String path, byte[] picture) {
        Backend.route("/" + path, call -> picture);
        return HOST + path;
    }

    /** Adds a post by u, newer than every other. */
    public static Post post(ThirdUser u, String text) {
        Post p = new Post();
        p.contentIdThird = String.valueOf(nextId++);
        p.contentBody = text;
        p.thirdCode = u.thirdCode;
        p.posttime = clock += 60_000;
        p.Users = u;
        u.msgNum++;
        posts.add(0, p);
        return p;
    }

    public static LoginUser loginUser(String name) {
        for (LoginUser u : users) {
            if (u.userName.equals(name)) {
                return u;
            }
        }
        return null;
    }

    public static ThirdUser thirdUser(int thirdCode, String userId) {
        for (ThirdUser u : thirdUsers) {
            if (u.thirdCode == thirdCode && u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }
}
