/*
 * Forwards count queries to one of two requesters. The choice is made again on every call, by
 * whether the file provider currently yields a file.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public final class ConditionalDelegate implements CountRequester {
    public final Provider<LocalFileRequester> alternateSource;
    public final Provider<File> fileProvider;
    public final Provider<LocaleSplitInstaller> defaultSource;

    public ConditionalDelegate(Provider<LocaleSplitInstaller> provider, Provider<LocalFileRequester> provider2, Provider<File> provider3) {
        this.defaultSource = provider;
        this.alternateSource = provider2;
        this.fileProvider = provider3;
    }

    @Override
    public final Task<Integer> query(@NonNull Request2 request2) {
        // The delegate is looked up on each call, so a file that appears or disappears switches
        // the source on the next query.
        return getDelegate().query(request2);
    }

    // Uses the default source unless a file is provided.
    public final CountRequester getDelegate() {
        // The chosen provider's value is cast to CountRequester.
        return (CountRequester) (this.fileProvider.get() == null ? this.defaultSource : this.alternateSource).get();
    }
}
