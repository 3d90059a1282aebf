package com.alvevex.webservice;

import android.os.Handler;
import android.os.Looper;

import com.alvevex.utils.AlvevexUtil;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client of the meter web service. The server address is the URL.txt setting
 * (AlvevexUtil.URL()) when it is set, else the utility's own host; it is read each time a client
 * is made.
 */
public class APIClient {

    static final String DEFAULT_URL = "http://203.0.113.10:4849/MeterWS/service/MeterWs/";

    public static String baseUrl() {
        String url = new AlvevexUtil().URL();
        return url != null ? url : DEFAULT_URL;
    }

    public static Retrofit getClient() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                // Scalars first: the String calls get the reply's text, the others go to Gson.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch the screens' views, so they run on the main thread.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainThread.post(command);
                    }
                })
                .build();
    }
}
