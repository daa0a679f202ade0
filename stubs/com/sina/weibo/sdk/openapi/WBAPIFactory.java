// Stand-in for the Weibo SDK (sign-in service, not on Maven Central): no Weibo client is reached;
// a sign-in completes for a stand-in Weibo account made up for this install (a uid and a token kept
// in the app's preferences), or reports what a test's own call set in nextAuthorizeOutcome.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

public final class WBAPIFactory {
    /** How the next sign-in ends: OUTCOME_COMPLETE (the default), OUTCOME_CANCEL or OUTCOME_ERROR; a test sets it. */
    public static int nextAuthorizeOutcome = 0;
    public static final int OUTCOME_COMPLETE = 0, OUTCOME_CANCEL = 1, OUTCOME_ERROR = 2;

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public void authorize(WbAuthListener listener) {
                int outcome = nextAuthorizeOutcome;
                nextAuthorizeOutcome = OUTCOME_COMPLETE;
                if (outcome == OUTCOME_CANCEL) {
                    listener.onCancel();
                } else if (outcome == OUTCOME_ERROR) {
                    listener.onError(new UiError(-1, "Weibo sign-in failed"));
                } else {
                    android.content.SharedPreferences account = context.getSharedPreferences("weibo_stand_in_account", Context.MODE_PRIVATE);
                    if (!account.contains("uid")) {
                        account.edit().putString("uid", String.valueOf(1000000000L + new java.util.Random().nextInt(900000000)))
                                .putString("access_token", java.util.UUID.randomUUID().toString().replace("-", "")).commit();
                    }
                    listener.onComplete(new Oauth2AccessToken(account.getString("access_token", ""), account.getString("uid", "")));
                }
            }

            @Override
            public void authorizeCallback(int requestCode, int resultCode, Intent data) {
            }
        };
    }
}
