/*
 * Opens 评论 from the 提醒 tab and checks received comments (first page, load more, delete) and sent
 * comments. It also provides list helpers that the other 提醒 tests reuse: `rows` waits on a list's
 * fill level, `more` taps its footer, and `answered` counts finished requests for one path.
 * Switching to the 发出的评论 tab needs `executePendingTransactions` before its list can be found.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.activity.PingLunActivity;
import com.dordazo.weiguanjia.activity.Tip;
import com.dordazo.weiguanjia.bean.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** 评论, opened from the 提醒 tab: the comments received (load more, delete) and sent. */
@RunWith(RobolectricTestRunner.class)
public class TipCommentsTest {

    MainTabActivity main;
    Tip tip;
    PingLunActivity comments;

    @Before
    public void setUp() {
        main = Host.login("demo", "demo123");
        tip = TipTabTest.open(main);
        tip.getView().findViewById(R.id.pinglun).performClick();
        comments = Host.next(main, PingLunActivity.class);
    }

    /** The rows a list shows once it holds at least n, less its footer. */
    static int rows(ListView list, int n) {
        // The adapter always ends with a footer, so count − 1 is the number of real rows. For
        // example, 16 adapter items mean 15 rows, which satisfies n = 15.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - 1 >= n);
        return list.getAdapter().getCount() - 1;
    }

    /** Taps the list's footer (加载更多). */
    static void more(ListView list) {
        // The footer is the adapter's last position. Its view is built and clicked directly,
        // because it need not be on screen.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    static Reply reply(ListView list, int position) {
        return (Reply) list.getAdapter().getItem(position);
    }

    /** Counts the app's requests to this path whose answer has been handled, from now on. */
    static AtomicInteger answered(String path) {
        AtomicInteger n = new AtomicInteger();
        ((MyApplication) RuntimeEnvironment.getApplication()).mQueue.addRequestFinishedListener(r -> {
            if (r.getUrl().endsWith(path)) {
                n.incrementAndGet();
            }
        });
        return n;
    }

    @Test
    public void receivedCommentsLoadMore() {
        ListView list = (ListView) comments.findViewById(R.id.received_pl_list);
        assertEquals(15, rows(list, 15));
        assertEquals("评论17", reply(list, 0).getReplyBody());
        assertEquals("读者丙10", reply(list, 0).getUsers().getNickName());
        more(list);
        assertEquals(17, rows(list, 17));
        assertEquals("评论1", reply(list, 16).getReplyBody());
    }

    @Test
    public void leavingBeforeTheFirstAnswers() {
        // Waits for the first screen's list to finish loading, so its request is over before the
        // counters start.
        rows((ListView) comments.findViewById(R.id.received_pl_list), 15);
        AtomicInteger received = answered("/reply/thirdToMeReplyList.action");
        AtomicInteger sent = answered("/reply/thirdByMeReplyList.action");
        tip.getView().findViewById(R.id.pinglun).performClick();
        // A second comments screen is built from the started intent. It switches to 发出的评论 and is
        // then destroyed at once.
        ActivityController<PingLunActivity> again = Robolectric.buildActivity(PingLunActivity.class, Host.waitForStart(main)).setup();
        ((FragmentTabHost) again.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("发出的评论");
        again.get().getSupportFragmentManager().executePendingTransactions();
        again.pause().stop().destroy();
        // Each list path must still be answered exactly once, both for the received tab and for
        // the sent tab chosen just before leaving.
        Host.waitFor(() -> received.get() == 1 && sent.get() == 1);
    }

    @Test
    public void deletesAReceivedComment() {
        ListView list = (ListView) comments.findViewById(R.id.received_pl_list);
        rows(list, 15);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Tapping a comment opens a dialog; its `build_text` entry deletes that comment.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.build_text).performClick();
        Host.waitForToast("评论删除成功");
        // The deleted newest comment leaves 14 rows, with 评论16 now on top.
        assertEquals(14, list.getAdapter().getCount() - 1);
        assertEquals("评论16", reply(list, 0).getReplyBody());
    }

    @Test
    public void sentComments() {
        ((FragmentTabHost) comments.findViewById(android.R.id.tabhost)).setCurrentTabByTag("发出的评论");
        // Runs the pending tab switch so that the sent list's view exists before it is looked up.
        comments.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) comments.findViewById(R.id.sended_pl_list);
        assertEquals(3, rows(list, 3));
        assertEquals("发出的评论3", reply(list, 0).getReplyBody());
        // A sent comment also carries the body of the post it answers.
        assertEquals("读者丙10的微博", reply(list, 0).getContentBody());
    }
}
