package net.galmetec.lifeup.ui.mvvm.pomodoro;

/**
 * The extra that the pomodoro notification's actions carry to StopTimerActionReceiver, and its
 * values.
 */
public final class PomoConstants {
    public static final String INTENT_NAME_ACTION = "action";
    public static final String INTENT_VALUE_COMPLETE = "complete";
    public static final String INTENT_VALUE_CANCEL = "cancel";

    private PomoConstants() {
    }
}
