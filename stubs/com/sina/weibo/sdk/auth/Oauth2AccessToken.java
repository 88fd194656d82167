// Stand-in for the Weibo SDK (sign-in): the access token a Weibo sign-in hands back.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private final String token;

    private Oauth2AccessToken(String token) {
        this.token = token;
    }

    /** Reads the OAuth 2 field "access_token". */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        return new Oauth2AccessToken(values != null ? values.getString("access_token", "") : "");
    }

    public String getToken() {
        return token;
    }
}
