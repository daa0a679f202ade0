package unnamed;

/** A page that may take the back press itself; true when it did. */
public interface BackPressHandler {
    boolean handleBackPress();
}
