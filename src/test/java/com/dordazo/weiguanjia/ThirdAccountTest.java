/*
 * Opens a bound platform account's page from the 我的 tab, using an account with sent posts and with
 * follow links added to `ProfilePaths`. It checks the header counts, the short post list, and the
 * screens for fans, follows, all posts and a post's big picture. `openPlatformPage` waits until
 * both the list adapter and the header post count are filled, so the tests can read them directly.
 * `firstUser` is the shared wait-and-read for the fan and follow lists.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dordazo.weiguanjia.activity.FansActivity;
import com.dordazo.weiguanjia.activity.GuanzhuActivity;
import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.activity.MaxImageActivity;
import com.dordazo.weiguanjia.activity.ThirdAccountActivity;
import com.dordazo.weiguanjia.activity.WeiBoActivity;
import com.dordazo.weiguanjia.activity.WeiBoDetailActivity;
import com.dordazo.weiguanjia.bean.FansInfo;
import com.dordazo.weiguanjia.bean.Weibo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ProfilePaths;

/** A bound platform account's page, opened from the 我的 tab, and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ThirdAccountTest {

    ThirdAccountActivity page;
    ListView posts;

    /** 人民时评's 人民号 (10202): 19 posts, the newest sent with a picture; 网友甲10 follows it, it follows 网友乙10. */
    @Before
    public void openPlatformPage() {
        MainTabActivity main = AccountPostsTest.loginWithSentPosts();
        // Each entry links two user ids on platform "10". The first makes 109001 a follower of
        // 10202; the second makes 10202 follow 109002.
        ProfilePaths.follows.add(new String[] {"10", "109001", "10202"});
        ProfilePaths.follows.add(new String[] {"10", "10202", "109002"});
        ListView groups = (ListView) AccountTabTest.open(main).findViewById(R.id.account_list);
        // Row 1 of the account groups is 人民时评, and its platform icon opens that account's page.
        AccountTabTest.row(groups, 1).findViewById(R.id.dordazo_account).performClick();
        page = Host.next(main, ThirdAccountActivity.class);
        posts = (ListView) page.findViewById(R.id.other_list);
        // The adapter and the header are filled by separate answers, so the test waits for both.
        Host.waitFor(() -> posts.getAdapter() != null
                && text(R.id.other_header_weibo).length() > 0);
    }

    String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static String firstUser(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        // Waits for a non-empty list, because reading position 0 earlier would fail.
        Host.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        return ((FansInfo) list.getItemAtPosition(0)).getNickName();
    }

    @Test
    public void showsTheUserAndFiveLatestPosts() {
        assertEquals("人民时评", text(R.id.other_header_name));
        assertEquals("19", text(R.id.other_header_weibo));
        assertEquals("1", text(R.id.other_header_fensi));
        // Five posts plus one extra row; that extra row, at position 5, opens the full post list
        // (see the click below).
        assertEquals(5 + 1, posts.getCount());
    }

    @Test
    public void opensFansFollowsAndAllPosts() {
        page.findViewById(R.id.other_fensi).performClick();
        assertEquals("网友甲10", firstUser(Host.next(page, FansActivity.class), R.id.fans_list));
        page.findViewById(R.id.other_guanzhu).performClick();
        assertEquals("网友乙10", firstUser(Host.next(page, GuanzhuActivity.class), R.id.fans_list));
        page.findViewById(R.id.other_weibo).performClick();
        ListView all = (ListView) Host.next(page, WeiBoActivity.class).findViewById(R.id.weibo_list);
        Host.waitFor(() -> all.getAdapter() != null);
        // The full list starts with 人民时评第17篇.
        assertEquals("人民时评第17篇", ((Weibo) all.getItemAtPosition(0)).getContentBody());
        AccountTabTest.row(posts, 5).performClick();
        // The extra row opens the full list with a `fromThird` marker in its `userinfo` bundle.
        assertEquals("fromThird", Host.next(page, WeiBoActivity.class).getIntent().getBundleExtra("userinfo").getString("fromThird"));
    }

    @Test
    public void aPostsDetailOpensItsBigPicture() {
        // Row 0 is the newest post, sent with a picture, so its detail has a picture to tap.
        posts.performItemClick(AccountTabTest.row(posts, 0), 0, 0);
        WeiBoDetailActivity detail = Host.next(page, WeiBoDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.weibo_detail_list);
        Host.waitFor(() -> list.getAdapter() != null);
        AccountTabTest.row(list, 0).findViewById(R.id.wi_iv_tupian).performClick();
        Activity big = Host.next(detail, MaxImageActivity.class);
        // The big-picture screen is given the `_big` URL of that post's picture.
        assertEquals("http://z.service.example/pic/sent17_big.jpg", big.getIntent().getStringExtra("url"));
    }
}
