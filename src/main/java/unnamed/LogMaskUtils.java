/*
 * Logging helpers that can mask text before writing it to the Android log. maskString does the
 * masking, concatMasked and maskOptional build strings around it, and the log methods drop empty
 * input. logError and logInfo pass false, so their messages are logged unmasked; only the suffix
 * in logErrorWithSuffix is masked.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class LogMaskUtils {
    /**
     * The pattern is applied to one character at a time, so it matches a single digit, an ASCII
     * letter, '|' or a character in the CJK range.
     */
    public static final Pattern MASK_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    // Replaces every second digit, letter or CJK character with '*'
    public static String maskString(String source) {
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        int length = source.length();
        // Any single character becomes '*', whether it matches or not.
        if (1 == length) {
            return String.valueOf('*');
        }
        StringBuilder builder = new StringBuilder(length);
        // Only matching characters are counted, so other characters are never masked and do not
        // shift the alternation: "ab-cd" becomes "a*-c*".
        int index2 = 1;
        for (int i = 0; i < length; i++) {
            char newChar = source.charAt(i);
            if (MASK_PATTERN.matcher(String.valueOf(newChar)).matches()) {
                if (index2 % 2 == 0) {
                    newChar = '*';
                }
                index2++;
            }
            builder.append(newChar);
        }
        return builder.toString();
    }

    public static String concatMasked(String plain, String masked) {
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(plain)) {
            builder.append(plain);
        }
        if (!TextUtils.isEmpty(masked)) {
            builder.append(maskString(masked));
        }
        return builder.toString();
    }

    public static String maskOptional(String value, boolean mask) {
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(value)) {
            if (mask) {
                builder.append(maskString(value));
            } else {
                builder.append(value);
            }
        }
        return builder.toString();
    }

    public static void logError(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.e(tag, maskOptional(message, false));
    }

    public static void logErrorWithSuffix(String tag, String prefix, String suffix) {
        if (TextUtils.isEmpty(prefix) && TextUtils.isEmpty(suffix)) {
            return;
        }
        Log.e(tag, concatMasked(prefix, suffix));
    }

    public static void logInfo(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.i(tag, maskOptional(message, false));
    }
}
