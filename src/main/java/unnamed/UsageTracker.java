package unnamed;

/** The days of use: the current and longest streak, the day count and the daily reward for the streak. */
public interface UsageTracker {
    int getCurrentStreak();

    boolean isRewardAvailable();

    boolean canClaimReward();

    int claimUsingReward();

    void dismissReward();

    int getLongestStreak();

    int getUsingDays();

    void recordUsage();
}
