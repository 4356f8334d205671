package ctrl.http;

/** Also told when no answer could be had. */
public interface OkHttpCallBackForProcessingAll extends OkHttpCallBack {
    void onFail();
}
