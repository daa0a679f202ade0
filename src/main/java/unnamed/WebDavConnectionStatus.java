package unnamed;

import org.jetbrains.annotations.Nullable;

/**
 * The outcome of the last check of the WebDAV connection: success is null before any check, and
 * errorMessage tells why a failed check failed.
 */
public final class WebDavConnectionStatus {
    @Nullable
    private final Boolean success;
    @Nullable
    private final String errorMessage;

    public WebDavConnectionStatus() {
        this(null, null);
    }

    public WebDavConnectionStatus(@Nullable Boolean success, @Nullable String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    @Nullable
    public Boolean getSuccess() {
        return success;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }
}
