/*
 * Builds an HTTP-backed Repository around a Retrofit implementation of the given API interface.
 * addInterceptor and withUrl configure the provider fluently and must come before create, which
 * assembles a new OkHttpClient and Retrofit instance on every call, so interceptors added later
 * affect only repositories created later.
 */
package com.pelmevia.android.frame.datalayer.provider;

import com.pelmevia.android.frame.datalayer.Repository;
import com.pelmevia.android.frame.datalayer.RepositoryFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RetrofitProvider implements RepositoryFactory {

    String mUrl;
    /**
     * Added to the client in insertion order.
     */
    List<Interceptor> mIntercepts = new ArrayList<>();

    public RetrofitProvider addInterceptor(Interceptor interceptor) {
        mIntercepts.add(interceptor);
        return this;
    }

    public RetrofitProvider withUrl(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public <T> Repository create(Class<T> apiClass) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        for (int i = 0; i < mIntercepts.size(); i++) {
            okHttpBuilder.addInterceptor(mIntercepts.get(i));
        }
        // Lenient Jackson settings: JSON fields with no matching property are ignored instead of
        // failing, and unescaped control characters inside strings are accepted.
        ObjectMapper objectMapper =  new ObjectMapper();
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mUrl)
                .client(okHttpBuilder.build())
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return new Repository(retrofit.create(apiClass));
    }

}
