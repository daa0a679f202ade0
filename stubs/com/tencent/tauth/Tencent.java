// Stand-in for the QQ connect SDK (sign-in service, not on Maven Central): holds the open id and
// token that it is given; a login reaches no QQ service: it completes for a stand-in QQ account
// made up for this install (an open id and a token kept in the app's preferences), or reports
// what a test's own call set in nextLoginOutcome (cancelled or failed).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.tencent.connect.auth.QQToken;

public final class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** How the next login ends: OUTCOME_COMPLETE (the default), OUTCOME_CANCEL or OUTCOME_ERROR; a test sets it. */
    public static int nextLoginOutcome = 0;
    public static final int OUTCOME_COMPLETE = 0, OUTCOME_CANCEL = 1, OUTCOME_ERROR = 2;

    public int login(Activity activity, String scope, IUiListener listener) {
        int outcome = nextLoginOutcome;
        nextLoginOutcome = OUTCOME_COMPLETE;
        if (outcome == OUTCOME_CANCEL) {
            listener.onCancel();
        } else if (outcome == OUTCOME_ERROR) {
            listener.onError(new UiError(-6, "QQ sign-in failed"));
        } else {
            android.content.SharedPreferences account = activity.getSharedPreferences("qq_stand_in_account", Context.MODE_PRIVATE);
            if (!account.contains("openid")) {
                account.edit().putString("openid", java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase())
                        .putString("access_token", java.util.UUID.randomUUID().toString().replace("-", "")).commit();
            }
            listener.onComplete("{\"openid\":\"" + account.getString("openid", "") + "\",\"access_token\":\""
                    + account.getString("access_token", "") + "\",\"expires_time\":\"7776000\"}");
        }
        return 0;
    }

    /** No QQ activity is ever started, so no result is this SDK's to handle. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public String getAccessToken() {
        return token.accessToken;
    }

    public String getOpenId() {
        return token.openId;
    }

    public QQToken getQQToken() {
        return token;
    }
}
