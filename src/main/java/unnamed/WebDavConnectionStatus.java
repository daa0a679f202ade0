package unnamed;

/** The outcome of the last check of the WebDAV connection. */
public final class WebDavConnectionStatus {
}
