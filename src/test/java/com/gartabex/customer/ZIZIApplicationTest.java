/*
 * Checks that the application's Ion client sends the session token from the .AuthCookie cookie as
 * a "basic" Authorization header. It also checks that the advert endpoint's reply parses into a
 * DataResult of Advertisement with one advert.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gartabex.customer.model.Advertisement;
import com.gartabex.customer.model.DataResult;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpCookie;
import java.net.URI;

public class ZIZIApplicationTest extends AppTest {

    /** An Ion call from the app's context reaches the backend with the session's Authorization. */
    @Test
    public void ionRequestCarriesAuthorizationFromAuthCookie() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = server.openSession("U1001");
        HttpCookie cookie = new HttpCookie(".AuthCookie", token);
        // Path "/" and version 0 make this a plain Netscape-style cookie that matches every path
        // on the host.
        cookie.setPath("/");
        cookie.setVersion(0);
        // The cookie goes into Ion's default cookie store under the backend's base URI, the store
        // that requests from this context read.
        Ion.getDefault(app).getCookieMiddleware().getCookieManager().getCookieStore().add(URI.create("https://api.example/"), cookie);

        ResponseFuture<DataResult<Advertisement>> future = Ion.with(app)
                .load("https://api.example/svc/v1/app/getAdvertisement.app?")
                .as(new TypeToken<DataResult<Advertisement>>() {
                });
        // The future is read only once it is done. Otherwise reply stays null and the assertions
        // below fail.
        DataResult<Advertisement> reply = until(() -> future.isDone()) ? future.get() : null;

        assertEquals("basic " + token, server.lastAuthorization);
        assertEquals(1, reply.code);
        assertEquals(1, reply.result.size());
        assertEquals("https://api.example/svc/page/ad/spring.html", reply.result.get(0).AD_CONTENT);
    }
}
