/*
 * Exercises the write screen under Robolectric with the backend service created, so a send leaves
 * a SEND_WEIBO broadcast that lastSend can read back. open builds SendWbActivity from the same
 * sendweibo bundle the tabs pass, focuses the text box and settles the main looper. tab, row and
 * answer then tap the panel strip, list rows and dialog buttons, and each ends with settle so
 * posted work runs before the next assertion. Drafts saved by leaving one editor are listed by the
 * next editor opened.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.activity.SendWbActivity;
import com.dordazo.weiguanjia.service.WeiGuanjiaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Writing a post on SendWbActivity: text, emoticons, platforms, signers, categories, clearing, drafts. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    /** Logs in, lets the host create the service, and opens the write screen as the tabs do. */
    static SendWbActivity open(int accountId, String accountName, int userType, String nickName) {
        // Each call logs in again and creates another service; the overload that takes a main
        // screen opens several editors in one session.
        return open(main(), accountId, accountName, userType, nickName);
    }

    /** Logs in and lets the host create the service the main screen started. */
    static MainTabActivity main() {
        MainTabActivity main = Host.login("demo", "demo123");
        // Robolectric only records the started service; the intent is resolved against the
        // manifest to check that it names WeiGuanjiaService, then the service is created from that
        // same intent so it sees the extras the main screen set.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(WeiGuanjiaService.class.getName(),
                main.getPackageManager().resolveService(service, 0).serviceInfo.name);
        Robolectric.buildService(WeiGuanjiaService.class, service).create();
        return main;
    }

    static SendWbActivity open(MainTabActivity main, int accountId, String accountName, int userType, String nickName) {
        // The keys mirror those the 我的 and 首页 tabs put in the sendweibo extra; a non-empty
        // nickName is prefilled as an @-mention, as typingShowsTheRemainingCount checks.
        Bundle b = new Bundle();
        b.putInt("accountId", accountId);
        b.putString("accountName", accountName);
        b.putInt("userType", userType);
        b.putString("nickName", nickName);
        SendWbActivity send = Robolectric.buildActivity(SendWbActivity.class,
                new Intent(main, SendWbActivity.class).putExtra("sendweibo", b)).setup().get();
        // the text box the screen focuses is the window's focus, as on a device
        shadowOf(send).setCurrentFocus(send.findViewById(R.id.weibo_edit));
        // Settling lets layout and posted setup work finish before a test reads the views.
        settle();
        return send;
    }

    /** Runs the main thread a little, so that views lay out. */
    static void settle() {
        // idleFor advances the looper clock by 100 ms and runs whatever falls due by then, so work
        // posted with a longer delay needs another call or Host.waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a tab of the panel strip (0 picture, 1 platform, 2 emoticon, 3 signer, 4 category, 5 draft). */
    static void tab(SendWbActivity send, int position) {
        // The strip is taken as the first child of category_layout; the same index is passed as
        // position and id with a null view, and a change of that layout makes the cast fail.
        AbsListView strip = (AbsListView) ((ViewGroup) send.findViewById(R.id.category_layout)).getChildAt(0);
        strip.performItemClick(null, position, position);
        settle();
    }

    /** Taps a button of the dialog shown last. */
    static void answer(int which) {
        // Throws NullPointerException if no dialog has been shown yet in this test.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        settle();
    }

    /** Taps row i of a list once its rows are shown. */
    static void row(SendWbActivity send, int listId, int i) {
        AbsListView list = (AbsListView) send.findViewById(listId);
        // Rows exist only after layout, so every poll settles first and waits until child i
        // exists, which lets performItemClick receive the real row view.
        Host.waitFor(() -> { settle(); return list.getChildCount() > i; });
        // getChildAt counts visible children, so i equals the adapter position only while the list
        // is scrolled to its top.
        list.performItemClick(list.getChildAt(i), i, i);
        settle();
    }

    static ToggleButton platform(SendWbActivity send, int id) {
        return (ToggleButton) send.findViewById(id);
    }

    static void send(SendWbActivity send) {
        Host.click(send, R.id.hb_btn_right);
    }

    @Test
    public void typingShowsTheRemainingCount() {
        SendWbActivity send = open(201, "人民网", 1, "网友甲10");
        // The nickName given to open becomes the initial text: an @, the name and one space.
        assertEquals("@网友甲10 ", ((EditText) send.findViewById(R.id.weibo_edit)).getText().toString());
        Host.type(send, R.id.weibo_edit, "你好abc");
        // weiboUpdater_del_num holds the remaining count as text, so it is compared as a string.
        assertEquals("136", ((TextView) send.findViewById(R.id.weiboUpdater_del_num)).getText().toString());
    }

    @Test
    public void emoticonIsInsertedAndDeletedWhole() {
        SendWbActivity send = open(201, "人民网", 1, "");
        Host.type(send, R.id.weibo_edit, "好");
        EditText edit = (EditText) send.findViewById(R.id.weibo_edit);
        // The cursor goes after 好 so the emoticon is inserted there.
        edit.setSelection(1);
        tab(send, 2);
        AbsListView page = (AbsListView) ((ViewGroup) send.findViewById(R.id.viewpager)).getChildAt(0);
        // Item 0 of the first emoticon page inserts [微笑] at the cursor.
        page.performItemClick(null, 0, 0);
        assertEquals("好[微笑]", edit.getText().toString());
        // Item 27 acts as delete: with the cursor right after [微笑] the whole bracketed token goes,
        // not only its last character.
        page.performItemClick(null, 27, 27);
        assertEquals("好", edit.getText().toString());
        Host.type(send, R.id.weibo_edit, "好]");
        // With text 好] and the cursor after the ], there is no opening bracket to match, so delete
        // removes that one character and leaves 好.
        edit.setSelection(2);
        page.performItemClick(null, 27, 27);
        assertEquals("好", edit.getText().toString());
    }

    @Test
    public void platformsMustBeChosenAndNotExpired() {
        SendWbActivity send = open(201, "人民网", 1, "");
        Host.type(send, R.id.weibo_edit, "内容");
        send(send);
        // With no platform toggle checked, sending is refused before any other check.
        assertEquals("请选择需要发布的平台", ShadowToast.getTextOfLatestToast());
        tab(send, 1);
        // The platform panel shows every toggle of this account, including ones the test does not
        // use.
        assertEquals(View.VISIBLE, platform(send, R.id.xinhua_third_icon).getVisibility());
        platform(send, R.id.dordazo_third_icon).setChecked(true);
        platform(send, R.id.souhu_third_icon).setChecked(true);
        send(send);
        // The expiry check runs on send and names the expired platform; the screen stays open.
        assertEquals("搜狐微博账号已过期，请到PC端延长授权或者手动取消同步到该平台", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
    }

    @Test
    public void signerIsRequiredForUserType2AndSent() throws Exception {
        // userType 2 makes a signer required; account 202 is the 人民时评 group.
        SendWbActivity send = open(202, "人民时评", 2, "");
        Host.type(send, R.id.weibo_edit, "时评一则");
        tab(send, 1);
        platform(send, R.id.xinlang_third_icon).setChecked(true);
        send(send);
        assertEquals("请选择签发人", ShadowToast.getTextOfLatestToast());
        tab(send, 3);
        // Row 1 of the signer list belongs to user 302, which is what the broadcast carries below.
        row(send, R.id.qianfa_list, 1);
        send(send);
        assertTrue(send.isFinishing());
        Bundle sent = lastSend(send);
        assertEquals("1", sent.getString("isSign"));
        assertEquals("302", sent.getString("signToUserId"));
        // targetStr holds the code of the one checked platform, 11 for the toggle checked above.
        assertEquals("11", sent.getString("targetStr"));
        // The success toast comes only after the broadcast is handled, so it is waited for.
        Host.waitForToast("微博发送成功");
    }

    @Test
    public void categoryIsChosenAndReTapGoesBackToNone() {
        SendWbActivity send = open(201, "人民网", 1, "");
        Host.type(send, R.id.weibo_edit, "分类");
        tab(send, 4);
        // Row 2 is the 通知 category; tapping it a second time goes back to row 0, which is none.
        row(send, R.id.fenlei_list, 2);
        AbsListView list = (AbsListView) send.findViewById(R.id.fenlei_list);
        assertEquals("通知", ((TextView) list.getChildAt(2).findViewById(R.id.text)).getText().toString());
        row(send, R.id.fenlei_list, 2);
        assertTrue(((ToggleButton) list.getChildAt(0).findViewById(R.id.xuanze)).isChecked());
        tab(send, 1);
        platform(send, R.id.dordazo_third_icon).setChecked(true);
        send(send);
        // With none ticked, the broadcast carries contentType 0.
        assertEquals("0", lastSend(send).getString("contentType"));
    }

    @Test
    public void reopenedCategoryPanelTicksNone() {
        SendWbActivity send = open(201, "人民网", 1, "");
        tab(send, 4);
        row(send, R.id.fenlei_list, 2);
        tab(send, 4); // closes the panel
        tab(send, 4);
        AbsListView list = (AbsListView) send.findViewById(R.id.fenlei_list);
        // Reopening rebuilds the list, so once rows exist row 0 is ticked again and the earlier
        // choice of row 2 is dropped.
        Host.waitFor(() -> ((ToggleButton) list.getChildAt(0).findViewById(R.id.xuanze)).isChecked());
        assertFalse(((ToggleButton) list.getChildAt(2).findViewById(R.id.xuanze)).isChecked());
    }

    @Test
    public void clearingAsksAndEmptiesTheText() {
        SendWbActivity send = open(201, "人民网", 1, "网友甲10");
        // The clear button asks first; only the positive answer empties the box, the @ prefill
        // included.
        Host.click(send, R.id.weiboUpdater_del);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", ((EditText) send.findViewById(R.id.weibo_edit)).getText().toString());
    }

    @Test
    public void draftIsSavedOnLeavingAndPickedBack() {
        SendWbActivity send = open(201, "人民网", 1, "");
        Host.type(send, R.id.weibo_edit, "未写完的微博");
        // Leaving with text asks whether to keep it; the positive answer saves a draft and
        // finishes the editor.
        Host.click(send, R.id.back);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(send.isFinishing());

        // A new editor under a new login still lists the saved draft.
        SendWbActivity again = open(201, "人民网", 1, "");
        tab(again, 5);
        // The row is tapped twice, after which the draft's text is in the box.
        row(again, R.id.caogao_list, 0);
        row(again, R.id.caogao_list, 0);
        assertEquals("未写完的微博", ((EditText) again.findViewById(R.id.weibo_edit)).getText().toString());
        tab(again, 5); // closes the panel
        tab(again, 5);
        // The picked draft is removed: the reopened panel finds none and toasts instead of
        // listing.
        assertEquals("草稿箱里没有草稿", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingADraftLeavesANewerOneItBegins() {
        MainTabActivity main = main();
        // Both drafts are saved through the same main screen, each from a fresh editor.
        for (String text : new String[] { "草稿", "草稿二" }) {
            SendWbActivity send = open(main, 201, "人民网", 1, "");
            Host.type(send, R.id.weibo_edit, text);
            Host.click(send, R.id.back);
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        SendWbActivity send = open(main, 201, "人民网", 1, "");
        tab(send, 5);
        // Row 1 holds 草稿, the first one saved, so drafts are listed newest first.
        row(send, R.id.caogao_list, 1);
        assertEquals("草稿", ((EditText) send.findViewById(R.id.weibo_edit)).getText().toString());
        tab(send, 5); // closes the panel
        tab(send, 5);
        AbsListView list = (AbsListView) send.findViewById(R.id.caogao_list);
        // Only the draft not picked is left, the newer 草稿二.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("草稿二", ((Map<?, ?>) list.getAdapter().getItem(0)).get("caogao_item_text"));
    }

    /** The bundle of the last SEND_WEIBO broadcast. */
    static Bundle lastSend(SendWbActivity send) {
        // Each later match overwrites found, so the last SEND_WEIBO broadcast wins; null comes
        // back if none was sent.
        Bundle found = null;
        for (Intent i : shadowOf(send.getApplication()).getBroadcastIntents()) {
            if (Constant.SEND_WEIBO.equals(i.getAction())) {
                found = i.getBundleExtra("sendweibo");
            }
        }
        return found;
    }
}
