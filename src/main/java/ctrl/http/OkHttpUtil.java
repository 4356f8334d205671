/*
 * Every call goes through one shared OkHttpClient to the address in the server_url string
 * resource. get posts a JSON body to that address plus the request code, and uploadImage posts a
 * multipart JPEG to it plus upload. send enqueues the call and, on OkHttp's thread, parses the
 * answer as a JSON object for onSuccess. A network failure or a body that isn't a JSON object is
 * logged, and it reaches onFail only for callbacks of the extended interface.
 */
package ctrl.http;

import com.client.proj.dixun.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.GlobalContext;
import common.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Requests to the app's server, at the address of the setting server_url. */
public class OkHttpUtil {
    private static final OkHttpClient client = new OkHttpClient();

    public static String getServerUrl() {
        // The context must already be set by MainApplication. The suffix is appended with no
        // separator: a setting ending in /api/ with code 1102 gives /api/1102.
        return GlobalContext.getContext().getString(R.string.server_url);
    }

    /** Sends request code with its parameters as JSON. */
    public static void get(int code, JsonObject param, OkHttpCallBack callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param.toString());
        send(new Request.Builder().url(getServerUrl() + code).post(body).build(), callback);
    }

    public static void uploadImage(File file, OkHttpCallBackForProcessingAll callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        send(new Request.Builder().url(getServerUrl() + "upload").post(body).build(), callback);
    }

    private static void send(Request request, OkHttpCallBack callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("OkHttpUtil", request.url() + " " + e);
                if (callback instanceof OkHttpCallBackForProcessingAll) {
                    ((OkHttpCallBackForProcessingAll) callback).onFail();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject result;
                try {
                    // A missing body, non-JSON text or a JSON array all throw at this step. The
                    // catch turns them into the failure path, so onSuccess only ever receives an
                    // object.
                    result = JsonParser.parseString(response.body().string()).getAsJsonObject();
                } catch (RuntimeException e) {
                    onFailure(call, new IOException(e));
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }
}
