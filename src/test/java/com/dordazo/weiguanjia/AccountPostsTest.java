/*
 * Robolectric tests that drive an account group's page and its all-posts page against the stub
 * Store. loginWithSentPosts seeds the posts, group and all open the pages by clicking rows and
 * wait for their lists, and body reads a row's text. The tests check how many posts each list
 * shows, loading the rest from the footer, and that deleting a post after confirming shows both in
 * the open list and when the group page is opened again.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dordazo.weiguanjia.activity.HomeAccoutWbActivity;
import com.dordazo.weiguanjia.activity.HomeAcountActivity;
import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.bean.HomeWeiBo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.Store;

/** An account group's page, all its posts, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class AccountPostsTest {

    /**
     * Logs in; 人民时评 (202) has sent 17 posts to its 人民号 and 新浪号 before, more than a page of
     * all posts holds, the newest with a picture.
     */
    static MainTabActivity loginWithSentPosts() {
        MainTabActivity main = Host.login("demo", "demo123");
        // i runs from oldest to newest, so the post with i = 17 is the latest; each i adds one
        // post for every binding of the group at index 1, and all of them share sendId 90000 + i.
        for (int i = 1; i <= 17; i++) {
            for (Store.Binding b : Store.accounts.get(1).setList) {
                Store.Post p = Store.post(Store.thirdUser(b.thirdCode, b.thirdUserId), "人民时评第" + i + "篇");
                // 202 links the post to the group whose page the tests open.
                p.accountId = 202;
                p.sendId = 90000 + i;
                // Only the newest post has a picture, with small and big URLs on the stub host.
                if (i == 17) {
                    p.isPicture = 1;
                    p.smallPicName = Store.HOST + "pic/sent17.jpg";
                    p.msgUserImage = p.smallPicName;
                    p.msgUserImage_big = Store.HOST + "pic/sent17_big.jpg";
                }
            }
        }
        return main;
    }

    /** Opens the page of the account group in this row of the 我的 tab, once its posts are shown. */
    static HomeAcountActivity group(MainTabActivity main, int position) {
        ListView groups = (ListView) AccountTabTest.open(main).findViewById(R.id.account_list);
        AccountTabTest.row(groups, position).findViewById(R.id.father_account).performClick();
        HomeAcountActivity page = Host.next(main, HomeAcountActivity.class);
        ListView list = (ListView) page.findViewById(R.id.home_acount_list);
        // More than one row means at least one post is shown besides the footer.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return page;
    }

    /** Opens all posts from the group page's footer, once they are shown. */
    static HomeAccoutWbActivity all(HomeAcountActivity page) {
        ListView list = (ListView) page.findViewById(R.id.home_acount_list);
        // The last row of the group list is its footer, which opens all posts.
        AccountTabTest.row(list, list.getCount() - 1).performClick();
        HomeAccoutWbActivity all = Host.next(page, HomeAccoutWbActivity.class);
        ListView posts = (ListView) all.findViewById(R.id.weibo_list);
        Host.waitFor(() -> posts.getAdapter() != null);
        return all;
    }

    static String body(ListView list, int position) {
        // Meant for post rows only; the footer row holds no HomeWeiBo.
        return ((HomeWeiBo) list.getItemAtPosition(position)).getContentBody();
    }

    @Test
    public void groupPageShowsItsFiveLatestPosts() {
        HomeAcountActivity page = group(loginWithSentPosts(), 1);
        ListView list = (ListView) page.findViewById(R.id.home_acount_list);
        // Five posts plus the footer row, with the newest, post 17, first.
        assertEquals(5 + 1, list.getCount());
        assertEquals("人民时评第17篇", body(list, 0));
        assertEquals("人民时评", ((TextView) page.findViewById(R.id.home_account_name)).getText().toString());
    }

    @Test
    public void allPostsLoadMore() {
        HomeAccoutWbActivity all = all(group(loginWithSentPosts(), 1));
        ListView list = (ListView) all.findViewById(R.id.weibo_list);
        // The first page holds 15 posts plus the footer, so the footer is row 15; clicking it
        // loads the remaining two, giving 17 posts plus the footer with the oldest at row 16.
        assertEquals(15 + 1, list.getCount());
        AccountTabTest.row(list, 15).performClick();
        Host.waitFor(() -> list.getCount() == 17 + 1);
        assertEquals("人民时评第1篇", body(list, 16));
    }

    @Test
    public void deletesAPostAfterConfirming() {
        MainTabActivity main = loginWithSentPosts();
        HomeAccoutWbActivity all = all(group(main, 1));
        ListView list = (ListView) all.findViewById(R.id.weibo_list);
        // Row 1 is post 16; the click opens a confirm dialog, and its build_text view confirms the
        // deletion.
        list.performItemClick(AccountTabTest.row(list, 1), 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.build_text).performClick();
        Host.waitForToast("微博删除成功");
        // After the deletion, post 15 moves up to row 1.
        assertEquals("人民时评第15篇", body(list, 1));
        assertFalse(dialog.isShowing());
        // Opening the group page again checks that the deletion also holds in freshly fetched
        // data, not only in the open list.
        HomeAcountActivity again = group(main, 1);
        assertEquals("人民时评第15篇", body((ListView) again.findViewById(R.id.home_acount_list), 1));
    }
}
