/*
 * Opens 私信 from the 提醒 tab and checks several things: the received and sent lists with paging, the
 * unread count cleared by opening, leaving the screen early, Sina's refusal, and a message's
 * detail with reply and delete. It reuses `TipCommentsTest`'s `rows`, `more` and `answered`.
 * `detail` builds on `open`, picking the newest received message. Some tests create
 * `WeiGuanjiaService` first, so that it exists while the messages are opened or sent.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.TextView;

import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.activity.PriMsgActivity;
import com.dordazo.weiguanjia.activity.PriMsgDetailActivity;
import com.dordazo.weiguanjia.activity.SendPriMsgActivity;
import com.dordazo.weiguanjia.activity.Tip;
import com.dordazo.weiguanjia.bean.PrivMsg;
import com.dordazo.weiguanjia.service.WeiGuanjiaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** 私信, opened from the 提醒 tab: received and sent messages, a message's detail, reply and delete. */
@RunWith(RobolectricTestRunner.class)
public class TipPriMsgTest {

    MainTabActivity main;
    Tip tip;

    @Before
    public void setUp() {
        main = Host.login("demo", "demo123");
        tip = TipTabTest.open(main);
    }

    PriMsgActivity open() {
        tip.getView().findViewById(R.id.primsg).performClick();
        return Host.next(main, PriMsgActivity.class);
    }

    static PrivMsg msg(ListView list, int position) {
        return (PrivMsg) list.getAdapter().getItem(position);
    }

    @Test
    public void openingClearsTheMessageCount() {
        Robolectric.buildService(WeiGuanjiaService.class).create();
        open();
        // Waits until `stub.TipPaths.seen` holds 17 entries, so that opening the messages has been
        // recorded before the badges are read.
        Host.waitFor(() -> stub.TipPaths.seen.size() == 17);
        // A freshly built main screen reads the badges again. The comment badge still shows 17,
        // but the message badge is gone.
        Tip again = TipTabTest.open(Robolectric.buildActivity(MainTabActivity.class).setup().get());
        assertEquals("17", TipTabTest.badge(again, R.id.pl_text));
        assertNull(TipTabTest.badge(again, R.id.sx_text));
    }

    @Test
    public void receivedMessagesLoadMore() {
        ListView list = (ListView) open().findViewById(R.id.received_msg_list);
        assertEquals(15, TipCommentsTest.rows(list, 15));
        assertEquals("私信17", msg(list, 0).getContentBody());
        assertEquals("读者丙10", msg(list, 0).getUsers().getNickName());
        TipCommentsTest.more(list);
        assertEquals(17, TipCommentsTest.rows(list, 17));
    }

    @Test
    public void sentMessagesLoadEachPageOnce() {
        PriMsgActivity msgs = open();
        ((FragmentTabHost) msgs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("发出的私信");
        msgs.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) msgs.findViewById(R.id.sended_msg_list);
        // The sent list loads in pages of 15, giving 15, then 30, then 35 rows once the last
        // partial page of 5 arrives.
        TipCommentsTest.rows(list, 15);
        TipCommentsTest.more(list);
        TipCommentsTest.rows(list, 30);
        TipCommentsTest.more(list);
        assertEquals(35, TipCommentsTest.rows(list, 35));
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 35; i++) {
            ids.add(msg(list, i).getPrivMsgId());
        }
        // 35 distinct ids prove that no page was added twice. The oldest message ends up last.
        assertEquals(35, ids.size());
        assertEquals("发出的私信1", msg(list, 34).getContentBody());
    }

    @Test
    public void leavingBeforeTheFirstAnswers() {
        AtomicInteger received = TipCommentsTest.answered("/primsg/thirdRecvPriMsgList.action");
        AtomicInteger sent = TipCommentsTest.answered("/primsg/thirdSendPriMsgList.action");
        tip.getView().findViewById(R.id.primsg).performClick();
        Intent intent = Host.waitForStart(main);
        // left just after 发出的私信 is chosen
        ActivityController<PriMsgActivity> msgs = Robolectric.buildActivity(PriMsgActivity.class, intent).setup();
        // The first screen leaves right after switching to the sent tab.
        tabs(msgs).setCurrentTabByTag("发出的私信");
        msgs.get().getSupportFragmentManager().executePendingTransactions();
        msgs.pause().stop().destroy();
        // shown on 发出的私信, and left just after 收到的私信 is chosen
        msgs = Robolectric.buildActivity(PriMsgActivity.class, intent).create();
        tabs(msgs).setCurrentTabByTag("发出的私信");
        msgs.start().postCreate(null).resume().visible();
        tabs(msgs).setCurrentTabByTag("收到的私信");
        msgs.get().getSupportFragmentManager().executePendingTransactions();
        msgs.pause().stop().destroy();
        // With two screens each asking once per tab, every list path must be answered exactly
        // twice.
        Host.waitFor(() -> received.get() == 2 && sent.get() == 2);
    }

    static FragmentTabHost tabs(ActivityController<PriMsgActivity> msgs) {
        return (FragmentTabHost) msgs.get().findViewById(android.R.id.tabhost);
    }

    @Test
    public void sinaRefusesMessages() {
        // After this choice on the 提醒 tab, the 私信 entry only shows a Sina refusal toast, and no
        // screen opens.
        TipTabTest.choose(tip, 0, 1);
        tip.getView().findViewById(R.id.primsg).performClick();
        Host.waitForToast("对不起，新浪微博平台暂不支持该功能");
    }

    /** Opens the detail of the newest received message. */
    static PriMsgDetailActivity detail(PriMsgActivity msgs) {
        ListView list = (ListView) msgs.findViewById(R.id.received_msg_list);
        TipCommentsTest.rows(list, 15);
        // Position 0 is the newest received message, 私信17.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return Host.next(msgs, PriMsgDetailActivity.class);
    }

    @Test
    public void repliesToAMessage() {
        PriMsgActivity msgs = open();
        PriMsgDetailActivity detail = detail(msgs);
        assertEquals("私信17", ((TextView) detail.findViewById(R.id.wi_tv_content)).getText().toString());
        Host.click(detail, R.id.report);
        SendPriMsgActivity send = Host.next(detail, SendPriMsgActivity.class);
        Bundle info = send.getIntent().getBundleExtra("info");
        // The reply screen receives both user ids in its `info` bundle, and its title names the
        // sender.
        assertEquals("109003", info.getString("otherUserId"));
        assertEquals("10201", info.getString("userId"));
        assertEquals("私信读者丙10", ((TextView) send.findViewById(R.id.title)).getText().toString());
        Robolectric.buildService(WeiGuanjiaService.class).create();
        Host.type(send, R.id.zhuanfa_edit, "回信");
        Host.click(send, R.id.hb_btn_right);
        Host.waitForToast("私信发送成功");
    }

    @Test
    public void deletesAMessage() {
        Robolectric.buildService(WeiGuanjiaService.class).create();
        PriMsgActivity msgs = open();
        PriMsgDetailActivity detail = detail(msgs);
        Host.click(detail, R.id.delete);
        Host.waitForToast("私信删除成功");
        // Reopening the list shows 私信16 on top, because the deleted 私信17 is gone.
        ListView list = (ListView) open().findViewById(R.id.received_msg_list);
        TipCommentsTest.rows(list, 15);
        assertEquals("私信16", msg(list, 0).getContentBody());
    }
}
