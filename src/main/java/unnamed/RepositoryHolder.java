/*
 * One shared holder whose getter hands out DefaultSettingsRepositoryImpl's instance as the
 * DefaultRepository.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

/** Hands the screens their repositories. */
public final class RepositoryHolder {
    @NotNull
    public static final RepositoryHolder companion = new RepositoryHolder();

    @NotNull
    public DefaultRepository getDefaultRepository() {
        return DefaultSettingsRepositoryImpl.getInstance();
    }
}
