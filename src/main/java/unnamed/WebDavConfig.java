/*
 * Holds the WebDAV backup target in three mutable string fields that start empty; each setter
 * stores the value as given, with no check or trimming, and each getter returns it unchanged.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

/** The WebDAV backup target the user set: server address, account and password. */
public final class WebDavConfig {
    @NotNull
    private String url = "";
    @NotNull
    private String account = "";
    @NotNull
    private String password = "";

    @NotNull
    public String getUrl() {
        return url;
    }

    public void setUrl(@NotNull String url) {
        this.url = url;
    }

    @NotNull
    public String getAccount() {
        return account;
    }

    public void setAccount(@NotNull String account) {
        this.account = account;
    }

    @NotNull
    public String getPassword() {
        return password;
    }

    public void setPassword(@NotNull String password) {
        this.password = password;
    }
}
