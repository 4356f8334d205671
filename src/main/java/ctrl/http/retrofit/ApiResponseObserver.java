/*
 * Unwraps the server's envelope of code, message and data for an RxJava stream. Each answer goes
 * to the success or error consumer according to its code, and a stream error goes to error as its
 * message. Subscription and completion are ignored, so the observer never disposes anything.
 */
package ctrl.http.retrofit;

import java.util.function.Consumer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Code 0 hands the answer's data to success; any other code, or a failure, hands a message to error. */
public class ApiResponseObserver<T> implements Observer<ApiResponseObserver.ApiResponse<T>> {
    public static class ApiResponse<T> {
        int code;
        String msg;
        T data;
    }

    private final Consumer<T> success;
    private final Consumer<String> error;

    public ApiResponseObserver(Consumer<T> success, Consumer<String> error) {
        this.success = success;
        this.error = error;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        if (response.code == 0) {
            success.accept(response.data);
        } else {
            error.accept(response.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        // String.valueOf hands error the text "null" when the exception has no message, rather
        // than a null.
        error.accept(String.valueOf(e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
