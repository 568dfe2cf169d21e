/*
 * Declares the backend base address and the Retrofit interface for three form-encoded POST
 * endpoints, each of which replies with an AuthenticationModel. The field keys use bracket
 * notation to group the auth and registeration values.
 */
package com.cytenex.vbeat.api;

import com.cytenex.vbeat.model.apimodel.AuthenticationModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RequestsUrl {



	 /**
	  * Must end in "/" so that Retrofit resolves the relative paths below under v1/. The system
	  * property vbeat.backend.url points it elsewhere.
	  */
	 public static final String url = System.getProperty("vbeat.backend.url", "https://backend.example/api/v1/");
    public interface APIService {

		 /**
		  * The relative path has no leading slash, so Retrofit resolves it under the base URL's
		  * path; unlike the other two endpoints, this one ends in a slash.
		  */
		 @FormUrlEncoded
		 @POST("authentications/")
		 Call<AuthenticationModel> authentication(@Field("auth[app_token]") final String app_token,
												  @Field("auth[device_id]") final String device_id);

		 @FormUrlEncoded
		 @POST("vendor_registerations")
		 Call<AuthenticationModel> register_for_vendor(@Field("auth_token") final String token,
												  @Field("registeration[vendor_token]") final String vendor_token);

		 @FormUrlEncoded
		 @POST("videos_data")
		 Call<AuthenticationModel> videos(@Field("auth_token") final String token,
														 @Field("video[name]") final String video_name);


    }
}
