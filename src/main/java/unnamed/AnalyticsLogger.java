package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Event sink. logTimedEvent takes a timestamp first, then the same three names as logEvent.
 */
public interface AnalyticsLogger extends ModelCallback<CategoryView> {

    void logEvent(@NotNull String categoryName,
                  @NotNull String actionName,
                  @NotNull String eventType);

    void logTimedEvent(long timestamp,
                       @NotNull String categoryName,
                       @NotNull String actionName,
                       @NotNull String eventType);

    void recordDuration(long duration);
}
