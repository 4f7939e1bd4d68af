package app.trans.net;

import app.net.NetworkClient;

import g.b.a.a.d.b;
import g.b.a.a.d.c_2;
import g.b.a.a.f.a;
import g.b.a.a.f.d_2;
import g.b.a.a.f.e_2;
import g.b.a.a.f.h_2;

/**
 * HTTPS client for /textread. Unlike the other clients, its instance is created on the first
 * getInstance call.
 */
public class TextReadHttpsClient extends g.b.a.a.b.b {
    public static TextReadHttpsClient instance;
    public static TextReadHttpsClient getInstance() {
        if(instance == null) {
            // The lock is taken on NetworkClient.class, so it is shared with any other code that
            // synchronises on that class.
            synchronized (NetworkClient.class) {
                if(instance == null) {
                    instance = new TextReadHttpsClient();
                }
            }
        }

        return instance;
    }

    public static final String HOST = "read-api.example";

    @Override
    public void i(h_2 profile) {
        // Every profile passed in has HTTPS and HOST set on it before the base class receives it.
        profile.o(g.b.a.a.d.d_2.HTTPS);
        profile.m(HOST);
        super.i(profile);
    }

    
    public void submitAsync(String src, String type, String url, a callback) {
        d_2 request = new d_2(b.POST_FORM, "/textread");
        // These form fields match TextReadHttpClient exactly. Only the scheme set in i differs.
        request.i("src", src, c_2.BODY, false);
        request.i("type", type, c_2.BODY, false);
        request.i("url", url, c_2.BODY, false);
        b(request, callback);
    }

    
    public e_2 submitSync(String src, String type, String url) {
        d_2 request = new d_2(b.POST_FORM, "/textread");
        request.i("src", src, c_2.BODY, false);
        request.i("type", type, c_2.BODY, false);
        request.i("url", url, c_2.BODY, false);
        return c(request);
    }
}
