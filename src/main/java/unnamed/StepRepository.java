/*
 * Looks up StepModel rows through LitePal and provides one shared repository.
 * Companion.getInstance returns the repository held by SingletonHolder, which is created when that
 * nested class is first initialized; the public constructor still allows other instances.
 */
package unnamed;

import java.util.List;

import net.galmetec.lifeup.models.StepModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

public final class StepRepository {
    @NotNull
    public static final StepRepository.Companion companion = new StepRepository.Companion();

    /**
     * Both bounds are inclusive and are passed as the string form of the long values; when several
     * rows match, only the first of the returned list is used, and no match gives null.
     */
    @Nullable
    public final StepModel findStepInRange(long start, long end) {
        List<StepModel> list = LitePal.where("date <= ? and date >= ?", String.valueOf(end),
                String.valueOf(start)).find(StepModel.class);

        return list.isEmpty() ? null : list.get(0);
    }

    @Nullable
    public final StepModel findFirstStep() {
        return LitePal.findFirst(StepModel.class);
    }

    @Nullable
    public final StepModel findLastStep() {
        return LitePal.findLast(StepModel.class);
    }

    public StepRepository() {
    }


    public static final class Companion {
        @NotNull
        public final StepRepository getInstance() {
            return StepRepository.SingletonHolder.holderInstance.getRepository();
        }

        public Companion() {
        }
    }

    public static final class SingletonHolder {
        @NotNull
        public static final StepRepository.SingletonHolder holderInstance = new StepRepository.SingletonHolder();
        @NotNull
        public static final StepRepository repository = new StepRepository();

        @NotNull
        public final StepRepository getRepository() {
            return repository;
        }
    }
}
