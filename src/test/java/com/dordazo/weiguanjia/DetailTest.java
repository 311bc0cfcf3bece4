/*
 * Checks WeiBoDetailActivity under Robolectric after a login, with WeiGuanjiaService created
 * before each test. detail opens a user's profile through ProfileTest, taps a row of its list,
 * keeps the started intent in opened and builds the detail screen from it. reopen builds a fresh
 * instance from that same intent, which is how the tests see changes made by forwarding,
 * commenting or deleting. The tests cover the comment list and count, forward, comment and reply,
 * favourite, and deleting with its result handed back to the list. They also cover pictures and
 * their big view, links, author and mentions, and the web page of more comments, checking changes
 * on screen and through ProfilePaths.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordazo.weiguanjia.activity.MaxImageActivity;
import com.dordazo.weiguanjia.activity.OtherActivity;
import com.dordazo.weiguanjia.activity.OtherFromAtActivity;
import com.dordazo.weiguanjia.activity.PingLunWbActivity;
import com.dordazo.weiguanjia.activity.SeePingLunActivity;
import com.dordazo.weiguanjia.activity.WbViewActivity;
import com.dordazo.weiguanjia.activity.WeiBoActivity;
import com.dordazo.weiguanjia.activity.WeiBoDetailActivity;
import com.dordazo.weiguanjia.activity.ZhuanFaWbActivity;
import com.dordazo.weiguanjia.bean.SingleWbPl;
import com.dordazo.weiguanjia.bean.Weibo;
import com.dordazo.weiguanjia.service.WeiGuanjiaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.ProfilePaths;

/** One post with its comments (WeiBoDetailActivity), opened from a profile's list, and what it does. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts logged in and with a service created from a
        // default intent.
        Host.login("demo", "demo123");
        Robolectric.buildService(WeiGuanjiaService.class).create();
    }

    /**
     * Set by detail and deleteMyOwnPost; reopen needs it set first.
     */
    Intent opened;

    /** Opens the post at this row of the user's profile. */
    WeiBoDetailActivity detail(int thirdCode, String otherUserId, String nickName, int row) {
        OtherActivity other = ProfileTest.profile(thirdCode, otherUserId, nickName);
        ListView list = (ListView) other.findViewById(R.id.other_list);
        // The count must exceed row + 1, so at least one item past the tapped row is loaded; for
        // row 0 that means two items.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row + 1);
        list.performItemClick(null, row, row);
        // The click only records the start; waitForStart returns that intent, which is kept for
        // reopen.
        opened = Host.waitForStart(other);
        return reopen();
    }

    WeiBoDetailActivity reopen() {
        // Each call creates a new activity, so views must be read from the returned instance and
        // not from an earlier one.
        return Robolectric.buildActivity(WeiBoDetailActivity.class, opened).setup().get();
    }

    static ListView comments(WeiBoDetailActivity d, int n) {
        ListView list = (ListView) d.findViewById(R.id.weibo_detail_list);
        ProfileTest.rows(list, n);
        return list;
    }

    static ClickableSpan span(WeiBoDetailActivity d, String starting) {
        Spanned text = (Spanned) ((TextView) d.findViewById(R.id.wi_tv_content)).getText();
        for (ClickableSpan s : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Matches the span whose text, from its start to the end of the content, begins with
            // the prefix, so http finds a link and @ a mention; the first match in getSpans order
            // wins.
            if (text.subSequence(text.getSpanStart(s), text.length()).toString().startsWith(starting)) {
                return s;
            }
        }
        // A missing span fails the test with the prefix as the message.
        throw new AssertionError(starting);
    }

    @Test
    public void postWithItsComments() {
        WeiBoDetailActivity d = detail(10, "109001", "网友甲10", 0);
        ListView list = comments(d, 2);
        // Position 1 holds the first comment, and with two comments the count label reads 2.
        assertEquals("说得好", ((SingleWbPl) list.getItemAtPosition(1)).getReplyBody());
        assertEquals("2", ProfileTest.text(d, R.id.wi_tv_pinglun));
        // The delete button is hidden on another user's post.
        assertEquals(View.GONE, d.findViewById(R.id.weibo_detail_delete).getVisibility());
    }

    @Test
    public void forward() {
        WeiBoDetailActivity d = detail(10, "109001", "网友甲10", 0);
        Host.click(d, R.id.weibo_detail_zhuanfa);
        ZhuanFaWbActivity zf = Host.next(d, ZhuanFaWbActivity.class);
        Host.type(zf, R.id.zhuanfa_edit, "转一下");
        Host.click(zf, R.id.hb_btn_right);
        Host.waitForToast("转发微博成功");
        // The forward is checked on the logged-in account's own profile, 10201, where the new post
        // is first and carries the forwarded post's text.
        OtherActivity me = ProfileTest.profile(10, "10201", "人民网");
        ListView mine = (ListView) me.findViewById(R.id.other_list);
        ProfileTest.rows(mine, 3);
        Weibo first = (Weibo) mine.getItemAtPosition(0);
        assertEquals("转一下", first.getContentBody());
        assertEquals("网友甲10的第二条微博 http://t.example/link", first.getForwardContentBody());
    }

    @Test
    public void commentShowsInTheList() {
        WeiBoDetailActivity d = detail(10, "109001", "网友甲10", 0);
        Host.click(d, R.id.weibo_detail_pinglun);
        PingLunWbActivity pl = Host.next(d, PingLunWbActivity.class);
        Host.click(pl, R.id.hb_btn_right);
        // An empty comment is refused with a toast before anything is sent.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        Host.type(pl, R.id.zhuanfa_edit, "好");
        Host.click(pl, R.id.hb_btn_right);
        Host.waitForToast("评论成功");
        // A fresh instance loads the comments again; the new one is at position 1, ahead of the
        // older ones, and carries the account's name.
        ListView list = comments(reopen(), 3);
        assertEquals("好", ((SingleWbPl) list.getItemAtPosition(1)).getReplyBody());
        assertEquals("人民网", ((SingleWbPl) list.getItemAtPosition(1)).getReplyNickName());
    }

    @Test
    public void replyToAComment() {
        WeiBoDetailActivity d = detail(10, "109001", "网友甲10", 0);
        ListView list = comments(d, 2);
        // Tapping the comment at position 2 opens a reply prefilled with 回复@ and that comment
        // author's name.
        list.performItemClick(null, 2, 2);
        PingLunWbActivity pl = Host.next(d, PingLunWbActivity.class);
        EditText edit = (EditText) pl.findViewById(R.id.zhuanfa_edit);
        assertEquals("回复@网友乙10:", edit.getText().toString());
        edit.append("谢谢");
        Host.click(pl, R.id.hb_btn_right);
        Host.waitForToast("评论成功");
        // ProfilePaths.replies records what was sent, so the whole reply body is checked there.
        assertEquals("回复@网友乙10:谢谢", ProfilePaths.replies.get(0).replyBody);
    }

    @Test
    public void favourite() {
        WeiBoDetailActivity d = detail(10, "109001", "网友甲10", 1);
        Host.click(d, R.id.weibo_detail_shoucang);
        Host.waitForToast("微博收藏成功");
        // Favourites are recorded per account id, 201 here, and hold the post's contentId.
        assertEquals(opened.getBundleExtra("weiboinfo").getString("contentId"), ProfilePaths.favourites.get(201).get(0));
    }

    @Test
    public void deleteMyOwnPost() {
        // userId equals otherUserId, so the list shows the account's own posts and the detail
        // screen offers delete.
        Bundle b = new Bundle();
        b.putInt("thirdCode", 10);
        b.putString("userId", "10201");
        b.putString("otherUserId", "10201");
        b.putInt("accountId", 201);
        WeiBoActivity all = Robolectric.buildActivity(WeiBoActivity.class,
                new Intent().putExtra("userinfo", b)).setup().get();
        ListView list = (ListView) all.findViewById(R.id.weibo_list);
        ProfileTest.rows(list, 2);
        list.performItemClick(null, 0, 0);
        opened = Host.waitForStart(all);
        WeiBoDetailActivity d = reopen();
        assertEquals(View.VISIBLE, d.findViewById(R.id.weibo_detail_delete).getVisibility());
        Host.click(d, R.id.weibo_detail_delete);
        Host.waitForToast("微博删除成功");
        // Robolectric does not pass results back by itself, so the detail screen's result is
        // handed to the list, after which it shows one row fewer.
        shadowOf(all).receiveResult(opened, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        ProfileTest.rows(list, 1);
        // A newly built list also loads one row, so the deletion is kept and not only hidden on
        // screen.
        ProfileTest.rows((ListView) Robolectric.buildActivity(WeiBoActivity.class, all.getIntent()).setup().get()
                .findViewById(R.id.weibo_list), 1);
    }

    @Test
    public void bigPicture() {
        WeiBoDetailActivity d = detail(10, "109001", "网友甲10", 2);
        // Both avatar and picture must end up as downloaded bitmaps, not placeholders.
        showsAServedPicture((ImageView) d.findViewById(R.id.wi_iv_touxiang));
        showsAServedPicture((ImageView) d.findViewById(R.id.wi_iv_tupian));
        Host.click(d, R.id.wi_iv_tupian);
        MaxImageActivity big = Host.next(d, MaxImageActivity.class);
        // The big view's url is msgUserImage with .jpg replaced by _big.jpg.
        assertEquals(opened.getBundleExtra("weiboinfo").getString("msgUserImage").replace(".jpg", "_big.jpg"),
                big.getIntent().getStringExtra("url"));
        showsAServedPicture((ImageView) big.findViewById(R.id.imageview));
    }

    /** Waits until the view shows the picture its address answers, in place of its placeholder. */
    static void showsAServedPicture(ImageView view) {
        // getCreatedFromResId is -1 for a bitmap not made from a resource, which tells a served
        // picture from a placeholder BitmapDrawable.
        Host.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() == -1);
    }

    @Test
    public void linkOpensInTheBrowser() {
        WeiBoDetailActivity d = detail(10, "109001", "网友甲10", 0);
        // Calling the span's onClick runs the handler a tap on the link would run.
        span(d, "http").onClick(d.findViewById(R.id.wi_tv_content));
        WbViewActivity web = Host.next(d, WbViewActivity.class);
        // WbViewActivity loads the link into its WebView, read back through the shadow.
        assertEquals("http://t.example/link", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void authorOpensHisProfile() {
        WeiBoDetailActivity d = detail(10, "109002", "网友乙10", 0);
        // The header area opens the author's profile, checked by the header name.
        Host.click(d, R.id.userinfo);
        OtherActivity author = Host.next(d, OtherActivity.class);
        assertEquals("网友乙10", ProfileTest.text(author, R.id.other_header_name));
    }

    @Test
    public void mentionOpensTheMentionedUser() {
        WeiBoDetailActivity d = detail(10, "109002", "网友乙10", 1);
        span(d, "@").onClick(d.findViewById(R.id.wi_tv_content));
        OtherFromAtActivity at = Host.next(d, OtherFromAtActivity.class);
        // The mentioned user's list is waited for before the header name is read.
        ProfileTest.rows((ListView) at.findViewById(R.id.other_list), 5);
        assertEquals("网友甲10", ProfileTest.text(at, R.id.other_header_name));
    }

    @Test
    public void tencentMentionIsRefused() {
        // For platform 12 a mention only toasts and starts no screen.
        WeiBoDetailActivity d = detail(12, "129002", "网友乙12", 1);
        span(d, "@").onClick(d.findViewById(R.id.wi_tv_content));
        assertEquals("腾讯微博平台暂不支持该功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void moreCommentsOnTheWeb() {
        WeiBoDetailActivity d = detail(10, "109001", "网友甲10", 0);
        comments(d, 2);
        Host.click(d, R.id.see_pinglun);
        SeePingLunActivity web = Host.next(d, SeePingLunActivity.class);
        // The page address is a fixed prefix followed by the post's contentId.
        assertEquals("http://t.people.com.cn/bjc/" + opened.getBundleExtra("weiboinfo").getString("contentId"),
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
