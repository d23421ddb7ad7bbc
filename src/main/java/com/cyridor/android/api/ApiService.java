/*
 * Retrofit interface for payment order creation and status queries; its paths start with "/", so
 * Retrofit resolves them from the host root.
 */
package com.cyridor.android.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    @POST("/alipay/pay")
    Call<ResponseBody> getAlipayParams();
    
    @GET("/alipay/query?payment_type=vip")
    Call<ResponseBody> queryOrderStatus();
    
    @POST("/alipay/agent_register_pay")
    Call<ResponseBody> getAgentRegisterPayParams();
    
    @GET("/alipay/query")
    Call<ResponseBody> queryAgentRegisterOrderStatus(@Query("payment_type") String paymentType);
}
