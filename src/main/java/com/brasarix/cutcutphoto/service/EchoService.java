/*
 * Retrofit call that posts a key, a secret and an image as multipart parts to removebg; Gson reads
 * the answer into ModelClass.
 */
package com.brasarix.cutcutphoto.service;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface EchoService {
    @Multipart
    @POST("removebg")
    Call<ModelClass> getRemoveBgImage(@Part("api_key") RequestBody key, @Part("api_secret") RequestBody secret, @Part MultipartBody.Part image);
}
