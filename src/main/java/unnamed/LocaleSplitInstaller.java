/*
 * Answers a request for modules and languages either locally or by asking requestSender to install
 * them. query rejects language requests below API 21 and sends the request on when a requested
 * language code is missing from the registry's split languages. Otherwise the request counts as
 * satisfied when every module is among the installed split names and none is among languageStore's
 * modules. A satisfied request posts InstallRunnable to the main thread and returns a task
 * resolved to 0.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.splitinstall.SplitInstallException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class LocaleSplitInstaller implements CountRequester {
    public final ApiService requestSender;
    public final ConfigStore listener;
    public final StorageManager languageRegistry;
    public final CacheManager languageStore;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LocaleSplitInstaller(ApiService requestSender, ConfigStore listener, StorageManager languageRegistry, CacheManager languageStore) {
        this.requestSender = requestSender;
        this.listener = listener;
        this.languageRegistry = languageRegistry;
        this.languageStore = languageStore;
    }

    public static ConfigStore getListener(LocaleSplitInstaller installer) {
        return installer.listener;
    }

    public static List languageTagsOf(List list) {
        return toLanguageTags(list);
    }

    @Override
    public final Task<Integer> query(InstallRequest request) {
        // Requests that name languages fail below API 21 with error code -5; an empty language
        // list passes on any level.
        if (request.getLanguages().isEmpty() || Build.VERSION.SDK_INT >= 21) {
            List<Locale> list = request.getLanguages();
            Set<String> set = this.languageRegistry.getSplitLanguages();
            // A null set skips the language check; codes are compared by language only, so en-US
            // and en-GB both count as en.
            if (set != null) {
                Set set2 = new HashSet();
                for (Locale locale : list) {
                    set2.add(locale.getLanguage());
                }
                if (!set.containsAll(set2)) {
                    return this.requestSender.requestInstall(request.getModuleNames(), toLanguageTags(request.getLanguages()));
                }
            }
            // Below API 21 the languageStore check is skipped and only installed split names
            // matter.
            if (getInstalledLanguages().containsAll(request.getModuleNames()) && (Build.VERSION.SDK_INT < 21 || Collections.disjoint(request.getModuleNames(), this.languageStore.getModules()))) {
                // The runnable is posted rather than run inline, so the caller gets the task
                // before it runs.
                this.mainHandler.post(new InstallRunnable(this, request));
                return TaskResults.ofResult(0);
            }
            return this.requestSender.requestInstall(request.getModuleNames(), toLanguageTags(request.getLanguages()));
        }
        return TaskResults.ofException(new SplitInstallException(-5));
    }

    public static List<String> toLanguageTags(List<Locale> list) {
        ArrayList arrayList = new ArrayList(list.size());
        for (Locale locale : list) {
            // Locales are dropped below API 21, so the result can be shorter than the input.
            if (Build.VERSION.SDK_INT >= 21) {
                arrayList.add(locale.toLanguageTag());
            }
        }
        return arrayList;
    }

    public final Set<String> getInstalledLanguages() {
        return this.languageRegistry.getSplitNames();
    }
}
