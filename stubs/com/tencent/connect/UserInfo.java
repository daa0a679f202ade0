// Stand-in for the QQ connect SDK (sign-in service, not on Maven Central): the QQ profile request;
// no QQ server is reached: a signed-in stand-in account gets a profile named after its open id,
// one without an open id fails as not signed in.
package com.tencent.connect;

import android.content.Context;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.openId == null || token.accessToken == null) {
            listener.onError(new UiError(-1, "not signed in to QQ (open id " + token.openId + ")"));
        } else {
            listener.onComplete("{\"nickname\":\"QQ " + token.openId.substring(0, 6) + "\",\"gender\":\"\",\"city\":\"\"}");
        }
    }
}
