package com.mimedex.konditorbager.Network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * The system property api.url, when set, points every call at that server in place of the
     * caller's base URL.
     */
    public static ApiInterface getApiService(String baseUrl) {
        // api.url is read on every call, so a change takes effect with the next service built.
        // Retrofit rejects a base URL that does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
