/*
 * Routes achievement events from the app to one optional handler per category (habit, goal, skill,
 * pomodoro, task, unlock), held in static fields, and keeps a shared queue of AchievementNotice
 * hints. Callers fire the static notify methods, and each one forwards to its handler if one is
 * set and otherwise drops the event. ensureListeners fills empty slots by building a handler and
 * passing this manager to its register method; the setters replace or clear a slot. Hints are
 * pushed with enqueueHint and taken out in one batch, oldest first, with drainHints.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AchievementManager {

    @NotNull
    public static final AchievementManager INSTANCE = new AchievementManager();
    @NotNull
    public static final LinkedList<AchievementNotice> hints = new LinkedList<>();

    /**
     * These fields are static, so every AchievementManager instance, not just INSTANCE, shares the
     * same handlers. A null slot means events of that kind are silently dropped.
     */
    @Nullable
    public static AttributionAchievementManager habitListener;
    @Nullable
    public static GoalAchievementTracker goalListener;
    @Nullable
    public static ShopAchievementManager skillListener;
    @Nullable
    public static AchievementTracker pomodoroListener;
    @Nullable
    public static TaskAchievementManager taskListener;
    @Nullable
    public static UserAchievementManager unlockListener;


    public AchievementManager() {
    }

    /**
     * Only slots that are still null get a new handler, so repeated calls keep the existing
     * handlers. Whether a slot is filled afterwards depends on what the handler's register method
     * does with this manager.
     */
    public final void ensureListeners() {
        if (skillListener == null) new ShopAchievementManager().register(this);
        if (goalListener == null) new GoalAchievementTracker().register(this);
        if (pomodoroListener == null) new AchievementTracker().register(this);
        if (habitListener == null) new AttributionAchievementManager().register(this);
        if (taskListener == null) new TaskAchievementManager().register(this);
        if (unlockListener == null) new UserAchievementManager().register(this);
    }

    public static void enqueueHint(@NotNull AchievementNotice achievementHint) {
        Intrinsics.checkNotNullParameter(achievementHint, "achievementHint");
        // Locks INSTANCE, as drainHints does when called on INSTANCE.
        synchronized (INSTANCE) {
            // offer appends at the tail, so drainHints hands hints back in the order they were
            // enqueued.
            hints.offer(achievementHint);
        }
    }

    @NotNull
    public final LinkedList<AchievementNotice> drainHints() {
        synchronized (this) {
            // Moves every queued hint into a fresh list and leaves hints empty. With nothing
            // queued, the result is an empty list rather than null.
            LinkedList<AchievementNotice> linkedList = new LinkedList<>();
            while (!hints.isEmpty()) {
                linkedList.offer(hints.poll());
            }
            return linkedList;
        }
    }


    @Nullable
    public final UserAchievementManager getUnlockListener() {
        return unlockListener;
    }

    public static void notifyHabit(int type, int count) {
        // Reads the field once into a local, so the null check and the call use the same handler
        // even if a setter swaps the field in between. The other notify methods follow the same
        // pattern.
        AttributionAchievementManager habitAchievementTracker = habitListener;
        if (habitAchievementTracker != null) {
            habitAchievementTracker.onAchievementEvent(type, count);
        }
    }

    public static void notifyGoal(int type, int count) {
        GoalAchievementTracker goalAchievementTracker = goalListener;
        if (goalAchievementTracker != null) {
            goalAchievementTracker.onAchievementEvent(type, count);
        }
    }

    public static void notifySkill(int type, int count) {
        ShopAchievementManager skillAchievementTracker = skillListener;
        if (skillAchievementTracker != null) {
            skillAchievementTracker.onAchievementEvent(type, count);
        }
    }

    public static void notifyPomodoro(int type, int count) {
        // Pomodoro events go to onAchievementUpdated and task events go to onEventTriggered, while
        // the habit, goal and skill handlers use onAchievementEvent.
        AchievementTracker pomodoroAchievementTracker = pomodoroListener;
        if (pomodoroAchievementTracker != null) {
            pomodoroAchievementTracker.onAchievementUpdated(type, count);
        }
    }

    public static void notifyTask(int type, int count) {
        TaskAchievementManager taskAchievementManager = taskListener;
        if (taskAchievementManager != null) {
            taskAchievementManager.onEventTriggered(type, count);
        }
    }

    public static void notifyUnlock(
            @NotNull UserAchievementManager.EventType eventType,
            @Nullable Long value,
            @Nullable Integer count) {
        // Only the event type is required; value and count may be null and are passed on
        // unchanged.
        Intrinsics.checkNotNullParameter(eventType, "type");
        UserAchievementManager achievementUnlockListener = unlockListener;
        if (achievementUnlockListener != null) {
            achievementUnlockListener.notifyEvent(eventType, value, count);
        }
    }

    /**
     * Bit 2 of mask means count was omitted, so it becomes 1, and handler is ignored. For example,
     * mask 2 with count 5 calls notifyGoal(type, 1). The other $default variants follow the same
     * rule.
     */
    public static void notifyGoal$default(
            AchievementManager achievementManager,
            int type,
            int count,
            int mask,
            Object handler) {
        if ((mask & 2) != 0) {
            count = 1;
        }
        // notifyGoal is static, so this call binds to the class and never dereferences
        // achievementManager.
        achievementManager.notifyGoal(type, count);
    }

    public static void notifySkill$default(
            AchievementManager achievementManager,
            int type,
            int count,
            int mask,
            Object handler) {
        if ((mask & 2) != 0) {
            count = 1;
        }
        achievementManager.notifySkill(type, count);
    }

    public static void notifyHabit$default(
            AchievementManager achievementManager,
            int type,
            int count,
            int mask,
            Object handler) {
        if ((mask & 2) != 0) {
            count = 1;
        }
        achievementManager.notifyHabit(type, count);
    }

    public static void notifyTask$default(
            AchievementManager achievementManager,
            int type,
            int count,
            int mask,
            Object handler) {
        if ((mask & 2) != 0) {
            count = 1;
        }
        achievementManager.notifyTask(type, count);
    }

    /**
     * @param achievementTracker The [AchievementTracker] instance to set.
     */
    public static void setPomodoroListener(@Nullable AchievementTracker achievementTracker) {
        // Passing null to any of these setters detaches that category, and its notify method then
        // drops events until a handler is set again.
        pomodoroListener = achievementTracker;
    }

    /**
     * @param taskAchievementManager The [TaskAchievementManager] instance to set.
     */
    public static void setTaskListener(@Nullable TaskAchievementManager taskAchievementManager) {
        taskListener = taskAchievementManager;
    }

    /**
     * @param habitAchievementTracker The [AttributionAchievementManager] instance to set.
     */
    public static void setHabitListener(@Nullable AttributionAchievementManager habitAchievementTracker) {
        habitListener = habitAchievementTracker;
    }

    /**
     * @param skillAchievementTracker The [ShopAchievementManager] instance to set.
     */
    public static void setSkillListener(@Nullable ShopAchievementManager skillAchievementTracker) {
        skillListener = skillAchievementTracker;
    }

    /**
     * @param goalAchievementTracker The [GoalAchievementTracker] instance to set.
     */
    public static void setGoalListener(@Nullable GoalAchievementTracker goalAchievementTracker) {
        goalListener = goalAchievementTracker;
    }

    /**
     * @param achievementUnlockListener The [UserAchievementManager] instance to set.
     */
    public static void setUnlockListener(@Nullable UserAchievementManager achievementUnlockListener) {
        unlockListener = achievementUnlockListener;
    }
}
