/*
 * Declares a Retrofit call that form-posts an id to the update_view endpoint and parses the reply
 * as CounterViews.
 */
package com.raldazo.player.Interfaces;

import com.raldazo.player.Models.CounterViews;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("api.php?update_view")
    Call<CounterViews> updateView(@Field("id") String id);
}
