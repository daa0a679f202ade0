/*
 * Holds fixed API settings: a version string, host names made by prefixing the domains that
 * FacebookSettings reports, and two collections of error names. Each collection pairs a short
 * error code with an exception class name, so callers can test either form for membership.
 */
package unnamed;

import java.util.Collection;

public final class FacebookConfig {
    public static final Collection<String> serviceDisabledErrors = CollectionUtils.toCollection(new String[]{"service_disabled", "AndroidAuthKillSwitchException"});
    public static final Collection<String> accessDeniedErrors = CollectionUtils.toCollection(new String[]{"access_denied", "OAuthAccessDeniedException"});

    public static final String getApiVersion() {
        return "v8.0";
    }

    public static final String getGraphHost() {
        return String.format("https://graph.%s", new Object[]{FacebookSettings.getGraphDomain()});
    }

    public static final String getGraphVideoHost() {
        return String.format("https://graph-video.%s", new Object[]{FacebookSettings.getGraphDomain()});
    }

    /**
     * Unlike the two graph hosts, this host has no scheme, so callers must add one.
     */
    public static final String getMobileHost() {
        return String.format("m.%s", new Object[]{FacebookSettings.getDomain()});
    }
}
