package unnamed;

/**
 * A main-screen page that its host scrolls back to the top, for instance when its tab is tapped
 * again.
 */
public interface ThemeAware {
    default void scrollToTop() {
    }

    default void scrollToTopAndRefresh() {
        scrollToTop();
    }
}
