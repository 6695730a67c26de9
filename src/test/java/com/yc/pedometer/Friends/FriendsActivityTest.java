/*
 * Tests the friends screen, which is opened from the Mine tab of the main screen. The screen loads
 * the server's friends page into a WebView and exposes a JavaScriptinterface under the name
 * "android". Each test starts the main screen, clicks through to the friends row, and builds
 * FriendsActivity from the intent that click started. The tests then call the bridge's methods
 * directly, as the page would, and check the JavaScript evaluated back, the header view, page
 * reloads, toasts and whether the screen finishes. The fields hold the screens and views
 * openFriends sets up, and tearDown uses them afterwards.
 */
package com.yc.pedometer.Friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.JavaScriptinterface;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.QQandWxLogin;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.server.FriendsHandler;
import com.yc.pedometer.server.StandInServer;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private Application app;
    private StandInServer server;
    /**
     * Set only by openFriends; tearDown destroys it without a null check, so every test here calls
     * openFriends.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<FriendsActivity> friendsScreen;
    private FriendsActivity friends;
    private WebView webView;
    private JavaScriptinterface bridge;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(app);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        // The tabs are single fragments: they leave the destroyed screen for the next test's.
        main.pause().stop().destroy();
    }

    /**
     * With 0 ms, idleFor runs only the tasks that are already due, without moving the looper
     * clock.
     */
    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the friends screen from the Mine tab's row; the page's calls go to its bridge. */
    private void openFriends() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the looper clock 2.5 s so that work the main screen posts with a delay runs
        // before the tab is clicked.
        idleFor(2500);
        main.get().findViewById(R.id.bottom_layout_personalcenter).performClick();
        FragmentMine.getInstance().getView().findViewById(R.id.rl_friends).performClick();
        // The intent is taken from the main screen's started activities and passed to
        // buildActivity, so the friends screen gets the same extras it would get in use.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), next.getComponent().getClassName());
        friendsScreen = Robolectric.buildActivity(FriendsActivity.class, next).setup();
        friends = friendsScreen.get();
        webView = friends.findViewById(R.id.friends_webview);
        // Returns the object the screen registered under "android", the same name the page's
        // script calls through.
        bridge = (JavaScriptinterface) shadowOf(webView).getJavascriptInterface("android");
    }

    @Test
    public void opensTheServersFriendsPageAndAnswersTodaysFiguresOfTheSyncedBand() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The band holds 1500 steps for today; the remembered address and bound status below make
        // the main screen connect to it and sync during openFriends.
        InMemoryBand.putInRange(new InMemoryBand(ADDRESS, "Band").addSteps(CalendarUtil.getCalendar(), 9, 1500));
        SPUtil.getInstance().setLastConnectDeviceAddress(ADDRESS);
        SPUtil.getInstance().setBindDeviceStatus(1);
        openFriends();

        String url = shadowOf(webView).getLastLoadedUrl();
        // The page URL must be the server's base URL plus the friends path, followed by a query
        // string.
        assertTrue(url, url.startsWith(server.getBaseUrl() + FriendsHandler.PATH + "?"));
        // The band's address appears URL-encoded, with each colon written as %3A.
        assertTrue(url, url.contains("mac=C0%3A01%3A02%3A03%3A04%3A05"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // getTodayDatas answers by evaluating setTodayDatas(json) in the WebView, which is why the
        // last evaluated script is read right after.
        bridge.getTodayDatas(ADDRESS);
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("setTodayDatas(") && answer.endsWith(")"));
        // Strips "setTodayDatas(" and the closing parenthesis to leave the JSON argument.
        JSONObject datas = new JSONObject(answer.substring("setTodayDatas(".length(), answer.length() - 1));
        StepOneDayAllInfo today = UTESQLOperate.getInstance(app).queryRunWalkInfo(CalendarUtil.getCalendar());
        assertEquals(ADDRESS, datas.getString("mac"));
        assertEquals(1500, datas.getInt("steps"));
        // Distance and calories must match today's row in the database within 0.001. JSON carries
        // them as doubles, while the row holds floats.
        assertEquals(today.getDistance(), (float) datas.getDouble("distance"), 0.001f);
        assertEquals(today.getCalories(), (float) datas.getDouble("calories"), 0.001f);
        // A positive value shows calories were actually computed from the synced steps rather than
        // left at zero.
        assertTrue(today.getCalories() > 0);
    }

    @Test
    public void thePagesCallsSetTheHeaderCancelAFriendAndLeaveTheScreen() throws Exception {
        openFriends();
        // Read after openFriends, so it is the openid the screen itself used.
        String openid = SPUtil.getInstance().getOpenID();
        FriendsHandler page = server.friends();
        page.addFriend(openid, "friend-1");
        page.addFriend(openid, "friend-2");

        // The token is issued by the same handler that keeps the friend list, for this openid.
        bridge.updateWebToken(page.token(openid));
        // The header change is posted to the main thread; idleFor(0) runs it before the text is
        // read.
        bridge.updateHeader("", 1, "");
        idleFor(0);
        assertEquals("Friend status: 1", ((TextView) friends.findViewById(R.id.tv_friends_status)).getText().toString());

        bridge.cancelFriends("friend-1");
        // Cancelling answers from another thread. Up to about five seconds of 25 ms polls wait
        // until the page has been reloaded exactly once.
        for (int i = 0; i < 200 && shadowOf(webView).getReloadInvocations() == 0; i++) {
            Thread.sleep(25);
            idleFor(0);
        }
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // Only the friend that was not cancelled remains on the server.
        assertEquals(List.of("friend-2"), page.friends(openid));

        bridge.toScanQRCode();
        idleFor(0);
        // The test environment has no app that can scan QR codes, so the call ends in this toast.
        assertEquals("No QR code scanner is installed", ShadowToast.getTextOfLatestToast());

        bridge.friendoff();
        idleFor(0);
        assertTrue(friends.isFinishing());
    }

    @Test
    public void signingInFromThePageGoesBackToTheFriendsScreenWhichLoadsThePageAgain() {
        // The visitor, past the first open.
        Activity firstOpen = Robolectric.buildActivity(QQandWxLogin.class).setup().get();
        // A visitor passes the first-open screen without signing in, which leaves the openid
        // empty; the URL then carries "openid=&".
        firstOpen.findViewById(R.id.btn_visitor).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(firstOpen).getNextStartedActivity().getComponent().getClassName());
        openFriends();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("openid=&"));

        bridge.jumpToLoginInterface();
        Intent next = shadowOf(friends).getNextStartedActivity();
        assertEquals(QQandWxLogin.class.getName(), next.getComponent().getClassName());
        // The friends screen is paused and stopped, as it would be while the login screen covers
        // it.
        friendsScreen.pause().stop();
        Activity login = Robolectric.buildActivity(QQandWxLogin.class, next).setup().get();
        login.findViewById(R.id.btn_wx_login).performClick();
        idleFor(0);
        // The login finishes itself and starts nothing, so the user lands back on the friends
        // screen.
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Restarting and resuming the friends screen reloads the page, this time with the openid
        // the login stored.
        friendsScreen.restart().resume();
        String openid = SPUtil.getInstance().getOpenID();
        assertFalse(openid.isEmpty());
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("openid=" + openid + "&"));
    }
}
