/*
 * A Retrofit converter factory that passes both directions to a GsonConverterFactory built on a
 * default Gson. Replies are parsed into the declared type whatever their code, so the code check
 * happens after conversion. Gson matches JSON names to field names exactly, since no naming policy
 * is set.
 */
package app.net.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads replies and writes request bodies as JSON with Gson, by field name. A reply whose code is
 * not 1 is still handed on whole; BaseObserver decides on the code.
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final GsonConverterFactory gsonFactory;

    /**
     * Private, so instances come only from create().
     */
    private ResponseConverterFactory(Gson gson) {
        gsonFactory = GsonConverterFactory.create(gson);
    }

    public static ResponseConverterFactory create() {
        // Each create() makes its own Gson with default settings: no naming policy, and nulls left
        // out when writing.
        return new ResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returns the Gson converter for any type; this factory never declines a type, so
        // factories added after it in Retrofit are not asked.
        return gsonFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
