package unnamed;

import com.facebook.FacebookException;

/**
 * Handles success, cancel and error callbacks.
 */
public interface ShareCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    /**
     * Errors arrive as FacebookException, the Facebook SDK's exception type.
     */
    void onError(FacebookException error);
}
