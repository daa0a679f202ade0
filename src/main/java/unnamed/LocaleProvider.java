/*
 * Lists the configured locales as language or language_country strings, in the order the
 * configuration gives them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class LocaleProvider {

    public final Context context;

    public LocaleProvider(Context context) {
        this.context = context;
    }

    public final List<String> getLocales() {
        Configuration configuration = this.context.getResources().getConfiguration();
        // LocaleList exists from API 24 on. Older versions have only configuration.locale, which
        // gives a one-element list.
        if (Build.VERSION.SDK_INT >= 24) {
            List<String> list = new ArrayList<>();
            LocaleList locales = configuration.getLocales();
            for (int i = 0; i < locales.size(); i++) {
                Locale locale = locales.get(i);

                list.add(localeToString(locale));
            }
            return list;
        }
        return Collections.singletonList(localeToString(configuration.locale));
    }

    public static String localeToString(Locale locale) {
        // The country is appended only when it is present, so "en" with "US" gives "en_US" and a
        // bare "fr" stays "fr".
        return locale.getLanguage() + (locale.getCountry().isEmpty() ? "" : "_" + locale.getCountry());
    }
}
