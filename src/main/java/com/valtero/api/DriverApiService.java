/*
 * Declares the driver endpoints for Retrofit, each an RxJava2 Observable that runs its request on
 * subscription and emits the parsed body. HttpManager builds it on the shared OkHttp client with a
 * Gson that reads LocalDate and LocalDateTime; the badge call's List<LocalDate> depends on that.
 * Paths are relative to the API prefix base URL. Answers use several envelopes: ResponseMessage,
 * Response, BaseResponseMessage or bare lists. The repositories subscribe on io threads and wrap
 * each body or error in NetworkResponse.
 */
package com.valtero.api;

import com.valtero.api.request.ReqCovid19;
import com.valtero.api.request.ReqEditJobDto;
import com.valtero.api.request.ReqIgnoreMission;
import com.valtero.api.request.ReqNewListV3;
import com.valtero.api.request.ReqPointDetailComplete;
import com.valtero.api.request.ReqUpdateLocation;
import com.valtero.api.response.News;
import com.valtero.api.response.PointDetailCompleteResponse;
import com.valtero.api.response.Response;
import com.valtero.model.BaseResponseMessage;
import com.valtero.model.FullTimeCalendar;
import com.valtero.model.MissionNewListItem;
import com.valtero.model.NewsUnreadItem;

import java.time.LocalDate;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The driver API as RxJava2 calls, for the Java repositories (same base URL as ApiService).
 */
public interface DriverApiService {

    /**
     * The request body is serialized to JSON by the Gson converter, and the answer is unwrapped
     * through ResponseMessage, where code 200 marks success.
     */
    @POST("v3/mission/new-list")
    Observable<ResponseMessage<List<MissionNewListItem>>> getNewListV3(@Body ReqNewListV3 req);

    @POST("v2/point/detail")
    Observable<ResponseMessage<PointDetailCompleteResponse>> savePointDetailComplete(@Body ReqPointDetailComplete req);

    /**
     * newsType is "news" or "promotion".
     */
    @GET("v2/news")
    Observable<List<News>> newsList(@Query("valtero_id") String valteroId, @Query("type") String newsType, @Query("lang") String lang);

    @GET("v2/news/unread/count")
    Observable<Response<NewsUnreadItem>> newsUnreadList(@Query("valtero_id") String valteroId);

    /**
     * The answer is parsed into the same type that was sent as the request body.
     */
    @POST("v2/location")
    Observable<ReqUpdateLocation> updateLocationV2(@Body ReqUpdateLocation req);

    @POST("v2/mission/ignore")
    Observable<Response<Object>> ignoreMission(@Body ReqIgnoreMission req);

    @POST("v2/editjob/ticket")
    Observable<BaseResponseMessage<Object>> createEditJobTicket(@Body ReqEditJobDto req);

    /**
     * Each argument fills one path segment and is URL-encoded by Retrofit, so the order of the
     * three parameters must match the path.
     */
    @GET("v2/editjob/price_option/{mission_id}/{vehicle_type}/{delivery_type}")
    Observable<BaseResponseMessage<List<String>>> priceOption(@Path("mission_id") String missionId,
                                                              @Path("vehicle_type") String vehicleType,
                                                              @Path("delivery_type") String deliveryType);

    /**
     * date is yyyy-MM-dd.
     */
    @GET("fulltime/task/{valtero_id}/{date}")
    Observable<List<FullTimeCalendar>> fullTimeTasks(@Path("valtero_id") String valteroId, @Path("date") String date);

    /**
     * The days of the month of date (yyyy-MM-dd) that have tasks.
     */
    @GET("fulltime/badge/{valtero_id}/{date}")
    Observable<List<LocalDate>> fullTimeBadge(@Path("valtero_id") String valteroId, @Path("date") String date);

    /**
     * The answers go as the JSON part "data" next to the photo part.
     */
    @Multipart
    @POST("covid19")
    Observable<ResponseMessage<Object>> covid19(@Part MultipartBody.Part image, @Part("data") ReqCovid19 req);
}
