// Stand-in for the QQ connect SDK (sign-in service, not on Maven Central): the callback of a QQ
// request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
