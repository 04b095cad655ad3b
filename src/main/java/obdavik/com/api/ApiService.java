/*
 * Retrofit interface for the backend's HTTP endpoints: role-based login, phone verification codes,
 * registration, password reset, push registration ID upload, media upload, listing, editing and
 * deleting, and creating payment orders. Retrofit builds the implementation from the annotations,
 * and each method returns an unexecuted Call whose body is parsed into BaseResponse, typed with a
 * bean where data is expected. Endpoints used after login take the session token in the X-Token
 * header, while login, code and registration endpoints send none. The interface imposes no order
 * between calls, so any sequence, such as requesting a code before registering, is left to callers
 * and the server.
 */
package obdavik.com.api;

import obdavik.com.function.mvp.bean.MineVideoBean;
import obdavik.com.function.mvp.bean.RegisterBean;
import obdavik.com.function.mvp.bean.UploadVideoBean;
import obdavik.com.function.mvp.bean.WxPayBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each returned Call runs only once through execute or enqueue; clone it to send the same request
 * again.
 */
public interface ApiService {
    //login lawyer
    @PUT("token/{role}")
    Call<BaseResponse> loginLawyer(@Path("role") String role,
                                   @Query("username") String username, @Query("password") String password);

    //login clientele
    @PUT("token/{role}")
    Call<BaseResponse> loginUser(@Path("role") String role,
                                 @Query("username") String username, @Query("password") String password);


    /**
     * The phone number is put into the path segment, and Retrofit URL-encodes it there.
     */
    @GET("getCodeForRegister/{phone}")
    Call<BaseResponse> getCode(@Path("phone") String phone);

    //手机号是否未注册，data为true表示可以注册
    @GET("checkPhone/{phone}")
    Call<BaseResponse> checkPhone(@Path("phone") String phone, @Query("code") String code);

    /**
     * Verifies a code for the password flow, with the phone in the path and the code as a query
     * parameter.
     */
    @GET("codeCheckForPassword/{phone}")
    Call<BaseResponse> checkCode(@Path("phone") String phone,@Query("code") String code);


    /**
     * Requests a code for the password reset flow, separate from the registration code endpoint.
     */
    @GET("getCodeForPassword/{phone}")
    Call<BaseResponse> getForgetCode(@Path("phone") String phone);

    /**
     * PUT with no body: the phone, the code and the new password all travel in the URL.
     */
    @PUT("updateNewPassword/{phone}")
    Call<BaseResponse> forgetPwd(@Path("phone") String phone,@Query("authcode") String authcode,@Query("newpassword") String newpassword);

    //register lawyer
    @FormUrlEncoded
    @POST("lawyer/add")
    Call<BaseResponse<RegisterBean>> registerLawyer(@Field("name") String name, @Field("region") String region,
                                                    @Field("address") String address, @Field("phone") String phone,
                                                    @Field("password") String password, @Field("email") String email,
                                                    @Field("lawyerCardNum") String lawyerCardNum, @Field("serviceField") String serviceField,
                                                    @Field("lawyerOffice") String lawyerOffice, @Field("code") String code);


    //register clientele
    @FormUrlEncoded
    @POST("clientele/add")
    Call<BaseResponse<RegisterBean>> registerUser(@Field("name") String name, @Field("region") String region,
                                                  @Field("address") String address, @Field("phone") String phone,
                                                  @Field("password") String password, @Field("email") String email,
                                                  @Field("code") String code);


    //upload push registration id
    @FormUrlEncoded
    @POST("jpush/registration_id/post")
    Call<BaseResponse> uploadRegisterID(@Header("X-Token") String token,
                                        @Field("registrationID") String registrationID);

    @Multipart
    @POST("media/upload")
    Call<BaseResponse<UploadVideoBean>> uploadVideo(@Header("X-Token") String token,
                                                    @PartMap Map<String, RequestBody> map,
                                                    @Part MultipartBody.Part file);
    /**
     * current and size are paging values sent as strings, and Retrofit leaves out any query
     * parameter whose value is null, so the keyword and time filters are optional.
     */
    @GET("media/myself/page")
    Call<BaseResponse<MineVideoBean>> getVideo(@Header("X-Token") String token,
                                               @Query("current") String current,
                                               @Query("size") String size,
                                               @Query("keyword") String keyword,
                                               @Query("startTimestamp") String startTimestamp,
                                               @Query("endTimestamp") String endTimestamp);
    /**
     * Same multipart layout as uploadVideo, but sent as a PUT to the media item named by id.
     */
    @Multipart
    @PUT("media/update/{id}")
    Call<BaseResponse<UploadVideoBean>> editVideo(@Header("X-Token") String token,
                                                  @Path("id") String id,
                                                  @PartMap Map<String, RequestBody> map,
                                                  @Part MultipartBody.Part file);

    /**
     * Deletes the media item whose id is in the path and returns no typed data.
     */
    @DELETE("media/delete/{id}")
    Call<BaseResponse> delVideo(@Header("X-Token") String token,
                                @Path("id") String id);


    /**
     * Form-encoded fields create a contract order, and the reply's data is parsed as a WxPayBean.
     */
    @FormUrlEncoded
    @POST("order/contract/create_to_pay/app")
    Call<BaseResponse<WxPayBean>> contractPay(@Header("X-Token") String token,
                                              @Field("contractId") String contractId,
                                              @Field("contractName") String contractName,
                                              @Field("price") String price);


    /**
     * Retrofit converts the int yearCount to its decimal string form, so 3 is sent as yearCount=3.
     */
    @FormUrlEncoded
    @POST("order/annual_fee/create_to_pay/app")
    Call<BaseResponse<WxPayBean>> billPay(@Header("X-Token") String token,
                                          @Field("yearCount") int yearCount);
}
