/*
 * Drives the search fragment inside the main tab after a real login. open logs in and selects the
 * tab, pick and type work its popups, and search fills the field and presses the button. searchFor
 * and loadMore poll the result list through Host.waitFor until both its row count and its item
 * class match. main and search are set by open and shared by every helper, so each test must call
 * open first. Results come from the backend's seeded data for the users demo and empty.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.activity.OtherActivity;
import com.dordazo.weiguanjia.activity.Search;
import com.dordazo.weiguanjia.activity.SendWbActivity;
import com.dordazo.weiguanjia.activity.WeiBoDetailActivity;
import com.dordazo.weiguanjia.bean.FansInfo;
import com.dordazo.weiguanjia.bean.Weibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 搜索 tab: posts and users, history, the account and platform to search with. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    MainTabActivity main;
    Search search;

    /** Logs in and opens the 搜索 tab. */
    void open(String name, String password) {
        main = Host.login(name, password);
        tab("搜索");
        // The fragment is found by the tag of its tab, so tab must already have resumed it.
        search = (Search) main.getSupportFragmentManager().findFragmentByTag("搜索");
    }

    void tab(String tag) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // Waiting for the resumed state means the fragment's view exists before the helpers call
        // getView.
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
    }

    View view(int id) {
        return search.getView().findViewById(id);
    }

    ListView list() {
        return (ListView) view(R.id.search_list);
    }

    /** Rows of the result list, without its footer. */
    int rows() {
        // getCount includes the load-more footer, so footer views are subtracted.
        return list().getCount() - list().getFooterViewsCount();
    }

    void search(String text) {
        EditText edit = (EditText) view(R.id.search_autotext);
        edit.requestFocus();
        // the host's part: Robolectric's getCurrentFocus answers only what it is told
        shadowOf(main).setCurrentFocus(edit);
        edit.setText(text);
        view(R.id.search_button).performClick();
    }

    /** Searches and waits until the list holds that many rows of the given kind. */
    void searchFor(String text, Class<?> kind, int count) {
        search(text);
        // Checking the item class as well as the count keeps a wait from passing on stale rows of
        // the other kind, for example when posts and users both number 15.
        Host.waitFor(() -> rows() == count && kind.isInstance(list().getItemAtPosition(0)));
    }

    /** Taps the title and, in the popup, the platform slot of an account row. */
    void pick(int row, int slot) {
        view(R.id.title).performClick();
        // popupWindow1 is read straight from the Search fragment. The account row is built through
        // the adapter, and the chosen platform slot in it is clicked.
        ListView accounts = (ListView) search.popupWindow1.getContentView().findViewById(R.id.select_pt_list);
        accounts.getAdapter().getView(row, null, accounts).findViewById(slot).performClick();
    }

    /** Chooses 微博 (focusme) or 用户 (focuseach) in the type popup. */
    void type(int choice) {
        view(R.id.check_search).performClick();
        // The type popup is reached as the application's latest popup window, so it must be the
        // one the check_search click just opened.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }

    void loadMore(Class<?> kind, int count) {
        // Position rows() is the first one after the data, which is the footer. The wait then
        // checks that the new last row has the expected kind.
        list().getAdapter().getView(rows(), null, list()).performClick();
        Host.waitFor(() -> rows() == count && kind.isInstance(list().getItemAtPosition(count - 1)));
    }

    String post(int i) {
        return ((Weibo) list().getItemAtPosition(i)).getContentBody();
    }

    String user(int i) {
        return ((FansInfo) list().getItemAtPosition(i)).getNickName();
    }

    @Test
    public void searchesPostsAndLoadsMoreAfterThem() {
        open("demo", "demo123");
        pick(0, R.id.xinlang);
        searchFor("春游", Weibo.class, 15);
        assertEquals("春游打卡第01站", post(0));
        loadMore(Weibo.class, 16);
        // The first post is unchanged after load-more, so the new page was appended rather than
        // replacing the list.
        assertEquals("春游打卡第01站", post(0));
        assertEquals("春游打卡第16站", post(15));
    }

    @Test
    public void searchesUsersAndLoadsMore() {
        open("demo", "demo123");
        pick(0, R.id.xinlang);
        type(R.id.focuseach);
        assertEquals("用户", ((TextView) view(R.id.search_switch)).getText().toString());
        searchFor("春游", FansInfo.class, 15);
        assertEquals("春游达人01", user(0));
        loadMore(FansInfo.class, 16);
        assertEquals("春游达人16", user(15));
    }

    @Test
    public void loadMoreFollowsANewUserSearch() {
        open("demo", "demo123");
        type(R.id.focuseach);
        searchFor("粉丝", FansInfo.class, 15);
        // Loading 21 users, searching another word, then getting 15 and 21 again shows that a new
        // user search restarts paging instead of continuing the earlier one.
        loadMore(FansInfo.class, 21);
        searchFor("网友", FansInfo.class, 2);
        searchFor("粉丝", FansInfo.class, 15);
        loadMore(FansInfo.class, 21);
        assertEquals("粉丝21", user(20));
    }

    @Test
    public void switchingBackToPostsLoadsMorePosts() {
        open("demo", "demo123");
        pick(0, R.id.xinlang);
        searchFor("春游", Weibo.class, 15);
        type(R.id.focuseach);
        searchFor("春游", FansInfo.class, 15);
        type(R.id.focusme);
        searchFor("打卡", Weibo.class, 15);
        // After a detour through user search, load-more must bring a 16th post, so paging follows
        // the current search type.
        loadMore(Weibo.class, 16);
        assertEquals("春游打卡第16站", post(15));
    }

    @Test
    public void opensAFoundPost() {
        open("demo", "demo123");
        searchFor("网友甲10的第一条", Weibo.class, 1);
        list().performItemClick(null, 0, 0);
        WeiBoDetailActivity detail = Host.next(main, WeiBoDetailActivity.class);
        Bundle info = detail.getIntent().getBundleExtra("weiboinfo");
        // The detail bundle must carry the clicked post's third-party content id, its author id
        // and the account 201.
        assertEquals(((Weibo) list().getItemAtPosition(0)).getContentIdThird(), info.getString("contentId"));
        assertEquals("109001", info.getString("otherUserId"));
        assertEquals(201, info.getInt("accountId"));
    }

    @Test
    public void opensAFoundUser() {
        open("demo", "demo123");
        type(R.id.focuseach);
        searchFor("网友乙", FansInfo.class, 1);
        list().performItemClick(null, 0, 0);
        OtherActivity other = Host.next(main, OtherActivity.class);
        Bundle info = other.getIntent().getBundleExtra("userinfo");
        assertEquals("109002", info.getString("otherUserId"));
        // userId is thirdCode 10 followed by account 201, the same form ProfileTest builds.
        assertEquals("10201", info.getString("userId"));
    }

    @Test
    public void picksAWordFromTheHistoryAndClearsIt() {
        open("demo", "demo123");
        searchFor("第二条", Weibo.class, 4);
        tab("设置");
        tab("搜索");
        // After a search and a tab switch away and back, the list shows the history, with the
        // searched word first.
        assertEquals("第二条", list().getItemAtPosition(0));
        list().performItemClick(null, 0, 0);
        assertEquals("第二条", ((EditText) view(R.id.search_autotext)).getText().toString());
        // Position 1 is expected to clear the history. Afterwards the list is empty and the
        // "history" preference in "network_url" holds "nothing".
        list().getAdapter().getView(1, null, list()).performClick();
        assertEquals(0, rows());
        assertEquals("nothing", main.getSharedPreferences("network_url", Context.MODE_PRIVATE).getString("history", null));
    }

    @Test
    public void switchesAccountAndPlatform() {
        open("demo", "demo123");
        assertEquals("人民网", ((TextView) view(R.id.title)).getText().toString());
        pick(1, R.id.xinlang);
        assertEquals("人民时评", ((TextView) view(R.id.title)).getText().toString());
        // The logo drawable must have been created from R.drawable.xinlang after that slot was
        // picked.
        assertEquals(R.drawable.xinlang, shadowOf(((android.widget.ImageView) view(R.id.wb_logo)).getDrawable()).getCreatedFromResId());
        searchFor("人民时评新浪的", Weibo.class, 2);
        // The second result comes from the platform with thirdCode 11, the one picked for account
        // row 1.
        assertEquals(11, ((Weibo) list().getItemAtPosition(1)).getThirdCode());
    }

    @Test
    public void theTabShownAgainNamesTheChosenAccount() {
        open("demo", "demo123");
        pick(1, R.id.xinlang);
        tab("设置");
        tab("搜索");
        assertEquals("人民时评", ((TextView) view(R.id.title)).getText().toString());
    }

    @Test
    public void writesAPostFromTheTab() {
        open("demo", "demo123");
        pick(1, R.id.dordazo);
        view(R.id.hb_iv_write).performClick();
        SendWbActivity send = Host.next(main, SendWbActivity.class);
        assertEquals("人民时评", ((TextView) send.findViewById(R.id.nickname)).getText().toString());
        // The dordazo slot on row 1 selects account 202, and the composer receives it with that
        // account's nickname.
        assertEquals(202, send.getIntent().getBundleExtra("sendweibo").getInt("accountId"));
    }

    @Test
    public void refusesEmptyTextTencentAndAnExpiredBinding() {
        open("demo", "demo123");
        // Each toast is read right after the click with no wait, so these refusals must happen
        // synchronously. For account row 0, the tengxun slot is unsupported and the souhu slot is
        // expected to be an expired binding.
        search("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        pick(0, R.id.tengxun);
        search("微博");
        assertEquals("腾讯微博平台暂不支持该功能", ShadowToast.getTextOfLatestToast());
        pick(0, R.id.souhu);
        search("微博");
        assertEquals("该账号已过期，请切换到别的账号进行搜索", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesWithoutABoundAccount() {
        // User "empty" has no bound account, so search is refused and the write button starts
        // nothing.
        open("empty", "empty123");
        search("微博");
        assertEquals("请登录到微管家PC版绑定微博账号", ShadowToast.getTextOfLatestToast());
        view(R.id.hb_iv_write).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
