/*
 * Converts between byte arrays and hex strings, with two hex digits per byte. Null or empty input
 * gives an empty result in both directions.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class HexUtil {
   public static String toHexString(byte[] byArray) {
      if (byArray != null) {
         if (byArray.length == 0) {
            return "";
         }

         StringBuilder stringBuilder = new StringBuilder();

         for(int i = 0; i < byArray.length; ++i) {
            // Masking with 255 maps the signed byte into 0..255, so -1 becomes "ff" instead of a
            // sign-extended "ffffffff". One-digit results such as 10 → "a" get a leading '0' to
            // make "0a".
            String hexStr = Integer.toHexString(byArray[i] & 255);
            if (hexStr.length() == 1) {
               stringBuilder.append('0');
            }

            stringBuilder.append(hexStr);
         }

         return stringBuilder.toString();
      } else {
         return "";
      }
   }

   public static byte[] fromHexString(String hexStr) {
      if (TextUtils.isEmpty(hexStr)) {
         return new byte[0];
      } else {
         hexStr = hexStr.toUpperCase(Locale.ENGLISH);
         // An odd trailing character is dropped by the integer division. On a non-hex digit the
         // error is logged and the array is returned with the later bytes still zero.
         byte[] byteArray = new byte[hexStr.length() / 2];

         try {
            byte[] bytes = hexStr.getBytes("UTF-8");

            for(int i = 0; i < byteArray.length; ++i) {
               byte highByte = Byte.decode("0x" + new String(new byte[]{bytes[i * 2]}, "UTF-8"));
               byte lowByte = Byte.decode("0x" + new String(new byte[]{bytes[i * 2 + 1]}, "UTF-8"));
               // Example: "A5" gives high 10 and low 5, and 10<<4 ^ 5 = 165, which is stored as
               // byte -91.
               byteArray[i] = (byte)(highByte << 4 ^ lowByte);
            }
         } catch (UnsupportedEncodingException e) {
            LogUtil.error("HexUtil", "hex string 2 byte array exception : " + e.getMessage());
         } catch (NumberFormatException e) {
            LogUtil.error("HexUtil", "hex string 2 byte array exception : " + e.getMessage());
         }

         return byteArray;
      }
   }
}
