package net.galmetec.lifeup.base;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.ez3;
import unnamed.o01;
import unnamed.tn1;

/**
 * Supplies AppStateWatcher's resume callback list. Each invoke returns a new empty list with no
 * registered callbacks.
 */
public final class ResumeListFactory extends
        tn1<CopyOnWriteArrayList<o01<? extends ez3>>> implements
        o01<CopyOnWriteArrayList<o01<? extends ez3>>> {
    public static final ResumeListFactory INSTANCE = new ResumeListFactory();

    public ResumeListFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final CopyOnWriteArrayList<o01<? extends ez3>> invoke() {
        return new CopyOnWriteArrayList<>();
    }
}
