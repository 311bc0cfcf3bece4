/*
 * Drives the 我的 tab of the main screen under Robolectric. Each test logs in through Host, switches
 * the tab host to that tab and reads rows straight from the list's adapter. The tests check the
 * group rows and the validity label of each platform. They check the toasts that refuse an expired
 * platform or a user with no bound accounts. They also check that the write button hands the
 * selected group to SendWbActivity, and that the sent post then shows first on that group's page
 * in AccountPostsTest's view.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.activity.SendWbActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab: account groups, their bound platforms, and its write button. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    /** Opens the 我的 tab and returns its view. */
    static View open(MainTabActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
        // Switching tabs only queues the fragment transaction; idling the main looper runs it, so
        // the fragment tagged 我的 exists and has a view before findFragmentByTag is asked,
        // otherwise getView would be called on null.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    /** The row of the list at this position, footers included, as the list builds it. */
    static View row(ListView list, int position) {
        // Passing no convertView makes the adapter build a fresh row, so positions that are not
        // laid out can be read too, and footer positions count in the index.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // parent holds no view with that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsGroupsAndTheirPlatformsWithValidity() {
        ListView list = (ListView) open(Host.login("demo", "demo123")).findViewById(R.id.account_list);
        // getCount includes header and footer rows, so 2 means the demo login shows its two
        // groups, 人民网 and 人民时评, with nothing added around them.
        assertEquals(2, list.getCount());
        View people = row(list, 0);
        assertEquals("人民网", text(people, R.id.zong_name));
        assertEquals("人民网新浪", text(people, R.id.xinlang_name));
        assertEquals("365天", text(people, R.id.rm_yxq));
        // One platform of the first group shows a remaining period and another the expired label;
        // expiredPlatformIsRefused clicks the expired one.
        assertEquals("已过期", text(people, R.id.souhu_yxq));
        View review = row(list, 1);
        assertEquals("人民时评", text(review, R.id.zong_name));
        assertEquals(View.VISIBLE, review.findViewById(R.id.xinlang_account).getVisibility());
        // A platform the group has not bound is hidden with GONE, not left empty.
        assertEquals(View.GONE, review.findViewById(R.id.souhu_account).getVisibility());
    }

    @Test
    public void expiredPlatformIsRefused() {
        MainTabActivity main = Host.login("demo", "demo123");
        ListView list = (ListView) open(main).findViewById(R.id.account_list);
        // Clicking the expired platform's area of row 0 must only toast.
        row(list, 0).findViewById(R.id.souhu_account).performClick();
        assertEquals("该账号授权已过期，请到PC端延长授权", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity gives null when nothing was started, so this proves the click
        // started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutBoundAccountsTheWriteButtonAsksForOne() {
        // The empty login has no bound accounts, so the write button must stop at the toast.
        MainTabActivity main = Host.login("empty", "empty123");
        open(main).findViewById(R.id.hb_iv_write).performClick();
        assertEquals("请登录到微管家PC版绑定微博账号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void writesAsTheSelectedGroupAndThePostShowsOnItsPage() {
        // ComposeTest.main also creates the service the main screen started, which the send below
        // goes through.
        MainTabActivity main = ComposeTest.main();
        open(main).findViewById(R.id.hb_iv_write).performClick();
        SendWbActivity send = Host.next(main, SendWbActivity.class);
        Bundle bundle = send.getIntent().getBundleExtra("sendweibo");
        // The editor receives the first group's account id, name and user type in the sendweibo
        // bundle, the same keys ComposeTest.open builds by hand.
        assertEquals(201, bundle.getInt("accountId"));
        assertEquals("人民网", bundle.getString("accountName"));
        assertEquals(1, bundle.getInt("userType"));
        // Makes the text box the window's focus, as ComposeTest.open does for editors it builds
        // itself.
        shadowOf(send).setCurrentFocus(send.findViewById(R.id.weibo_edit));
        Host.type(send, R.id.weibo_edit, "我的页发的微博");
        SendTest.send(send, "微博发送成功", R.id.dordazo_third_icon, R.id.xinlang_third_icon);

        // Group 0's own post list must then show the new post in its first row.
        ListView posts = (ListView) AccountPostsTest.group(main, 0).findViewById(R.id.home_acount_list);
        assertEquals("我的页发的微博", AccountPostsTest.body(posts, 0));
        View row = row(posts, 0);
        // The row marks exactly the platforms the post went to: the two toggles passed to
        // SendTest.send are VISIBLE and an unused one is GONE.
        assertEquals(View.VISIBLE, row.findViewById(R.id.dordazo_icon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.xinlang_icon).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tengxun_icon).getVisibility());
    }
}
