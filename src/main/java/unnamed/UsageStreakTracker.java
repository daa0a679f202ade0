/*
 * Tracks daily app use in one stored RecordModel: total days used, the current run of consecutive
 * days, and the longest run. The record is found through RecordRepository, or created and saved,
 * then cached by a lazy for the tracker's lifetime. Once per day, as judged by TimeUtils.isToday,
 * the user can claim endurance experience worth twice the current streak through AttributeService.
 * Only one tracker is built, held in TrackerHolder, and getInstance and Factory.create both return
 * it.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl;
import net.galmetec.lifeup.models.RecordModel;

import org.jetbrains.annotations.NotNull;

public final class UsageStreakTracker implements UsageTracker {
  @NotNull public static final Factory FACTORY = new Factory(null);

  @NotNull public final RecordRepository recordRepository = RecordRepository.Factory.getInstance();

  /**
   * Resolved on the first getRecord call and then cached, so every method works on the same
   * RecordModel object and must call save for its changes to persist.
   */
  @NotNull public final Lazy<RecordModel> recordLazy = LazyKt.lazy(new RecordProvider());
  @NotNull public final AttributeService rewardExchanger;
  /**
   * Starts true, and only dismissReward turns it off. It lives only in memory and is not saved
   * with the record.
   */
  public boolean rewardEnabled;

  @NotNull public final Lazy appContext = LazyKt.lazy(AppContextProvider.INSTANCE);

  private final class RecordProvider extends Lambda<RecordModel> implements Function0<RecordModel> {
    RecordProvider() {
      super(0);
    }

    @Override
    @NotNull
    public final RecordModel invoke() {
      return UsageStreakTracker.lookupRecord(UsageStreakTracker.this);
    }
  }

  public UsageStreakTracker() {
    this.rewardExchanger = AttributeServiceImpl.Companion.getInstance();
    this.rewardEnabled = true;
  }

  public static final RecordModel lookupRecord(UsageStreakTracker $this) {
    return $this.getOrCreateRecord();
  }

  @NotNull
  public static UsageStreakTracker getInstance() {
    return TrackerHolder.tracker;
  }

  @Override
  public int getCurrentStreak() {
    RecordModel record = this.getRecord();
    if (record.getLastUsingDate() == null) {
      this.getRecord().setLastUsingDate(new Date(0L));
    }

    if (!TimeUtils.isTodayOrYesterday(this.getRecord().getLastUsingDate().getTime())) {
      this.getRecord().setCurrentUsingDayStreak(0);
      this.getRecord().save();
      return this.getRecord().getCurrentUsingDayStreak();
    } else {
      return this.getRecord().getCurrentUsingDayStreak();
    }
  }

  @Override
  public boolean isRewardAvailable() {
    // Debug mode forces availability regardless of dismissReward.
    if (AppDebug.isDebugMode()) {
      return true;
    } else {
      return this.rewardEnabled;
    }
  }

  @Override
  public boolean canClaimReward() {
    // A record that has never claimed can claim. Otherwise claiming is allowed unless the last
    // claim was today.
    if (this.getRecord().getLastGotUsingRewardDate() == null) {
      return true;
    } else {
      Date lastGotUsingRewardDate = this.getRecord().getLastGotUsingRewardDate();
      Intrinsics.checkNotNull(lastGotUsingRewardDate);
      return !TimeUtils.isToday(lastGotUsingRewardDate.getTime());
    }
  }

  @Override
  public int claimUsingReward() {
    // Example: a streak of 5 adds 10 experience to "endurance", stamps the claim date as now and
    // saves; a second call the same day returns 0. The return value recomputes streak*2 after
    // saving.
    if (!this.canClaimReward()) {
      return 0;
    } else {
      List attributeKeys = new ArrayList<>(Arrays.asList("endurance"));
      AttributeService exchanger = this.rewardExchanger;
      int amount = this.getCurrentStreak() * 2;
      String reason = this.getAppContext().getString(2131888252);
      Intrinsics.checkNotNullExpressionValue(reason, "context.getString(R.string.using_days_streaks_exchange_endurance)");
      exchanger.addAttributesExp(attributeKeys, amount, reason, 4, null);
      this.getRecord().setLastGotUsingRewardDate(new Date());
      this.getRecord().save();
      return this.getCurrentStreak() * 2;
    }
  }

  @Override
  public void dismissReward() {
    this.rewardEnabled = false;
  }

  @Override
  public int getLongestStreak() {
    int longestUsingDayStreak = this.getRecord().getLongestUsingDayStreak();
    // Every read also reports the longest streak to AchievementManager.
    AchievementManager.INSTANCE.notifyTask(108, longestUsingDayStreak);
    return longestUsingDayStreak;
  }

  @Override
  public int getUsingDays() {
    return this.getRecord().getUsingDays();
  }

  @Override
  public void recordUsage() {
    if (this.getRecord().getLastUsingDate() == null) {
      this.getRecord().setLastUsingDate(new Date(0L));
    }

    if (TimeUtils.isYesterday(this.getRecord().getLastUsingDate().getTime())) {
      this.getRecord().setLastUsingDate(new Date());
      this.getRecord().setCurrentUsingDayStreak(this.getRecord().getCurrentUsingDayStreak() + 1);
      this.getRecord().setUsingDays(this.getRecord().getUsingDays() + 1);
      MainThreadPoster.mainHandler.post(() -> notifyStreakUpdated());
    } else if (!TimeUtils.isTodayOrYesterday(this.getRecord().getLastUsingDate().getTime())) {
      this.getRecord().setCurrentUsingDayStreak(1);
      this.getRecord().setUsingDays(this.getRecord().getUsingDays() + 1);
      this.getRecord().setLastUsingDate(new Date());
      MainThreadPoster.mainHandler.post(() -> notifyStreakReset());
    }

    // The longest streak only grows, and the record is saved on every call, even when nothing
    // changed.
    if (this.getRecord().getLongestUsingDayStreak() < this.getRecord().getCurrentUsingDayStreak()) {
      this.getRecord().setLongestUsingDayStreak(this.getRecord().getCurrentUsingDayStreak());
    }

    this.getRecord().save();
  }

  public final Context getAppContext() {
    return (Context)this.appContext.getValue();
  }

  /**
   * Used by the lazy initializer. A missing record is replaced by a fresh RecordModel that is
   * saved at once.
   */
  public final RecordModel getOrCreateRecord() {
    Object record = this.recordRepository.findRecord();
    if (record == null) {
      RecordModel fresh = new RecordModel();
      fresh.save();
      record = fresh;
    }

    return (RecordModel)record;
  }

  public final RecordModel getRecord() {
    return (RecordModel)this.recordLazy.getValue();
  }

  /**
   * notifyStreakUpdated and notifyStreakReset signal the same two events, USING_DAY and
   * KEEP_STREAK.
   */
  public static final void notifyStreakUpdated() {
    AchievementManager manager = AchievementManager.INSTANCE;
    manager.notifyUnlock(UserAchievementManager.EventType.USING_DAY, null, null);
    manager.notifyUnlock(UserAchievementManager.EventType.KEEP_STREAK, null, null);
  }

  public static final void notifyStreakReset() {
    AchievementManager manager = AchievementManager.INSTANCE;
    manager.notifyUnlock(UserAchievementManager.EventType.USING_DAY, null, null);
    manager.notifyUnlock(UserAchievementManager.EventType.KEEP_STREAK, null, null);
  }

  public UsageStreakTracker(DefaultConstructorMarker $constructor_marker) {
    this();
  }

  public static final class Factory {
    public Factory() {
    }

    @NotNull
    public final UsageTracker create() {
      return TrackerHolder.INSTANCE.getTracker();
    }

    public Factory(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }

  public static final class TrackerHolder {
    @NotNull
    public static final TrackerHolder INSTANCE;
    @NotNull
    public static final UsageStreakTracker tracker;

    @NotNull
    public final UsageStreakTracker getTracker() {
      return tracker;
    }

    static {
      // JVM class initialization runs this once, on first access to TrackerHolder, so the single
      // tracker is built lazily and without races.
      TrackerHolder holder = new TrackerHolder();
      INSTANCE = holder;
      tracker = new UsageStreakTracker(null);
    }
  }
}
