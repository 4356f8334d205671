/*
 * Builds the Retrofit service on first use against the same server address as OkHttpUtil, with
 * Gson for bodies and RxJava 2 observables for calls. synchronized keeps two threads from building
 * it twice.
 */
package ctrl.http.retrofitb;

import ctrl.http.OkHttpUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientB {
    private static ApiServiceB apiServiceB;

    public static synchronized ApiServiceB getApiServiceB() {
        if (apiServiceB == null) {
            apiServiceB = new Retrofit.Builder()
                    .baseUrl(OkHttpUtil.getServerUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiServiceB.class);
        }
        return apiServiceB;
    }
}
