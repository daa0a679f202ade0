/*
 * Contract for a screen that shows loading dialogs, errors and text or resource messages, plus
 * static helpers that fill in an omitted showInSnack argument. Each helper checks the bit mask,
 * forces showInSnack to false when bit 2 is set, then calls the matching interface method; a
 * non-null superCall is rejected with UnsupportedOperationException.
 */
package unnamed;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface MessageView extends ErrorHandler {

    void showLoadingDialog();

    void dismissLoadingDialog();

    @NotNull Context getContext2();

    void refresh();

    void showError(@NotNull Throwable e);

    void showMessage(@NotNull String msg, boolean showInSnack);

    final class DefaultImpls {
        /**
         * Example: mask 2 with showInSnack true still calls view.showMessageRes(resId, false),
         * while mask 0 passes true through unchanged.
         */
        public static void showMessageRes(MessageView view, int resId, boolean showInSnack, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showMessage");
            } else {
                if ((mask & 2) != 0) {
                    showInSnack = false;
                }
                view.showMessageRes(resId, showInSnack);
            }
        }

        public static void showMessage(MessageView view, String msg, boolean showInSnack, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showMessage");
            } else {
                if ((mask & 2) != 0) {
                    showInSnack = false;
                }
                view.showMessage(msg, showInSnack);
            }
        }

        /** The $default forms that Java callers use for the omitted showInSnack. */
        public static void showMessage$default(MessageView view, String msg, boolean showInSnack, int mask, Object superCall) {
            // Forwards unchanged, so the mask and superCall rules of showMessage apply here too.
            showMessage(view, msg, showInSnack, mask, superCall);
        }

        public static void showMessageRes$default(MessageView view, int resId, boolean showInSnack, int mask, Object superCall) {
            showMessageRes(view, resId, showInSnack, mask, superCall);
        }
    }

    void showMessageRes(int resId, boolean showInSnack);
}
