package app.trans.net;

import g.b.a.a.d.b;
import g.b.a.a.d.c_2;
import g.b.a.a.f.a;
import g.b.a.a.f.d_2;
import g.b.a.a.f.e_2;
import g.b.a.a.f.h_2;

/**
 * Plain HTTP client for the /textread endpoint. A single instance is created eagerly when the
 * class loads and shared by all callers.
 */
public class TextReadHttpClient extends g.b.a.a.b.b {
    public static TextReadHttpClient instance = new TextReadHttpClient();

    public static TextReadHttpClient getInstance() {
        return instance;
    }

    public static final String HOST = "read-api.example";

    @Override
    public void i(h_2 profile) {
        // Every profile passed in has HTTP and HOST set on it before the base class receives it.
        profile.o(g.b.a.a.d.d_2.HTTP);
        profile.m(HOST);
        super.i(profile);
    }

    
    public void submitAsync(String src, String type, String url, a callback) {
        d_2 request = new d_2(b.POST_FORM, "/textread");
        // All three fields go into the form body. The last argument is false here, while the
        // /trans clients pass true.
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
