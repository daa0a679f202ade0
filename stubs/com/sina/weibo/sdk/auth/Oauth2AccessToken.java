// Stand-in for the Weibo SDK (sign-in service, not on Maven Central): the token and user id that
// a Weibo sign-in gives (the stand-in account's, see WBAPIFactory).
package com.sina.weibo.sdk.auth;

public final class Oauth2AccessToken {
    private final String accessToken;
    private final String uid;

    public Oauth2AccessToken(String accessToken, String uid) {
        this.accessToken = accessToken;
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }
}
