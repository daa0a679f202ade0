package net.galmetec.lifeup.base;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.ez3;
import unnamed.o01;
import unnamed.tn1;

/**
 * Supplies AppStateWatcher's background callback list. Each invoke builds a new empty list that
 * holds none of the registered callbacks.
 */
public final class BackgroundListFactory extends
        tn1<CopyOnWriteArrayList<o01<? extends ez3>>> implements
        o01<CopyOnWriteArrayList<o01<? extends ez3>>> {
    public static final BackgroundListFactory INSTANCE = new BackgroundListFactory();

    public BackgroundListFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final CopyOnWriteArrayList<o01<? extends ez3>> invoke() {
        return new CopyOnWriteArrayList<>();
    }
}
