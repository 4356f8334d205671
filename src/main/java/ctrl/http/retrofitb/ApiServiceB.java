/*
 * Describes the violations request for Retrofit. Page number and size go in the query string and
 * the filter goes as the JSON body. The answer comes back as an Observable of the envelope read by
 * ApiResponseObserver.
 */
package ctrl.http.retrofitb;

import ctrl.http.retrofit.ApiResponseObserver.ApiResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiServiceB {
    @POST("violations")
    Observable<ApiResponse<ViolationsListBean>> queryViolationsList(@Query("pageNum") int pageNum,
                                                                    @Query("pageSize") int pageSize,
                                                                    @Body RequestBody body);
}
