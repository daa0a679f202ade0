// Stand-in for the QQ connect SDK (sign-in service, not on Maven Central): the app id, open id and
// access token of a QQ session.
package com.tencent.connect.auth;

public final class QQToken {
    public final String appId;
    public String openId;
    public String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
