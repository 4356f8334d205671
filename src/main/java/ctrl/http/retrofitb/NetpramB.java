package ctrl.http.retrofitb;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NetpramB {
    /** The untreated violations of a car. */
    public static JsonObject getUnHandleCountParam(long carId, String key) {
        JsonObject param = new JsonObject();
        param.addProperty("carId", carId);
        param.addProperty("key", key);
        return param;
    }

    /** A parameter as a JSON request body. */
    public static RequestBody getDataParam(JsonObject param) {
        return RequestBody.create(MediaType.parse("application/json"), param.toString());
    }
}
