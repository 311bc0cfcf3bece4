/*
 * Tests the 首页 tab's merged timeline under Robolectric. open logs in and waits until the list
 * holds posts, and rows reads the Weibo items between the pull header and the load-more footer.
 * Store.post adds posts that a refresh, a pull-down or load-more must bring in, and choose drives
 * the title popup that selects an account group and one platform or all. Other tests follow links
 * and names in rows, open the write and detail screens and apply text size from settings. They
 * also cover the version check after login and what is kept when the tab is shown again or a new
 * user logs in.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordazo.weiguanjia.activity.Home;
import com.dordazo.weiguanjia.activity.LoginActivity;
import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.activity.SendWbActivity;
import com.dordazo.weiguanjia.activity.WbViewActivity;
import com.dordazo.weiguanjia.activity.WeiBoDetailActivity;
import com.dordazo.weiguanjia.activity.ZihaoActivity;
import com.dordazo.weiguanjia.bean.Weibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.Store;

/** The 首页 tab: the merged timeline of the selected account group. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by open and set again after a new login, since every helper reads them.
     */
    MainTabActivity main;
    ListView list;

    /** Logs in and waits for the first page of the timeline. */
    private void open(String name, String password) {
        main = Host.login(name, password);
        list = (ListView) main.findViewById(R.id.home_list);
        // The first page loads after login, so the list is polled until it holds a post.
        Host.waitFor(() -> rows().size() > 0);
    }

    private List<Weibo> rows() {
        List<Weibo> rows = new ArrayList<>();
        // row 0 is the pull-to-refresh header, the last one the load-more footer
        for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount() - 1; i++) {
            // Items are cast to Weibo, so any other item kind between header and footer fails the
            // test.
            rows.add((Weibo) list.getItemAtPosition(i));
        }
        return rows;
    }

    private Set<Integer> platforms() {
        // Collects the platform codes shown, so tests can tell which bindings the timeline merged.
        Set<Integer> codes = new HashSet<>();
        for (Weibo w : rows()) {
            codes.add(w.getThirdCode());
        }
        return codes;
    }

    private Home home() {
        // Found by its tab tag; choose reaches its popupWindow field directly.
        return (Home) main.getSupportFragmentManager().findFragmentByTag("首页");
    }

    /** Opens the title's popup and taps the platform (or 全部) of an account group's row. */
    private void choose(int group, int slot) {
        Host.click(main, R.id.title);
        ListView groups = (ListView) home().popupWindow.getContentView().findViewById(R.id.select_pt_list);
        // Builds the group's row from the adapter and clicks the slot inside it, so the popup need
        // not be laid out; R.id.all picks every platform.
        groups.getAdapter().getView(group, null, groups).findViewById(slot).performClick();
    }

    private Store.Post newPost(int code, String text) {
        // The poster's id is the code followed by 9001, so code 11 gives 119001.
        return Store.post(Store.thirdUser(code, code + "9001"), text);
    }

    private void waitForFirst(Store.Post p) {
        // Compares contentIdThird, so the wait ends only when that exact post is first.
        Host.waitFor(() -> rows().get(0).getContentIdThird().equals(p.contentIdThird));
    }

    /** A platform user posts; the refresh button shows the post first. */
    private void refreshAfterPosting(int code, String text) {
        Store.Post p = newPost(code, text);
        Host.click(main, R.id.hb_iv_fresh);
        waitForFirst(p);
    }

    /** Taps the footer and waits for the next page. */
    private void loadMore() {
        ((View) list.findViewById(R.id.load_more_view).getParent()).performClick();
        // One page holds 15 posts, so more than 15 means the next page has arrived.
        Host.waitFor(() -> rows().size() > 15);
    }

    @Test
    public void firstLoadMergesEveryLivePlatformNewestFirst() {
        open("demo", "demo123");
        assertEquals("人民网", ((TextView) main.findViewById(R.id.title)).getText().toString());
        List<Weibo> rows = rows();
        // One page is 15 posts, each strictly newer than the next.
        assertEquals(15, rows.size());
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getPosttime() > rows.get(i).getPosttime());
        }
        // Xinhua (13) and NetEase (15) each come with their own binding's id; Sohu (14) has expired
        assertTrue(platforms().contains(13));
        assertTrue(platforms().contains(15));
        assertFalse(platforms().contains(14));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(rows.get(0).getUsers().getNickName(), ((TextView) row.findViewById(R.id.wi_tv_name)).getText().toString());
        // The banner stays hidden for the demo login; expiredBindingShowsTheBanner shows when it
        // appears.
        assertEquals(View.GONE, main.findViewById(R.id.fresh_num).getVisibility());
    }

    /** Taps the first link, @-name or topic in a row's text. */
    private void tapSpan(int row, String text) {
        TextView content = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.wi_tv_content);
        Spanned spanned = (Spanned) content.getText();
        // indexOf gives the first occurrence; getSpans at that offset returns the span covering
        // it, and [0] fails if there is none.
        int at = spanned.toString().indexOf(text);
        spanned.getSpans(at, at, ClickableSpan.class)[0].onClick(content);
    }

    @Test
    public void linksAndNamesInARowOpenTheirScreens() {
        open("demo", "demo123");
        tapSpan(1, "http://t.example/link");
        Intent web = Host.waitForStart(main);
        assertEquals(WbViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://t.example/link", web.getStringExtra("url"));
        // Row 2's @-name opens that user with thirdCode 15 and userId 15201, the code followed by
        // account id 201.
        tapSpan(2, "@网友甲15");
        Bundle user = Host.waitForStart(main).getBundleExtra("userinfo");
        assertEquals("网友甲15", user.getString("nickName"));
        assertEquals(15, user.getInt("thirdCode"));
        assertEquals("15201", user.getString("userId"));
        assertEquals(201, user.getInt("accountId"));
        tapSpan(2, "#话题#");
        // Topics only toast.
        assertEquals("对不起，暂无该功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshButtonShowsNewPosts() {
        open("demo", "demo123");
        refreshAfterPosting(11, "刚发的微博");
        // A refresh replaces the page, still 15 posts, and the refresh button is visible again
        // once it is done.
        assertEquals(15, rows().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.hb_iv_fresh).getVisibility());
    }

    @Test
    public void pullingTheListDownRefreshes() {
        open("demo", "demo123");
        Store.Post p = newPost(12, "下拉后看到的微博");
        long t = SystemClock.uptimeMillis();
        // A press at y 10 dragged to 800 before release pulls the header down and starts a
        // refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 800, 0));
        waitForFirst(p);
        // The header's last-updated label is written by the refresh.
        assertTrue(((TextView) main.findViewById(R.id.head_lastUpdatedTextView)).getText().toString().startsWith("最近更新"));
    }

    @Test
    public void loadMoreAppendsOlderPosts() {
        open("demo", "demo123");
        List<Weibo> first = rows();
        loadMore();
        List<Weibo> rows = rows();
        // First-page rows keep their places, the next page starts with older posts, and platform
        // 10 is in the merge once it has arrived.
        assertEquals(first.get(14).getContentIdThird(), rows.get(14).getContentIdThird());
        assertTrue(rows.get(15).getPosttime() < first.get(14).getPosttime());
        assertTrue(platforms().contains(10));
    }

    @Test
    public void loadMoreGivesAPlatformWhosePostIsRowZeroItsCursor() {
        open("demo", "demo123");
        // the only post of platform 10 on the first page is the newest one
        refreshAfterPosting(10, "置顶的人民微博");
        loadMore();
        Set<String> ids = new HashSet<>();
        for (Weibo w : rows()) {
            // A repeated contentIdThird would show that platform 10's post on row 0 came back on
            // the next page.
            assertTrue("shown twice: " + w.getContentBody(), ids.add(w.getContentIdThird()));
        }
    }

    @Test
    public void switchingGroupAndPlatform() {
        open("demo", "demo123");
        choose(1, R.id.all);
        // Group 1, 人民时评, binds platforms 10 and 11.
        Host.waitFor(() -> platforms().size() == 2);
        assertEquals("人民时评", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertTrue(platforms().contains(10) && platforms().contains(11));

        choose(0, R.id.xinlang);
        Host.waitFor(() -> platforms().size() == 1 && platforms().contains(11));
        // wb_logo shows the chosen platform's drawable.
        assertEquals(R.drawable.xinlang, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) main.findViewById(R.id.wb_logo)).getDrawable()).getCreatedFromResId());

        // 人民网's 搜狐 binding has expired
        choose(0, R.id.souhu);
        assertEquals("该账号授权已过期,请到PC端延长授权", ShadowToast.getTextOfLatestToast());
        // The refused choice leaves the earlier platform in place.
        assertTrue(platforms().contains(11) && platforms().size() == 1);
    }

    @Test
    public void writeOpensTheEditorForTheSelectedGroup() {
        open("demo", "demo123");
        Host.click(main, R.id.hb_iv_write);
        Intent intent = Host.waitForStart(main);
        assertEquals(SendWbActivity.class.getName(), intent.getComponent().getClassName());
        Bundle b = intent.getBundleExtra("sendweibo");
        assertEquals(201, b.getInt("accountId"));
        assertEquals("人民网", b.getString("accountName"));
        assertEquals(1, b.getInt("userType"));
    }

    @Test
    public void tappingAPostOpensItsDetail() {
        open("demo", "demo123");
        // rows() skips the header, so Weibo 2 is list position 3.
        Weibo w = rows().get(2);
        list.performItemClick(null, 3, 3);
        Intent intent = Host.waitForStart(main);
        assertEquals(WeiBoDetailActivity.class.getName(), intent.getComponent().getClassName());
        Bundle b = intent.getBundleExtra("weiboinfo");
        assertEquals(w.getContentIdThird(), b.getString("contentId"));
        assertEquals(w.getThirdCode(), b.getInt("from"));
        // userId is the platform code followed by 201, the account id.
        assertEquals(w.getThirdCode() + "201", b.getString("userId"));
    }

    @Test
    public void textSizeFromSettingsAppliesToTheList() {
        open("demo", "demo123");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("设置");
        Host.waitFor(() -> main.findViewById(R.id.wbzh) != null);
        Host.click(main, R.id.wbzh);
        ZihaoActivity set = Host.next(main, ZihaoActivity.class);
        Host.click(set, R.id.xiao);
        // zitidaxiao is static; the small size sets it to 14, and the row text is then 14 times
        // scaledDensity pixels.
        Host.waitFor(() -> Home.zitidaxiao == 14);
        View row = list.getAdapter().getView(1, null, list);
        float px = ((TextView) row.findViewById(R.id.wi_tv_content)).getTextSize();
        assertEquals(14 * main.getResources().getDisplayMetrics().scaledDensity, px, 0.01);
    }

    @Test
    public void versionCheckAfterTheFirstLoad() {
        open("demo", "demo123");
        // the check has been queued with the first page: wait until it has run
        Host.waitForQueuedTasks();
        Host.waitFor(() -> true);
        // With the server at 1.001, no dialog is shown after login.
        assertNull("1.001 is the current version", ShadowAlertDialog.getLatestAlertDialog());

        // a newer version on the server before the next login
        Host.backend();
        Store.version = "1.002";
        // The next login, made after the server version changes, must offer the update.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.type(login, R.id.login_et_name, "demo");
        Host.type(login, R.id.login_et_password, "demo123");
        Host.click(login, R.id.login_btn_login);
        main = Host.next(login, MainTabActivity.class);
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepting the update starts an ACTION_VIEW intent that carries a data address.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = Host.waitForStart(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNotNull(view.getData());
    }

    /** Shows the tab; the tab host makes its view again. */
    private void tab(String tag) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // executePendingTransactions runs the switch at once, so the tab's view is rebuilt before
        // title and logo are read.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void theTabShownAgainShowsTheChosenGroupAndPlatform() {
        open("demo", "demo123");
        choose(1, R.id.xinlang);
        Host.waitFor(() -> platforms().equals(Set.of(11)));
        tab("设置");
        tab("首页");
        // The rebuilt view still shows the group and platform chosen before the switch.
        assertEquals("人民时评", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.xinlang, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) main.findViewById(R.id.wb_logo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNewLoginStartsAtTheFirstGroupWithAllPlatforms() {
        open("demo", "demo123");
        choose(1, R.id.dordazo);
        Host.waitFor(() -> platforms().equals(Set.of(10)));
        tab("设置");
        Host.click(main, R.id.zhuxiao);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After logging out, the expired user logs in on the login screen the logout opened, and
        // the home starts over at that user's first group with all live platforms.
        main = Host.login(Host.next(main, LoginActivity.class), "expired", "expired123");
        list = (ListView) main.findViewById(R.id.home_list);
        Host.click(main, R.id.hb_iv_fresh);
        Host.waitFor(() -> main.findViewById(R.id.hb_iv_fresh).getVisibility() == View.VISIBLE);
        assertEquals(Set.of(11), platforms());
        Host.click(main, R.id.hb_iv_write);
        // The write button now uses account 203, the new user's first group.
        assertEquals(203, Host.waitForStart(main).getBundleExtra("sendweibo").getInt("accountId"));
    }

    @Test
    public void aClosedMainScreenLeavesNoTextSizeReceiver() {
        open("demo", "demo123");
        Intent textSize = new Intent(Constant.CHANGE_TEXTSIZE);
        int live = shadowOf(main.getApplication()).getReceiversForIntent(textSize).size();
        // A second main screen built and destroyed must unregister its CHANGE_TEXTSIZE receiver,
        // leaving the count as before.
        Robolectric.buildActivity(MainTabActivity.class).setup().destroy();
        assertEquals(live, shadowOf(main.getApplication()).getReceiversForIntent(textSize).size());
    }

    @Test
    public void expiredBindingShowsTheBanner() {
        open("expired", "expired123");
        assertEquals(View.VISIBLE, main.findViewById(R.id.fresh_num).getVisibility());
        // Only platform 11 is merged for this user.
        assertEquals(Set.of(11), platforms());
    }
}
