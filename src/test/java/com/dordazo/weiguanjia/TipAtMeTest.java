/*
 * Opens @我的 from the 提醒 tab and checks the mention list: its first page of 15, loading more, and
 * opening a post's detail. The list helpers (`rows`, `more`) come from `TipCommentsTest`. Their
 * counts leave out the footer row.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import com.dordazo.weiguanjia.activity.AtMeActivity;
import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.activity.WeiBoDetailActivity;
import com.dordazo.weiguanjia.bean.Weibo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** @我的, opened from the 提醒 tab: the posts that mention the platform user. */
@RunWith(RobolectricTestRunner.class)
public class TipAtMeTest {

    AtMeActivity atMe;
    ListView list;

    @Before
    public void setUp() {
        MainTabActivity main = Host.login("demo", "demo123");
        TipTabTest.open(main).getView().findViewById(R.id.atme).performClick();
        atMe = Host.next(main, AtMeActivity.class);
        list = (ListView) atMe.findViewById(R.id.atme_list);
    }

    Weibo post(int position) {
        return (Weibo) list.getAdapter().getItem(position);
    }

    @Test
    public void mentionsLoadMore() {
        // The first page holds 15 mentions, newest first, starting at number 17.
        assertEquals(15, TipCommentsTest.rows(list, 15));
        assertEquals("@人民网 提到你17", post(0).getContentBody());
        TipCommentsTest.more(list);
        // Loading more adds the remaining 2. Every one of the 17 keeps the `@人民网 ` prefix.
        assertEquals(17, TipCommentsTest.rows(list, 17));
        for (int i = 0; i < 17; i++) {
            assertTrue(post(i).getContentBody().startsWith("@人民网 "));
        }
    }

    @Test
    public void opensAPostsDetail() {
        TipCommentsTest.rows(list, 15);
        // Row 1 is the second newest mention, number 16.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        WeiBoDetailActivity detail = Host.next(atMe, WeiBoDetailActivity.class);
        Bundle info = detail.getIntent().getBundleExtra("weiboinfo");
        assertEquals("@人民网 提到你16", info.getString("contentBody"));
        assertEquals("读者丙10", info.getString("nickName"));
        // The detail gets the post's text, author and platform number (`from` 10) in its
        // `weiboinfo` bundle.
        assertEquals(10, info.getInt("from"));
    }
}
