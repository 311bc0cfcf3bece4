/*
 * Logs in, switches the main screen to its 设置 tab, and follows each settings entry. For each one
 * it checks what is stored in shared preferences, broadcast or started, and what the tab shows
 * afterwards. `setUp` waits until the tab's views exist, because every test finds its rows on
 * `main`. Several tests call the settings fragment's `onResume` directly, so that it re-reads the
 * stored choice without leaving the screen.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.dordazo.weiguanjia.activity.AboutActivity;
import com.dordazo.weiguanjia.activity.GuanfangzhActivity;
import com.dordazo.weiguanjia.activity.HelpActivity;
import com.dordazo.weiguanjia.activity.LoginActivity;
import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.activity.PicSetActivity;
import com.dordazo.weiguanjia.activity.WtfkActivity;
import com.dordazo.weiguanjia.activity.ZihaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.Store;

/** The 设置 tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    MainTabActivity main;

    @Before
    public void setUp() {
        main = Host.login("demo", "demo123");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("设置");
        // The tab's content is attached after the switch, so its rows are found only once `tpzl`
        // exists.
        Host.waitFor(() -> main.findViewById(R.id.tpzl) != null);
    }

    private String shown(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void pictureQualityIsStoredAndShown() {
        Host.click(main, R.id.tpzl);
        PicSetActivity set = Host.next(main, PicSetActivity.class);
        Host.click(set, R.id.di);
        assertTrue(set.isFinishing());
        // Choosing 低 is stored under `zhiliang` in the `tupian` preferences, and the chooser
        // closes itself.
        assertEquals("低", main.getSharedPreferences("tupian", Context.MODE_PRIVATE).getString("zhiliang", null));
        // Calling `onResume` makes the fragment read the preference again, so `tupian_size`
        // reflects the new value.
        main.getSupportFragmentManager().findFragmentByTag("设置").onResume();
        assertEquals("低", shown(R.id.tupian_size));
    }

    @Test
    public void textSizeIsStoredAndAnnounced() {
        Host.click(main, R.id.wbzh);
        ZihaoActivity set = Host.next(main, ZihaoActivity.class);
        Host.click(set, R.id.da);
        // 大 is stored as 18 in the `daxiao` preferences; the delta of 0 demands that exact value.
        assertEquals(18f, main.getSharedPreferences("daxiao", Context.MODE_PRIVATE).getFloat("size", 0), 0);
        // The first broadcast sent is the text-size change, and it carries the same 18 as an int
        // extra.
        Intent sent = shadowOf(main.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Constant.CHANGE_TEXTSIZE, sent.getAction());
        assertEquals(18, sent.getIntExtra("textSize", 0));
        assertTrue(set.isFinishing());
        main.getSupportFragmentManager().findFragmentByTag("设置").onResume();
        assertEquals("大", shown(R.id.ziti_size));
    }

    @Test
    public void versionCheckSaysCurrent() {
        Host.click(main, R.id.jiance);
        Host.waitForToast("当前已经是最新版本");
    }

    @Test
    public void newerVersionOffersTheDownload() {
        // the 首页 tab's own check, queued with its first page, has read the old version
        Host.waitForQueuedTasks();
        // Raised only after the queue is drained, so only the 设置 check sees the newer version and
        // shows its dialog.
        Store.version = "1.002";
        Host.click(main, R.id.jiance);
        // The dialog comes after the version answer arrives, so the test waits for it before
        // tapping.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming starts a VIEW intent on the download address.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = Host.waitForStart(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://z.people.com.cn/weiguanjia.apk", view.getDataString());
    }

    @Test
    public void feedbackIsSentWithTheLoginName() {
        Host.click(main, R.id.guanyu);
        AboutActivity about = Host.next(main, AboutActivity.class);
        Host.click(about, R.id.wtfk);
        WtfkActivity wtfk = Host.next(about, WtfkActivity.class);
        // An empty question is refused at once with a toast, with no request and no wait.
        Host.type(wtfk, R.id.edit, "");
        Host.click(wtfk, R.id.hb_btn_right);
        assertEquals("请输入需要反馈的问题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Host.type(wtfk, R.id.edit, "图片发不出去");
        Host.click(wtfk, R.id.hb_btn_right);
        Host.waitForToast("问题提交成功,我们会尽快解决并反馈给您");
        // The stored feedback joins a client prefix, the login name and the text with colons.
        assertEquals("Android客户端:demo:图片发不出去", Store.feedback.get(0));
        assertTrue(wtfk.isFinishing());
    }

    @Test
    public void helpAndOfficialAccounts() {
        Host.click(main, R.id.guanyu);
        AboutActivity about = Host.next(main, AboutActivity.class);
        Host.click(about, R.id.bzxx);
        HelpActivity help = Host.next(about, HelpActivity.class);
        assertEquals("帮助信息", ((TextView) help.findViewById(R.id.title)).getText().toString());
        Host.click(help, R.id.back);
        assertTrue(help.isFinishing());

        Host.click(about, R.id.gfwb);
        GuanfangzhActivity gf = Host.next(about, GuanfangzhActivity.class);
        // `rows` and `urls` are paired by index. Each click must start exactly one VIEW intent,
        // taken in order by `getNextStartedActivity`.
        int[] rows = { R.id.gf_dordazo, R.id.gf_xinlang, R.id.gf_tengxun, R.id.gf_souhu };
        String[] urls = { "http://t.example/official_account", "http://weibo.com/official_account",
                "http://t.qq.com/official_account", "http://t.sohu.com/u/1000000000" };
        for (int i = 0; i < rows.length; i++) {
            Host.click(gf, rows[i]);
            Intent view = shadowOf(gf).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }

    @Test
    public void logOutAfterConfirmingOpensTheLogin() {
        Host.click(main, R.id.zhuxiao);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // Logging out leaves `loginName` as an empty string rather than removing it; removal would
        // read as null here.
        assertEquals("", main.getSharedPreferences("login", Context.MODE_PRIVATE).getString("loginName", null));
    }
}
