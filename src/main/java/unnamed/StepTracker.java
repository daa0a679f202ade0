/*
 * Stores daily step counts as StepModel records built from sensor readings or manual entry, and
 * pays attribute experience for them. One shared instance comes from Companion.getInstance through
 * SingletonHolder. Each write starts from repository.findLastStep and TimeUtils.isToday on that
 * record's date. A record dated today is changed in place; otherwise a new record dated at the
 * start of today is saved. claimReward sets gotReward, so later calls that day return 0.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl;
import net.galmetec.lifeup.models.StepModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StepTracker implements StatusStore {

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final StatusStore getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    /**
     * Java initializes SingletonHolder, and thus creates the StepTracker, on its first access from
     * Companion.getInstance.
     */
    public static final class SingletonHolder {

        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        @NotNull
        public static final StepTracker instance = new StepTracker();

        public SingletonHolder() {
        }

        @NotNull
        public final StepTracker getInstance() {
            return instance;
        }
    }
    @NotNull
    public final StepRepository repository = StepRepository.companion.getInstance();
    @NotNull
    public final AttributeService attributeService = AttributeServiceImpl.Companion.getInstance();

    /**
     * 用户手动设置今天的步数，负数不处理。
     */
    @Override
    public boolean setTodayStepCount(long steps) {
        if (steps < 0L) {
            return false;
        }
        final StepModel latestStep = repository.findLastStep();

        final Calendar today = Calendar.getInstance();
        // today is moved to the start of the current day and serves only as the date of newly
        // created records.
        today.setTimeInMillis(DateUtils3.INSTANCE.getStartOfDay(today));

        boolean saved;
        if (latestStep != null) {
            // A manual value sets userInput, and recordStepCount returns early for such a record,
            // so sensor readings no longer change today's count.
            if (TimeUtils.isToday(latestStep.getDate().getTime())) {
                latestStep.setDailyStepCount(steps);
                latestStep.setUserInput(true);
                saved = latestStep.save();
            } else {
                // The new day keeps the previous totalStepCount, so the next sensor reading is
                // compared against it.
                StepModel createdSteps = new StepModel(steps, latestStep.getTotalStepCount(), false, today.getTime());
                createdSteps.setUserInput(true);
                saved = createdSteps.save();
            }
        } else {
            // With no history, the manual value is stored as both the daily and the total count.
            StepModel createdSteps = new StepModel(steps, steps, false, today.getTime());
            createdSteps.setUserInput(true);
            saved = createdSteps.save();
        }
        return saved;
    }

    /**
     * * 内部逻辑：
     * * 1. 查找最近一条记录 latestStep。
     * * 2. 情况 A：没有任何记录 —— 首次使用：
     * *    dailySteps = 0，totalSteps = sensorValue。
     * * 3. 情况 B：最近一条记录是昨天或更早的
     * *    新建今天的记录：dailySteps = sensorValue - latestStep.totalSteps，totalSteps = sensorValue；
     * *    若读数小于 latestStep.totalSteps，则 dailySteps = sensorValue；dailySteps 超过 30000 时记为 0。
     * * 4. 情况 C：最近一条记录是今天的（非手动输入且读数不为 0 时才更新）
     * *    dailySteps = 当天 + (sensorValue - latestStep.totalSteps)，totalSteps = sensorValue；
     * *    若读数小于 latestStep.totalSteps 且不超过 20000，则 dailySteps = 当天 + sensorValue。
     *
     */
    @Override
    public long recordStepCount(float sensorValue) {
        // 1. 查询最近一条记录
        final StepModel latestStep = repository.findLastStep();

        // 2. 计算今天的 0 点 Calendar
        final Calendar today = Calendar.getInstance();
        today.setTimeInMillis(DateUtils3.INSTANCE.getStartOfDay(today));

        if (latestStep != null) {
            boolean isToday = TimeUtils.isToday(latestStep.getDate().getTime());

            if (isToday) {
                // —— 情况 C：最近一条记录是今天的
                if (latestStep.isUserInput() || sensorValue == 0f) {
                    return latestStep.getDailyStepCount();
                }

                // The cast truncates the float, so 1234.9f becomes 1234.
                long sv = (long) sensorValue;
                long previousTotal = latestStep.getTotalStepCount();

                // Example: daily 500, total 8000, reading 300 gives daily 800 and total 300. With
                // total 30000 and reading 25000, daily stays put and total becomes 25000.
                if (sv < previousTotal) {
                    if (sv <= 20000L) {
                        // 说明：
                        // 本次传感器读数比上次存的 totalSteps 还小，
                        // 读数不超过 20000 时把本次读数整体加到 dailySteps 上
                        latestStep.setDailyStepCount(latestStep.getDailyStepCount() + sv);
                        latestStep.setTotalStepCount(sv);
                    } else {
                        latestStep.setTotalStepCount(sv);
                    }
                } else {
                    // Example: daily 500, total 8000, reading 8600 adds 600, giving daily 1100 and
                    // total 8600.
                    long increment = sv - latestStep.getTotalStepCount();
                    latestStep.setDailyStepCount(latestStep.getDailyStepCount() + increment);
                    latestStep.setTotalStepCount(sv);
                }
                latestStep.save();
                return latestStep.getDailyStepCount();

            } else {
                // —— 情况 B：有“昨天”或更早的一条历史
                if (sensorValue == 0f) {
                    return 0;
                }
                long sv = (long) sensorValue;
                long lastHistoryTotal = latestStep.getTotalStepCount();

                if (sv < lastHistoryTotal) {
                    // Example: last total 9000, reading 4000 saves daily 4000 and total 4000. A
                    // reading of 35000 below a larger total saves daily 0.
                    StepModel createdSteps = new StepModel(sv, sv, false, today.getTime());

                    if (sv > 30000L) {
                        createdSteps.setDailyStepCount(0L);
                    }

                    createdSteps.save();
                    return createdSteps.getDailyStepCount();
                } else {
                    long increment = sv - lastHistoryTotal;

                    // Example: last total 9000, reading 12000 gives daily 3000. A reading of 50000
                    // gives 41000, saved as 0 while total becomes 50000.
                    StepModel historySteps = new StepModel(increment, sv, false, today.getTime());

                    if (historySteps.getDailyStepCount() > 30000L) {
                        historySteps.setDailyStepCount(0L);
                    }

                    historySteps.save();
                    return historySteps.getDailyStepCount();
                }
            }

        } else {
            // —— 情况 A：首次使用，历史完全为空
            StepModel createdSteps = new StepModel(0, (long) sensorValue, false, today.getTime());
            createdSteps.save();
            return createdSteps.getDailyStepCount();
        }
    }

    public long getDailyStepsFor(@NotNull Calendar cal) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cal, "cal");
        // The record is looked up between the start and end of cal's day; a day without a record
        // counts as 0.
        long startMs = DateUtils3.INSTANCE.getStartOfDay(cal);
        long endMs = DateUtils3.INSTANCE.getEndOfDay(cal);
        // 从 repo 中拿出这一天范围内的那条 StepModel
        StepModel model = repository.findStepInRange(startMs, endMs);
        return model == null ? 0L : model.getDailyStepCount();
    }

    @Override
    @Nullable
    public StepModel getFirstStepModel() {
        return repository.findFirstStep();
    }

    @Override
    public boolean isRewardClaimedToday() {
        StepModel lastStep = repository.findLastStep();
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(DateUtils3.INSTANCE.getStartOfDay(today));
        // An older latest record gives false even if its gotReward is set.
        return lastStep != null && TimeUtils.isToday(lastStep.getDate().getTime()) && lastStep.isGotReward();
    }

    @Override
    public long claimReward() {
        StepModel lastStep = repository.findLastStep();
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(DateUtils3.INSTANCE.getStartOfDay(today));
        if (lastStep != null && TimeUtils.isToday(lastStep.getDate().getTime()) && !lastStep.isGotReward()) {
            int rewardAmount = 0;

            // Below 2500 pays 0, then 50, 100, 200, and 400 from 20000 upward; 7300 steps pays
            // 100.
            if (2500 <= lastStep.getDailyStepCount() && lastStep.getDailyStepCount() <= 4999) {
                rewardAmount = 50;
            } else if (5000 <= lastStep.getDailyStepCount() && lastStep.getDailyStepCount() <= 9999) {
                rewardAmount = 100;
            } else if (10000 <= lastStep.getDailyStepCount() && lastStep.getDailyStepCount() <= 19999) {
                rewardAmount = 200;
            } else if (lastStep.getDailyStepCount() >= 20000) {
                rewardAmount = 400;
            }

            ArrayList<String> attributeList = new ArrayList<>(Arrays.asList(new String[]{"strength"}));

            AttributeService attributeService = this.attributeService;
            String string = getContext().getString(R.string.step_to_str);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.step_to_str)");
            // The amount goes to the strength attribute with the step_to_str text, 5 and the
            // record id; this call is made even when the amount is 0.
            attributeService.addAttributesExp(attributeList, rewardAmount, string, 5, lastStep.getId());

            // gotReward is set and saved only after addAttributesExp returns.
            lastStep.setGotReward(true);
            lastStep.save();
            return rewardAmount;

        }

        return 0;
    }

    @Override
    @NotNull
    public ArrayList<Long> getRecentDailySteps(int days) {
        // 1. 拿到当前时间的 Calendar
        Calendar cal = Calendar.getInstance();

        // 2. 收集从“今天往回数 N 天”的步数
        ArrayList<Long> result = new ArrayList<>(days);
        // days = 3 reads today, yesterday and the day before, and the reversal then puts the
        // oldest first. days = 0 gives an empty list, while a negative value makes new ArrayList
        // throw.
        for (int i = 0; i < days; i++) {
            // 取 cal 所在那一天的步数，然后把 cal 回退 1 天
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cal, "cal");
            result.add(getDailyStepsFor(cal));
            cal.add(Calendar.DATE, -1);
        }

        // 3. 现在 result[0]=“今天”的步数，result[1]=“昨天”，result[2]=“前天”……
        //    反转成“最旧 → 最新”
        java.util.Collections.reverse(result);

        return result;
    }

    public final Context getContext() {
        return AppUtils.getAppContext();
    }
}
