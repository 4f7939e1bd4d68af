package app.trans.net;

import g.b.a.a.d.b;
import g.b.a.a.d.c_2;
import g.b.a.a.f.a;
import g.b.a.a.f.d_2;
import g.b.a.a.f.e_2;
import g.b.a.a.f.h_2;

/**
 * Plain HTTP client for the /trans endpoint, created eagerly as one shared instance.
 */
public class TransHttpClient extends g.b.a.a.b.b {

    public static TransHttpClient instance = new TransHttpClient();

    public static TransHttpClient getInstance() {
        return instance;
    }

    public static final String HOST = "translate-api.example";

    @Override
    public void i(h_2 profile) {
        // Every profile passed in has HTTP and HOST set on it before the base class receives it.
        profile.o(g.b.a.a.d.d_2.HTTP);
        profile.m(HOST);
        super.i(profile);
    }

    
    public void submitAsync(String q, String d, String s, a callback) {
        d_2 request = new d_2(b.POST_FORM, "/trans");
        // q, d and s go into the form body with the last argument true, unlike the /textread
        // clients.
        request.i("q", q, c_2.BODY, true);
        request.i("d", d, c_2.BODY, true);
        request.i("s", s, c_2.BODY, true);
        b(request, callback);
    }

    
    public e_2 submitSync(String q, String d, String s) {
        d_2 request = new d_2(b.POST_FORM, "/trans");
        request.i("q", q, c_2.BODY, true);
        request.i("d", d, c_2.BODY, true);
        request.i("s", s, c_2.BODY, true);
        return c(request);
    }
}
