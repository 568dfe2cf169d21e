/*
 * Static helpers that send form posts to the backend through Retrofit and handle the replies in
 * callbacks. FirstTimeAuth obtains an auth token and stores it both in the default shared
 * preferences and in MainActivity.Auth_Token. RegisterVendor and SendVideoNames read that static
 * field at call time, so they carry a token only once it has been set. Each request goes through
 * RetrofitClient, which builds a new Retrofit instance every time. Replies are logged, and
 * RegisterVendor also shows toasts and records a successful registration.
 */
package com.cytenex.vbeat.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.cytenex.vbeat.gui.fragments.mainactivity.AboutusFragment;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.model.apimodel.AuthenticationModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRequestsMethods {

    private static Retrofit retrofit;

	/**
	 * Builds a new Retrofit instance on every call and overwrites the static field; the Gson
	 * converter parses reply bodies into AuthenticationModel.
	 */
	public static RequestsUrl.APIService RetrofitClient() {
		   retrofit = new Retrofit.Builder().baseUrl(RequestsUrl.url).
                   addConverterFactory(GsonConverterFactory.create()).build();
		   return retrofit.create(RequestsUrl.APIService.class);
	}

	public static void FirstTimeAuth(final Context context,String deviceid) {
		// enqueue returns at once, so the token is not yet stored when this method returns; on
		// Android, Retrofit runs the callbacks on the main thread.
		RetrofitClient().authentication("YOUR_APP_TOKEN",deviceid).enqueue(new Callback<AuthenticationModel>() {
			@Override
			public void onResponse(Call<AuthenticationModel> call, Response<AuthenticationModel> response) {
				Log.i("Constraints", "post submitted to API." + response.errorBody());
				// isSuccessful only means an HTTP 2xx status; the body can still report failure
				// through getSuccess, and then nothing is stored.
				if(response.isSuccessful()){
					AuthenticationModel authenticationModel = response.body();
						if(authenticationModel.getSuccess()){

							// Uses the application context, and apply writes the preference in the
							// background without blocking the callback.
							SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
							SharedPreferences.Editor editor=sharedPreferences.edit();
							editor.putString("auth_token",authenticationModel.getAuthToken());
							editor.apply();
							MainActivity.Auth_Token=authenticationModel.getAuthToken();

						}

					Log.i("Constraints", "post submitted to API." + response.body().toString());
				}else{
					Log.i("Constraints", "post submitted to API."+"failed");


				}

			}

			@Override
			public void onFailure(Call<AuthenticationModel> call, Throwable t) {
				Log.e("Constraints", "Unable to submit post to API.");
			}
		});
	}

	public static void RegisterVendor(final Context context,String vendortoken) {
		// Sends whatever token the static field holds at this moment.
		RetrofitClient().register_for_vendor(MainActivity.Auth_Token,vendortoken).enqueue(new Callback<AuthenticationModel>() {
			@Override
			public void onResponse(Call<AuthenticationModel> call, Response<AuthenticationModel> response) {
				Log.i("Constraints", "post submitted to API." + response.errorBody());
				if(response.isSuccessful()){
					AuthenticationModel authenticationModel = response.body();

					if(authenticationModel.getSuccess()){
						Toast.makeText(context, authenticationModel.getMsg(), Toast.LENGTH_SHORT).show();
						// Sets both the in-memory flag the fragment reads and a preference that
						// outlives the process.
						AboutusFragment.VendorRegistered=true;

						SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
						SharedPreferences.Editor editor=sharedPreferences.edit();
						editor.putBoolean("vendor_registered",true);
						editor.apply();

					}else{

						Toast.makeText(context, authenticationModel.getMsg().toString(), Toast.LENGTH_SHORT).show();
					}

					Log.i("Constraints", "post submitted to API." + response.body().toString());
				}else{
					Log.i("Constraints", "post submitted to API."+"failed");
					Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();

				}

			}

			@Override
			public void onFailure(Call<AuthenticationModel> call, Throwable t) {
				// Reached on network errors or an unreadable reply, and the user sees a generic
				// error toast.
				Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
				Log.e("Constraints", "Unable to submit post to API.");
			}
		});
	}

	public static void SendVideoNames(String videosname) {
		// Fire-and-forget: the result only goes to the log.
		RetrofitClient().videos(MainActivity.Auth_Token,videosname).enqueue(new Callback<AuthenticationModel>() {
			@Override
			public void onResponse(Call<AuthenticationModel> call, Response<AuthenticationModel> response) {
				Log.i("Constraints", "post submitted to API." + response.errorBody());
				if(response.isSuccessful()){
					AuthenticationModel authenticationModel = response.body();
					if(authenticationModel.getSuccess()){
						Log.i("Constraints", "post submitted to API." + authenticationModel.getMsg().toString());

					}

					Log.i("Constraints", "post submitted to API." + response.body().toString());
				}else{
					Log.i("Constraints", "post submitted to API."+"failed");


				}

			}

			@Override
			public void onFailure(Call<AuthenticationModel> call, Throwable t) {
				Log.e("Constraints", "Unable to submit post to API."+ t);
			}
		});
	}
}
