/*
 * Decides whether a TextView holds sensitive input: a password, a card number, a person's name, a
 * postal address, a phone number or an email address. isSensitiveInput is the entry point; it
 * returns false for any View that is not a TextView, and otherwise ORs the individual checks,
 * which look at the input type, the transformation method or the current text. Each check returns
 * false when CrashReporter3.isObjectCrashing flags this class, and any Throwable inside is passed
 * to CrashReporter3 and also yields false.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

public class InputTypeChecker {
    /*
     * Luhn check on 12 to 19 digits
     */
    public static boolean isCreditCardNumber(TextView textView) {
        if (CrashReporter3.isObjectCrashing(InputTypeChecker.class)) {
            return false;
        }
        try {
            // Whitespace is stripped before counting, so "4111 1111 1111 1111" counts as 16
            // digits; dashes or other separators remain and fail the digit test below.
            String replaceAll = ViewTextUtils.getTextOfView(textView).replaceAll("\\s", "");
            int length = replaceAll.length();
            if (length < 12 || length > 19) {
                return false;
            }
            int i2 = 0;
            boolean z = false;
            // Walks from the rightmost digit, and z flips on each step so the 2nd, 4th, ... digits
            // from the right are doubled; a doubled value above 9 becomes its digit sum, e.g. 7
            // doubled is 14, and 14 % 10 + 1 = 5. For 4111111111111111, the undoubled 1s give 8,
            // the seven doubled 1s give 14 and the leading 4 doubled gives 8, for a total of 30,
            // so it passes.
            for (int i3 = length - 1; i3 >= 0; i3--) {
                char charAt = replaceAll.charAt(i3);
                if (charAt < '0' || charAt > '9') {
                    return false;
                }
                int i4 = charAt - '0';
                if (z && (i4 = i4 * 2) > 9) {
                    i4 = (i4 % 10) + 1;
                }
                i2 += i4;
                z = !z;
            }
            return i2 % 10 == 0;
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, InputTypeChecker.class);
            return false;
        }
    }

    /*
     * 邮箱判断
     */
    public static boolean isEmail(TextView textView) {
        if (CrashReporter3.isObjectCrashing(InputTypeChecker.class)) {
            return false;
        }
        try {
            // This is an exact match against the whole input-type value, so extra flag bits make
            // it miss and fall through to the text pattern.
            if (textView.getInputType() == 32) {
                return true;
            }
            String k = ViewTextUtils.getTextOfView(textView);
            if (k == null || k.length() == 0) {
                return false;
            }
            return Patterns.EMAIL_ADDRESS.matcher(k).matches();
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, InputTypeChecker.class);
            return false;
        }
    }

    public static boolean isPassword(TextView textView) {
        if (CrashReporter3.isObjectCrashing(InputTypeChecker.class)) {
            return false;
        }
        try {
            if (textView.getInputType() == 128) {
                return true;
            }
            // A field counts as a password either by its input type or by masking its text, so a
            // view that only sets a password transformation method is still caught.
            return textView.getTransformationMethod() instanceof PasswordTransformationMethod;
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, InputTypeChecker.class);
            return false;
        }
    }

    public static boolean isPersonName(TextView textView) {
        if (CrashReporter3.isObjectCrashing(InputTypeChecker.class)) {
            return false;
        }
        try {
            return textView.getInputType() == 96;
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, InputTypeChecker.class);
            return false;
        }
    }

    public static boolean isPhoneNumber(TextView textView) {
        if (CrashReporter3.isObjectCrashing(InputTypeChecker.class)) {
            return false;
        }
        try {
            return textView.getInputType() == 3;
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, InputTypeChecker.class);
            return false;
        }
    }

    public static boolean isPostalAddress(TextView textView) {
        if (CrashReporter3.isObjectCrashing(InputTypeChecker.class)) {
            return false;
        }
        try {
            return textView.getInputType() == 112;
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, InputTypeChecker.class);
            return false;
        }
    }

    public static boolean isSensitiveInput(View view) {
        if (CrashReporter3.isObjectCrashing(InputTypeChecker.class)) {
            return false;
        }
        try {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // Evaluated left to right, this stops at the first true; only the card and email
                // checks read the view's text.
                return isPassword(textView) || isCreditCardNumber(textView) || isPersonName(textView) || isPostalAddress(textView) || isPhoneNumber(textView) || isEmail(textView);
            }
            return false;
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, InputTypeChecker.class);
            return false;
        }
    }
}
