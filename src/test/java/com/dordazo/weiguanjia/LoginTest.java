/*
 * Checks the login screen against the backend. A good login reaches the main tab and stores the
 * account data and preferences. A wrong password or an empty field keeps the user on the screen.
 * Building the screen fires onCreate once. setUp starts the backend and builds a fresh
 * LoginActivity for each test, but seededUserReachesTheMainScreen builds its own through
 * Host.login.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dordazo.weiguanjia.activity.LoginActivity;
import com.dordazo.weiguanjia.activity.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    LoginActivity login;

    @Before
    public void setUp() {
        Host.backend();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void seededUserReachesTheMainScreen() throws Exception {
        MainTabActivity main = Host.login("demo", "demo123");
        MyApplication app = (MyApplication) main.getApplication();
        // app.pass is read as a JSON object; for the seeded user its accountInfo array must hold
        // two entries.
        assertEquals(2, app.pass.getJSONArray("accountInfo").length());
        SharedPreferences prefs = main.getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals("demo", prefs.getString("loginName", null));
        // The defaults of null and 0 make a missing key fail rather than pass.
        assertEquals(1815, prefs.getInt("userId", 0));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Host.type(login, R.id.login_et_name, "demo");
        Host.type(login, R.id.login_et_password, "wrong");
        Host.click(login, R.id.login_btn_login);
        // The refusal arrives only after the request returns, so the toast is awaited. After it,
        // no queued intent and an unfinished activity show that the screen stayed.
        Host.waitForToast("用户名密码异常");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aScreenOnTheBaseClassIsCreatedOnce() {
        // A one-element array lets the anonymous callback change a counter captured from the
        // method, since a captured local must be effectively final.
        int[] created = {0};
        login.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { created[0]++; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // The callback was registered before this second LoginActivity is built, so only its
        // creation is counted. A count of 1 means onCreate was dispatched once.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(1, created[0]);
    }

    @Test
    public void emptyFieldSendsNothing() {
        Host.type(login, R.id.login_et_name, "demo");
        Host.click(login, R.id.login_btn_login);
        // The toast is read without waiting, so the missing password must be refused inside the
        // click handler. The test takes the still-enabled button as the sign that no request
        // began.
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login_btn_login).isEnabled());
    }
}
