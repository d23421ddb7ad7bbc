/*
 * Declares the HTTP endpoints as a Retrofit interface. Each method becomes a Call for the relative
 * path in its annotation, resolved against the base URL of the Retrofit instance that created the
 * service. @Body objects are serialized to JSON by the Gson converter that ApiClient installs, and
 * responses are parsed the same way into the wrapper beans. Multipart methods combine named text
 * parts, as made by ApiClient.createPartFromString, with file parts from
 * ApiClient.prepareFilePart. Nothing is sent until the caller enqueues or executes the returned
 * Call.
 */
package com.cyridor.android.model.base;

import com.cyridor.android.bean.BackgroundImage;
import com.cyridor.android.bean.BankCardValidationResponse;
import com.cyridor.android.bean.BaseListDataReponse;
import com.cyridor.android.bean.BaseSingleDataReponse;
import com.cyridor.android.bean.CreateThreadResponse;
import com.cyridor.android.bean.FollowUserRequest;
import com.cyridor.android.bean.HomeData;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.bean.PostThreadDetailsRequest;
import com.cyridor.android.bean.RegisterWebAccountResponse;
import com.cyridor.android.bean.SearchChenyuanYbkThreadsRequest;
import com.cyridor.android.bean.SingleObjectResponse;
import com.cyridor.android.bean.UniteThreadPostDetailsRequest;
import com.cyridor.android.bean.UserAdminExtraInfo;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.UserInfoFollow;
import com.cyridor.android.bean.UserInfoFollowRequest;
import com.cyridor.android.bean.UserInfoPro;
import com.cyridor.android.bean.UserInfoRequest;
import com.cyridor.android.bean.YBKThreadDetailData;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Used by both SearchChenyuanYbkThreadsHttpModel and UserThreadsModel. The latter passes the
     * username as keyword with isAuther 1 to list one user's threads.
     */
    @POST("v2/search-chenyuan-ybk-threads")
    Call<BaseListDataReponse<NewHomeData>> searchCategories(@Body SearchChenyuanYbkThreadsRequest request);

    @POST("v1/unite-thread-post-details")
    Call<BaseListDataReponse<HomeData>> uniteThreadPostDetails(@Body UniteThreadPostDetailsRequest homeRequest);

    @POST("v1/post-thread-details")
    Call<BaseListDataReponse<HomeData>> postThreadDetails(@Body PostThreadDetailsRequest homeRequest);

    @Multipart
    @POST("v1/create-reply")
    Call<SingleObjectResponse> createReply(
        @Part("thread_id") RequestBody threadId,
        @Part("reply_post_id") RequestBody replyPostId,
        @Part("message") RequestBody message,
        @Part("location") RequestBody location,
        @Part List<MultipartBody.Part> files);

    /**
     * Takes the same fields as createReply, but with one prebuilt file part instead of a list.
     */
    @Multipart
    @POST("v2/create-reply")
    Call<SingleObjectResponse> createReplyV2(
            @Part("thread_id") RequestBody threadId,
            @Part("reply_post_id") RequestBody replyPostId,
            @Part("message") RequestBody message,
            @Part("location") RequestBody location,
            @Part MultipartBody.Part file);

    /**
     * Every field is sent as a text part, numbers included. Callers must turn price, stock,
     * coordinates and the draft flag into RequestBody strings first.
     */
    @Multipart
    @POST("v1/create-thread")
    Call<CreateThreadResponse> createThread(
        @Part("category_id") RequestBody mainForumId,
        @Part("collectible_id") RequestBody collectibleId,
        @Part("title") RequestBody threadTitle,
        @Part("message") RequestBody content,
        @Part("price") RequestBody price,
        @Part("stock") RequestBody inventory,
        @Part("shipping_fee") RequestBody postage,
        @Part("longitude") RequestBody longitude,
        @Part("latitude") RequestBody latitude,
        @Part("location") RequestBody location,
        @Part("is_draft") RequestBody isDraft,
        @Part List<MultipartBody.Part> photos);

    @GET("v1/thread-with-extra-user-info/{threadId}")
    Call<BaseSingleDataReponse<YBKThreadDetailData>> getYBKThreadById(@Path("threadId") int threadId);

    @GET("v1/get-user-info/{userId}")
    Call<BaseSingleDataReponse<UserInfo>> getYBKUserInfoByUserId(@Path("userId") int userId);

    @GET("v1/get-user-extra-info/{userId}")
    Call<BaseSingleDataReponse<UserInfoPro>> getYBKUserInfoProByUserId(@Path("userId") int userId);

    /**
     * Takes no parameters, so the server can only tell whose data to return from headers, such as
     * the Authorization that ApiClient.getClient adds.
     */
    @GET("v1/user/user-admin-extrainfo")
    Call<BaseListDataReponse<UserAdminExtraInfo>> getUserAdminExtraInfo();

    @GET("v1/user-background-images")
    Call<BaseListDataReponse<BackgroundImage>> getUserBackgroundImages();

    /**
     * The trailing slash is part of the path that Retrofit requests.
     */
    @PUT("v1/user/info/")
    Call<BaseSingleDataReponse<Integer>> updateYBKUserInfo(@Body UserInfoRequest request);

    @PUT("v1/user/user-extrainfo/")
    Call<BaseSingleDataReponse<Integer>> updateYBKUserInfoPro(@Body UserInfoPro request);

    @POST("v1/follows")
    Call<BaseListDataReponse<UserInfoFollow>> follows(@Body UserInfoFollowRequest request);

    @POST("v2/follow")
    Call<BaseSingleDataReponse<Void>> followUser(@Body FollowUserRequest request);
    
    // 注册网络账号相关接口
    @GET("validateAndCacheCardInfo.json?_input_charset=utf-8&cardBinCheck=true")
    Call<BankCardValidationResponse> validateBankCard(@Query("cardNo") String cardNo);
    
    @POST("v1/get-agent-registration")
    Call<BaseSingleDataReponse<RegisterWebAccountResponse>> getAgentRegistration();
    
    /**
     * Sends twenty named text parts and then five single attachment parts, in the order declared.
     * Every text value, price and commission included, must be wrapped as a RequestBody first.
     */
    @Multipart
    @POST("v1/agent-registration")
    Call<BaseSingleDataReponse<Integer>> registerWebAccount(
        @Part("has_web_account") RequestBody hasWebAccount,
        @Part("user_name") RequestBody userName,
        @Part("gender") RequestBody gender,
        @Part("password") RequestBody password,
        @Part("password_question") RequestBody passwordQuestion,
        @Part("password_answer") RequestBody passwordAnswer,
        @Part("email_address") RequestBody emailAddress,
        @Part("real_name") RequestBody realName,
        @Part("phone_number") RequestBody phoneNumber,
        @Part("address") RequestBody address,
        @Part("postal_code") RequestBody postalCode,
        @Part("full_name") RequestBody fullName,
        @Part("mailing_address") RequestBody mailingAddress,
        @Part("id_card_address") RequestBody idCardAddress,
        @Part("id_card_number") RequestBody idCardNumber,
        @Part("bank_account") RequestBody bankAccount,
        @Part("bank_card_number") RequestBody bankCardNumber,
        @Part("registration_type") RequestBody registrationType,
        @Part("price") RequestBody price,
        @Part("commission") RequestBody commission,
        @Part MultipartBody.Part attachment1,
        @Part MultipartBody.Part attachment2,
        @Part MultipartBody.Part attachment3,
        @Part MultipartBody.Part attachment4,
        @Part MultipartBody.Part attachment5
    );

}
