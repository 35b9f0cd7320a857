package com.gartabex.customer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.gartabex.customer.activity.LoginActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.wxapi.HttpUtil;
import com.google.gson.Gson;

import com.koushikdutta.ion.Ion;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: the backend stand-in with fresh state, and no session left in Ion
 * (a static instance that outlives a test) from the test before.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        Ion.getDefault(RuntimeEnvironment.getApplication()).getCookieMiddleware().clear();
    }

    /** Saves the seed's user as the logged-in account, as LoginActivity does. */
    protected UserTable loginAs(String empId) {
        UserTable user = new Gson().fromJson(server.find("users", "empId", empId), UserTable.class);
        AccountData.saveAccount(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Fills the phone, asks for the code, types the code the server sent and taps login (LoginActivity). */
    protected LoginActivity logIn(Intent intent, String phone, boolean rightCode) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.name)).setText(phone);
        login.findViewById(R.id.sms_send).performClick();
        String code = until(() -> server.verifyCode(phone));
        ((EditText) login.findViewById(R.id.sms_key)).setText(rightCode ? code : (code.startsWith("9") ? "0" : "9") + code.substring(1));
        login.findViewById(R.id.login).performClick();
        until(() -> login.isFinishing() || String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提示信息"));
        return login;
    }

    /** Sets this device's position, as the location provider would. */
    protected static void locate(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** The visible view showing the text (or described by it) under the root, waiting for it. */
    protected static View view(View root, String text) throws Exception {
        View found = until(() -> {
            ArrayList<View> views = new ArrayList<>();
            root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return views.isEmpty() ? null : views.get(0);
        });
        assertNotNull("no view shows " + text, found);
        return found;
    }

    /** The page the web view was given, fetched as the web view fetches it. */
    protected static String page(WebView web) {
        return new String(HttpUtil.httpGet(shadowOf(web).getLastLoadedUrl()), StandardCharsets.UTF_8);
    }

    /** Drags the pull-to-refresh view down at the list's top, or up past its last row, as a finger does. */
    public static void pull(ViewGroup pull, ListView list, boolean up) {
        list.setSelection(up ? list.getCount() - 1 - list.getFooterViewsCount() : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long now = SystemClock.uptimeMillis();
        int from = up ? 300 : 0;
        int step = up ? -20 : 20;
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int y = from + step; y >= 0 && y <= 300; y += step) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300 - from, 0));
    }

    /** Runs the main looper (and its clock) until the condition holds: replies arrive on it. */
    public static <T> T until(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        T value = condition.call();
        while ((value == null || Boolean.FALSE.equals(value)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            value = condition.call();
        }
        return value;
    }

    /** The next activity the app starts. */
    public static Intent nextActivity() throws Exception {
        Intent intent = until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull("no activity started", intent);
        return intent;
    }
}
