/*
 * Checks the 提醒 tab of the main screen under Robolectric. It covers the comment, mention and
 * private-message badges of each account group and platform, the title popup that switches between
 * them, and the toast or screen each of the three rows leads to. setUp logs in as demo and opens
 * the tab with open, which waits for the counts; choose drives the popup through its list adapter,
 * and badge reads a badge as text or null. Several tests change data through other screens and
 * then build a new main screen, so that the counts are asked for again rather than read from the
 * fragment already shown.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordazo.weiguanjia.activity.AtMeActivity;
import com.dordazo.weiguanjia.activity.LoginActivity;
import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.activity.PingLunActivity;
import com.dordazo.weiguanjia.activity.PriMsgActivity;
import com.dordazo.weiguanjia.activity.SendPriMsgActivity;
import com.dordazo.weiguanjia.activity.SendWbActivity;
import com.dordazo.weiguanjia.activity.Tip;
import com.dordazo.weiguanjia.service.WeiGuanjiaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Store;

/** The 提醒 tab: its counts per account and platform, its popup, and what its three rows open. */
@RunWith(RobolectricTestRunner.class)
public class TipTabTest {

    /**
     * The demo login's main screen, made anew before each test; most tests act on it and on tip.
     */
    MainTabActivity main;
    /**
     * The 提醒 fragment of main as found by open; one test keeps using it after the tab is left and
     * shown again.
     */
    Tip tip;

    @Before
    public void setUp() {
        // Every test starts on demo's first group, 人民网, on its first platform, which the title and
        // badges show once open returns.
        main = Host.login("demo", "demo123");
        tip = open(main);
    }

    /** Shows the 提醒 tab of the main screen and waits for its counts. */
    static Tip open(MainTabActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("提醒");
        // The tab host only queues the fragment transaction; running it now attaches the fragment,
        // so findFragmentByTag below finds it instead of giving null.
        main.getSupportFragmentManager().executePendingTransactions();
        Tip tip = (Tip) main.getSupportFragmentManager().findFragmentByTag("提醒");
        // The wait ends once the message or comment badge shows, that is, once counts have been
        // answered; tests whose group has no platform make the tab by hand instead.
        Host.waitFor(() -> tip.getView().findViewById(R.id.sx_text).getVisibility() == View.VISIBLE
                || tip.getView().findViewById(R.id.pl_text).getVisibility() == View.VISIBLE);
        return tip;
    }

