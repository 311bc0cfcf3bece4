/*
 * Opens other users' profiles from hand-built bundles and follows each link they offer: the posts
 * list, fans and follows lists with a load-more footer, the composer, private messages, and the
 * web page shown for thirdCode 11. profile and mentioned build the bundle the app reads from the
 * "userinfo" extra. rows and loadMore poll a ListView's adapter through Host.waitFor, because
 * lists fill only after background requests return. Every test starts the backend in setUp and
 * relies on its seeded users, such as 109001 and 109002, and their counts.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordazo.weiguanjia.activity.FansActivity;
import com.dordazo.weiguanjia.activity.GuanzhuActivity;
import com.dordazo.weiguanjia.activity.OtherActivity;
import com.dordazo.weiguanjia.activity.OtherFromAtActivity;
import com.dordazo.weiguanjia.activity.SeeSinaWbActivity;
import com.dordazo.weiguanjia.activity.SendPriMsgActivity;
import com.dordazo.weiguanjia.activity.SendWbActivity;
import com.dordazo.weiguanjia.activity.WeiBoActivity;
import com.dordazo.weiguanjia.service.WeiGuanjiaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.ProfilePaths;

/** Another user's profile (OtherActivity, OtherFromAtActivity) and the lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    /** The profile of a platform user, opened with the bundle a fans row builds, for account group 201. */
    static OtherActivity profile(int thirdCode, String otherUserId, String nickName) {
        Bundle b = new Bundle();
        b.putString("imageUrl", "");
        b.putString("nickName", nickName);
        b.putInt("thirdCode", thirdCode);
        // userId is thirdCode followed by the account id, so thirdCode 10 gives "10201", the
        // fromUserId that privateMessageIsSent expects.
        b.putString("userId", thirdCode + "201");
        b.putString("otherUserId", otherUserId);
        b.putInt("accountId", 201);
        b.putString("accountName", "人民网");
        b.putInt("userType", 1);
        return Robolectric.buildActivity(OtherActivity.class,
                new Intent().putExtra("userinfo", b)).setup().get();
    }

    /** Waits until the list shows this many rows besides its headers and footers. */
    static void rows(ListView list, int n) {
        // The adapter count includes headers and footers, so both are subtracted; for example, 20
        // fans plus a load-more footer is 21 minus 1, or 20. The null check covers the moment
        // before the list gets its first adapter.
        Host.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n);
    }

    /** Waits for the first page, taps the footer and waits for the whole list. */
    static void loadMore(ListView list, int page, int all) {
        rows(list, page);
        // With page data rows at positions 0 to page-1 and no header, position page is the footer.
        // Clicking the view built for it runs the footer's listener that asks for the next page.
        list.getAdapter().getView(page, null, list).performClick();
        rows(list, all);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerAndFivePosts() {
        OtherActivity other = profile(10, "109001", "网友甲10");
        rows((ListView) other.findViewById(R.id.other_list), 5);
        // Only the post count is awaited. The fans and follows counts are read directly, on the
        // assumption that they came with the same answer.
        Host.waitFor(() -> text(other, R.id.other_header_weibo).equals("17"));
        assertEquals("22", text(other, R.id.other_header_fensi));
        assertEquals("22", text(other, R.id.other_header_guanzhu));
    }

    @Test
    public void fansLoadMoreAndOpenAProfile() {
        OtherActivity other = profile(10, "109001", "网友甲10");
        Host.click(other, R.id.other_fensi);
        FansActivity fans = Host.next(other, FansActivity.class);
        ListView list = (ListView) fans.findViewById(R.id.fans_list);
        // 20 rows arrive first and 22 after load-more, the same 22 the profile header shows for
        // this user.
        loadMore(list, 20, 22);
        // With a null view and position and id 0, the list's item click listener runs for the
        // first fan.
        list.performItemClick(null, 0, 0);
        OtherActivity fan = Host.next(fans, OtherActivity.class);
        assertEquals("网友乙10", text(fan, R.id.other_header_name));
    }

    @Test
    public void follows() {
        OtherActivity other = profile(10, "109002", "网友乙10");
        Host.click(other, R.id.other_guanzhu);
        GuanzhuActivity focus = Host.next(other, GuanzhuActivity.class);
        rows((ListView) focus.findViewById(R.id.fans_list), 1);
        // The title is expected to be the nickname followed by 关注.
        assertEquals("网友乙10关注", text(focus, R.id.title));
    }

    @Test
    public void allPostsLoadMore() {
        OtherActivity other = profile(10, "109001", "网友甲10");
        Host.click(other, R.id.other_weibo);
        WeiBoActivity all = Host.next(other, WeiBoActivity.class);
        ListView list = (ListView) all.findViewById(R.id.weibo_list);
        // 15 rows come first and 17 after load-more, matching the header's post count of 17.
        loadMore(list, 15, 17);
        list.performItemClick(null, 2, 2);
        // Only the started intent is read, so the detail screen is never built.
        Bundle detail = Host.waitForStart(all).getBundleExtra("weiboinfo");
        assertTrue(detail.getString("msgUserImage_big").endsWith("_big.jpg"));
    }

    @Test
    public void atHimOpensTheComposerWithHisName() {
        OtherActivity other = profile(10, "109001", "网友甲10");
        Host.click(other, R.id.other_at_him);
        Intent compose = Host.waitForStart(other);
        assertEquals(SendWbActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("网友甲10", compose.getBundleExtra("sendweibo").getString("nickName"));
    }

    @Test
    public void privateMessageIsSent() {
        // The service is created before the screens so that it exists when the message is sent;
        // the test makes no other use of it.
        Robolectric.buildService(WeiGuanjiaService.class).create();
        OtherActivity other = profile(10, "109001", "网友甲10");
        Host.click(other, R.id.other_primsg_him);
        SendPriMsgActivity send = Host.next(other, SendPriMsgActivity.class);
        Host.type(send, R.id.zhuanfa_edit, "你好");
        Host.click(send, R.id.hb_btn_right);
        Host.waitForToast("私信发送成功");
        // The first entry in ProfilePaths.priMsgs must carry the recipient's nickname and the
        // sender id built as thirdCode + "201".
        assertEquals("网友甲10", ProfilePaths.priMsgs.get(0).toNickName);
        assertEquals("10201", ProfilePaths.priMsgs.get(0).fromUserId);
    }

    @Test
    public void sinaUserIsSeenOnTheWeb() {
        OtherActivity other = profile(11, "119001", "网友甲11");
        // For thirdCode 11 the posts list is hidden and the private-message button only shows a
        // toast. The profile is seen in a web view whose URL ends in the otherUserId.
        assertEquals(View.GONE, other.findViewById(R.id.other_list).getVisibility());
        Host.click(other, R.id.other_primsg_him);
        assertEquals("对不起，该微博平台暂不支持该功能", ShadowToast.getTextOfLatestToast());
        Host.click(other, R.id.other_see_more);
        SeeSinaWbActivity web = Host.next(other, SeeSinaWbActivity.class);
        assertEquals("http://weibo.com/u/119001",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The profile opened from an @-mention: found by nickname, its lists then know the user's id. */
    static OtherFromAtActivity mentioned(int thirdCode, String nickName) {
        // Unlike profile, the bundle has no otherUserId or accountName, so the screen must look
        // the user up by nickname.
        Bundle b = new Bundle();
        b.putString("nickName", nickName);
        b.putInt("thirdCode", thirdCode);
        b.putInt("accountId", 201);
        b.putString("userId", thirdCode + "201");
        return Robolectric.buildActivity(OtherFromAtActivity.class,
                new Intent().putExtra("userinfo", b)).setup().get();
    }

    @Test
    public void mentionedUserIsFoundByNickname() {
        OtherActivity other = profile(10, "109002", "网友乙10");
        ListView posts = (ListView) other.findViewById(R.id.other_list);
        rows(posts, 2);
        // getView builds the second post row outside the list. Its content text must be a Spanned
        // with a clickable span at the '@'.
        TextView row = (TextView) posts.getAdapter().getView(1, null, posts).findViewById(R.id.wi_tv_content);
        Spanned body = (Spanned) row.getText();
        // getSpans on the empty range at the '@' index returns the spans that cover that
        // character; clicking the first one opens the profile of the mentioned user.
        body.getSpans(body.toString().indexOf('@'), body.toString().indexOf('@'), ClickableSpan.class)[0].onClick(row);
        OtherFromAtActivity at = Host.next(other, OtherFromAtActivity.class);
        // accountName is absent from mentioned's bundle, so this checks that the mention link
        // passes on the account name of the profile that held the post.
        assertEquals("人民网", at.getIntent().getBundleExtra("userinfo").getString("accountName"));
        ListView list = (ListView) at.findViewById(R.id.other_list);
        // Five posts and 22 fans are the same figures headerAndFivePosts shows for 109001.
        rows(list, 5);
        assertEquals("22", text(at, R.id.other_header_fensi));
        list.performItemClick(null, 2, 2);
        assertTrue(Host.waitForStart(at).getBundleExtra("weiboinfo").getString("msgUserImage_big").endsWith("_big.jpg"));
        Host.click(at, R.id.other_fensi);
        // Each list opened from this screen must show a full first page (20, 20 and 15), which
        // needs the id that the nickname lookup found.
        rows((ListView) Host.next(at, FansActivity.class).findViewById(R.id.fans_list), 20);
        Host.click(at, R.id.other_guanzhu);
        rows((ListView) Host.next(at, GuanzhuActivity.class).findViewById(R.id.fans_list), 20);
        Host.click(at, R.id.other_weibo);
        rows((ListView) Host.next(at, WeiBoActivity.class).findViewById(R.id.weibo_list), 15);
    }

    @Test
    public void mentionedSinaUserIsSeenOnTheWeb() {
        OtherFromAtActivity at = mentioned(11, "网友乙11");
        // A post count of 2 shows the nickname lookup has answered before the web link is tapped.
        Host.waitFor(() -> text(at, R.id.other_header_weibo).equals("2"));
        Host.click(at, R.id.other_see_more);
        SeeSinaWbActivity web = Host.next(at, SeeSinaWbActivity.class);
        assertEquals("http://weibo.com/u/119002",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // next consumed the web intent, so an empty queue shows no second screen was started.
        assertNull(shadowOf(at).getNextStartedActivity());
    }
}
