package ctrl.http;

import com.google.gson.JsonObject;

/** The server's answer, on OkHttp's thread. */
public interface OkHttpCallBack {
    void onSuccess(JsonObject result);
}
