/*
 * Declares the app's backend calls as a Retrofit service interface: bank card validation, SMS
 * code, login, user info, ID card upload and chat image upload. Relative paths resolve against the
 * base URL of the Retrofit instance that creates it, and authenticated calls take the
 * Authorization header value as a per-call argument. ChatImageUploadResponse is the payload type
 * of the chat upload response.
 */
package com.cyridor.android.network;

import com.cyridor.android.bean.BankCardValidationResponse;
import com.cyridor.android.bean.LoginRequest;
import com.cyridor.android.bean.LoginResponse;
import com.cyridor.android.bean.SingleObjectResponse;
import com.cyridor.android.bean.UserInfoResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * The fixed query parameters stay in the path, and Retrofit appends cardNo after them.
     */
    @GET("validateAndCacheCardInfo.json?cardBinCheck=true&_input_charset=utf-8")
    Call<BankCardValidationResponse> validateBankCard(@Query("cardNo") String cardNo);

    @FormUrlEncoded
    @POST("v1/get-verification-code")
    Call<Object> sendVerifyCode(@Field("mobile") String mobile);

    /**
     * The request object is serialized as the body by the configured converter.
     */
    @POST("v1/unified-login")
    Call<SingleObjectResponse<LoginResponse>> login(@Body LoginRequest loginRequest);

    @GET("v1/user/info")
    Call<UserInfoResponse> getUserInfo(@Header("Authorization") String authHeader);

    @Multipart
    @POST("v2/user/user-extrainfo-uploadidcard")
    Call<Void> uploadIdCard(
            @Header("Authorization") String token,
            @Part MultipartBody.Part image,
            @Part("side") RequestBody side);

    // 聊天图片上传接口
    @Multipart
    @POST("api/chat/upload-image")
    Call<SingleObjectResponse<ChatImageUploadResponse>> uploadChatImage(
            @Header("Authorization") String authHeader,
            @Part MultipartBody.Part image);

    // 图片上传响应数据模型
    class ChatImageUploadResponse {
        /**
         * Being nested in an interface, this class is implicitly public and static; the converter
         * fills these fields from the response, and the snake-case attachment_id is exposed
         * through getAttachmentId and setAttachmentId.
         */
        private String url;
        private int attachment_id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getAttachmentId() {
            return attachment_id;
        }

        public void setAttachmentId(int attachmentId) {
            this.attachment_id = attachmentId;
        }
    }
}