    /** The badge's number, or null while it is hidden. */
    static String badge(Tip tip, int id) {
        TextView text = (TextView) tip.getView().findViewById(id);
        // Null stands for a hidden badge, so assertNull checks that a count is hidden, not that it
        // reads zero.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** The popup's slots, in the order of an account group's platforms. */
    static final int[] SLOTS = {R.id.dordazo, R.id.xinlang, R.id.tengxun, R.id.wangyi, R.id.souhu, R.id.xinhua};

    /** Picks the platform at this index of an account group (人民网: 10, 11, 12, 13, 14 expired, 15) in the title's popup. */
    static void choose(Tip tip, int account, int platform) {
        // Clicking the title is what shows tip.popupWindow, whose list is read on the next line.
        tip.getView().findViewById(R.id.title).performClick();
        ListView list = (ListView) tip.popupWindow.getContentView().findViewById(R.id.select_pt_list);
        // The adapter makes a fresh row for the group's position, with no view to reuse, and the
        // slot at the platform's index is clicked in it; for example, choose(tip, 0, 2) clicks
        // R.id.tengxun in 人民网's row, its third platform.
        list.getAdapter().getView(account, null, list).findViewById(SLOTS[platform]).performClick();
    }

    @Test
    public void countsOfTheFirstAccountsFirstPlatform() {
        assertEquals("人民网", ((TextView) tip.getView().findViewById(R.id.title)).getText().toString());
        // The seeded counts for 人民网's first platform are 17 comments, 17 mentions and 17 private
        // messages.
        assertEquals("17", badge(tip, R.id.pl_text));
        assertEquals("17", badge(tip, R.id.at_text));
        assertEquals("17", badge(tip, R.id.sx_text));
    }

    @Test
    public void anotherPlatformOfTheAccountShowsItsOwnCounts() {
        // Index 1 is 人民网's second platform, which has only 2 comments, so the mention and message
        // badges are hidden.
        choose(tip, 0, 1);
        assertEquals("2", badge(tip, R.id.pl_text));
        assertNull(badge(tip, R.id.at_text));
        assertNull(badge(tip, R.id.sx_text));
    }

    @Test
    public void xinhuaAndWangyiGetTheirOwnCounts() {
        // SLOTS index 3 is R.id.wangyi and index 5 is R.id.xinhua; each switch must show that
        // platform's own count, first 3 and then 5, not the count of the platform before.
        choose(tip, 0, 3);
        assertEquals("3", badge(tip, R.id.pl_text));
        choose(tip, 0, 5);
        assertEquals("5", badge(tip, R.id.pl_text));
    }

    @Test
    public void anotherAccountGroupShowsItsOwnCounts() {
        choose(tip, 1, 0);
        // The title changes as soon as the group is picked, but its counts come from a later
        // answer, hence the wait before reading them.
        assertEquals("人民时评", ((TextView) tip.getView().findViewById(R.id.title)).getText().toString());
        Host.waitFor(() -> "4".equals(badge(tip, R.id.pl_text)));
        assertNull(badge(tip, R.id.sx_text));
    }

    @Test
    public void theTabShownAgainNamesTheChosenAccountWithItsCounts() {
        choose(tip, 1, 0);
        Host.waitFor(() -> "4".equals(badge(tip, R.id.pl_text)));
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("设置");
        // Another tab is shown first so that open below shows 提醒 again; FragmentTabHost detaches
        // the fragment on leaving and attaches the same instance on return, so checking tip reads
        // its rebuilt view.
        main.getSupportFragmentManager().executePendingTransactions();
        open(main);
        assertEquals("人民时评", ((TextView) tip.getView().findViewById(R.id.title)).getText().toString());
        // 4 is 人民时评's comment count; seeing 人民网's 17 here would mean the tab fell back to its
        // first group.
        assertEquals("4", badge(tip, R.id.pl_text));
    }

    @Test
    public void openedCountsStayClearedAfterAPlatformSwitch() {
        tip.getView().findViewById(R.id.pinglun).performClick();
        Host.next(main, PingLunActivity.class);
        tip.getView().findViewById(R.id.atme).performClick();
        Host.next(main, AtMeActivity.class);
        tip.getView().findViewById(R.id.primsg).performClick();
        Host.next(main, PriMsgActivity.class);
        // Going to the second platform and back makes the tab load 人民网's first platform again; the
        // three counts opened above must still be hidden after that.
        choose(tip, 0, 1);
        choose(tip, 0, 0);
        assertNull(badge(tip, R.id.pl_text));
        assertNull(badge(tip, R.id.at_text));
        assertNull(badge(tip, R.id.sx_text));
    }

    @Test
    public void aLoginWithNoAccountGroupHasNoCounts() {
        MainTabActivity empty = Host.login("empty", "empty123");
        // The toast count runs across the whole test, so the count before the tab is made is the
        // base for the wait below.
        int before = ShadowToast.shownToastCount();
        ((FragmentTabHost) empty.findViewById(android.R.id.tabhost)).setCurrentTabByTag("提醒");
        empty.getSupportFragmentManager().executePendingTransactions();
        // one toast when the tab is made, one more when the counts are answered
        Host.waitFor(() -> ShadowToast.shownToastCount() >= before + 2);
        // The last toast asks for a bound account, and no toast reports failed counts, so an empty
        // group list is not handled as an error.
        assertEquals("请登录到微管家PC版绑定微博账号", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("获取提醒数量失败"));
    }

    @Test
    public void aRecycledPopupRowShowsItsOwnGroupsPlatforms() {
        tip.getView().findViewById(R.id.title).performClick();
        ListView list = (ListView) tip.popupWindow.getContentView().findViewById(R.id.select_pt_list);
        ListAdapter adapter = list.getAdapter();
        // This row is kept so it can be passed back below as the view to reuse, the way a scrolled
        // list would pass it.
        View row = adapter.getView(1, null, list);
        adapter.getView(1, null, list);
        // scrolled: 人民时评's row is reused for 人民网 (10, 11, 12, 13, 14, 15)
        adapter.getView(0, row, list);
        // The reused row must show 人民网's platform labels rather than keep what 人民时评's row set in
        // it.
        assertEquals("腾讯微博", ((TextView) row.findViewById(R.id.tengxun_text)).getText().toString());
        assertEquals("网易微博", ((TextView) row.findViewById(R.id.xinhua_text)).getText().toString());
    }

    @Test
    public void aGroupWithNoPlatformAsksForOne() {
        // a group made on the PC side, with no platform bound yet
        Store.Account group = new Store.Account();
        // The group has an empty setList, so it has no platform for the tab to count for.
        group.accountId = 203;
        group.accountName = "人民日报";
        Store.loginUser("empty").accounts.add(group);
        // The login answer lists the user's groups, so logging in again from a newly built login
        // screen is what brings the group added above into the app.
        MainTabActivity empty = Host.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "empty", "empty123");
        ((FragmentTabHost) empty.findViewById(android.R.id.tabhost)).setCurrentTabByTag("提醒");
        empty.getSupportFragmentManager().executePendingTransactions();
        // The fragment is fetched directly rather than through open, since open waits for a badge
        // and this group has no platform to count for.
        Tip none = (Tip) empty.getSupportFragmentManager().findFragmentByTag("提醒");
        assertEquals("人民日报", ((TextView) none.getView().findViewById(R.id.title)).getText().toString());
        none.getView().findViewById(R.id.pinglun).performClick();
        Host.waitForToast("请登录到微管家PC版绑定微博账号");
        // The row answers only with the toast; no screen is started.
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void tencentRefusesComments() {
        // Index 2 is 人民网's Tencent platform, code 12 in the popup's order.
        choose(tip, 0, 2);
        tip.getView().findViewById(R.id.pinglun).performClick();
        Host.waitForToast("对不起，腾讯微博平台暂不支持该功能");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anExpiredBindingGivesItsMessage() {
        // Index 4 is the 人民网 platform whose binding has expired, code 14.
        choose(tip, 0, 4);
        tip.getView().findViewById(R.id.pinglun).performClick();
        Host.waitForToast("该账号授权已过期,请到PC端延长授权");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aPostWrittenFromTheTabNamingAUserCountsAsTheirMention() {
        Robolectric.buildService(WeiGuanjiaService.class).create();
        tip.getView().findViewById(R.id.hb_iv_write).performClick();
        SendWbActivity send = Host.next(main, SendWbActivity.class);
        // The compose screen opened from the tab is given 201, the id of the group the tab shows.
        assertEquals(201, send.getIntent().getBundleExtra("sendweibo").getInt("accountId"));
        shadowOf(send).setCurrentFocus(send.findViewById(R.id.weibo_edit));
        ComposeTest.settle();
        Host.type(send, R.id.weibo_edit, "@人民时评 看看这条");
        SendTest.send(send, "微博发送成功", R.id.dordazo_third_icon);
        // 人民时评 on the same platform has it among its mentions.
        choose(tip, 1, 0);
        // The comment count is already 4 before the post, so this wait only marks that the group's
        // counts have arrived before the mention count is read.
        Host.waitFor(() -> "4".equals(badge(tip, R.id.pl_text)));
        assertEquals("1", badge(tip, R.id.at_text));
    }

    @Test
    public void openingCommentsAndMentionsClearsTheirCounts() {
        Robolectric.buildService(WeiGuanjiaService.class).create();
        tip.getView().findViewById(R.id.pinglun).performClick();
        Host.next(main, PingLunActivity.class);
        tip.getView().findViewById(R.id.atme).performClick();
        Host.next(main, AtMeActivity.class);
        // Opening the two screens reports 人民网's 17 comments and 17 mentions to the backend as
        // seen; waiting for 2 * 17 = 34 entries keeps the new screen below from asking before all
        // of them are stored.
        Host.waitFor(() -> stub.TipPaths.seen.size() == 2 * 17);
        // A new main screen asks the counts again.
        Tip again = open(Robolectric.buildActivity(MainTabActivity.class).setup().get());
        // Private messages were not opened, so they keep their 17 while the other two badges are
        // now hidden.
        assertEquals("17", badge(again, R.id.sx_text));
        assertNull(badge(again, R.id.pl_text));
        assertNull(badge(again, R.id.at_text));
    }

    @Test
    public void aMessageFromAnotherScreenCountsAsUnread() {
        Robolectric.buildService(WeiGuanjiaService.class).create();
        // 人民时评 writes to 人民网 from the profile's 私信 screen.
        Bundle info = new Bundle();
        // Group 202 sends as its user 10202 on platform 10, the platform it shares with 人民网, whose
        // user there is 10201.
        info.putInt("accountId", 202);
        info.putInt("thirdCode", 10);
        info.putString("userId", "10202");
        info.putString("otherUserId", "10201");
        info.putString("nickName", "人民网");
        SendPriMsgActivity send = Robolectric.buildActivity(SendPriMsgActivity.class,
                new Intent().putExtra("info", info)).setup().get();
        Host.type(send, R.id.zhuanfa_edit, "你好");
        Host.click(send, R.id.hb_btn_right);
        Host.waitForToast("私信发送成功");
        Tip again = open(Robolectric.buildActivity(MainTabActivity.class).setup().get());
        // 18 is 人民网's 17 seeded messages plus the one just sent.
        assertEquals("18", badge(again, R.id.sx_text));
    }
}
