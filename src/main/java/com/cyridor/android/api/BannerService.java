/*
 * Retrofit endpoint for the banner list, resolved relative to the base URL.
 */
package com.cyridor.android.api;

import com.cyridor.android.bean.BannerResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BannerService {
    @GET("v1/banners")
    Call<BannerResponse> getBanners();
}
