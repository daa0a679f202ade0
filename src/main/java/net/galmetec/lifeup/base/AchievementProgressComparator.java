/*
 * Orders achievement models for sorting: entries whose record is unfinished come before finished
 * ones, and within the same finished flag, larger process values come first. A null model or a
 * model without a record compares equal to every other entry.
 */
package net.galmetec.lifeup.base;

import java.util.Comparator;

import net.galmetec.lifeup.models.achievement.AchievementInfoModel;
import net.galmetec.lifeup.models.achievement.AchievementRecordModel;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class AchievementProgressComparator implements Comparator<AchievementInfoModel> {

    @Override
    public int compare(@Nullable AchievementInfoModel a, @Nullable AchievementInfoModel b) {
        AchievementRecordModel recordA = a != null ? a.getAchievementRecord() : null;
        AchievementRecordModel recordB = b != null ? b.getAchievementRecord() : null;

        if (recordA == null || recordB == null) {
            return 0;
        }

        if (recordA.getHasFinished() != recordB.getHasFinished()) {
            // The flag maps false to 0 and true to 1, so an unfinished record sorts ahead of a
            // finished one.
            return Intrinsics.compare(recordA.getHasFinished() ? 1 : 0, recordB.getHasFinished() ? 1 : 0);
        } else {
            // The minus reverses Intrinsics.compare, so process runs opposite to the finished-flag
            // ordering.
            return -Intrinsics.compare(recordA.getProcess(), recordB.getProcess());
        }
    }
}
