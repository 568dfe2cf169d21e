/*
 * Gson maps the reply's success, auth_token and msg keys onto these fields; @Expose keeps them
 * when Gson is set to read only annotated fields.
 */
package com.cytenex.vbeat.model.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the authentication, vendor registration and video names calls.
 */
public class AuthenticationModel {
    /**
     * A reply without a success key leaves this null, so callers must check it before unboxing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("auth_token")
    @Expose
    private String authToken;
    @SerializedName("msg")
    @Expose
    private String msg;

    public Boolean getSuccess() {
        return success;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getMsg() {
        return msg;
    }
}
