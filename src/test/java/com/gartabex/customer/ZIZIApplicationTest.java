package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gartabex.customer.model.Advertisement;
import com.gartabex.customer.model.DataResult;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpCookie;
import java.net.URI;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZIZIApplicationTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    /** J4: an Ion call from the app's context reaches the backend with the session's Authorization. */
    @Test
    public void ionRequestCarriesAuthorizationFromAuthCookie() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = server.openSession("U1001");
        HttpCookie cookie = new HttpCookie(".AuthCookie", token);
        cookie.setPath("/");
        cookie.setVersion(0);
        Ion.getDefault(app).getCookieMiddleware().getCookieManager().getCookieStore().add(URI.create("https://api.example/"), cookie);

        ResponseFuture<DataResult<Advertisement>> future = Ion.with(app)
                .load("https://api.example/svc/v1/app/getAdvertisement.app?")
                .as(new TypeToken<DataResult<Advertisement>>() {
                });
        long end = System.currentTimeMillis() + 20000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        DataResult<Advertisement> reply = future.get();

        assertEquals("basic " + token, server.lastAuthorization);
        assertEquals(1, reply.code);
        assertEquals(1, reply.result.size());
        assertEquals("https://api.example/svc/page/ad/spring.html", reply.result.get(0).AD_CONTENT);
    }
}
