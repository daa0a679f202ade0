package unnamed;

import android.content.Context;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class ContextProvider extends s51<Context> implements i41<Context> {

    public static final ContextProvider INSTANCE = new ContextProvider();

    public ContextProvider() {
        super(0);
    }

    @Override
    @NotNull
    public final Context invoke() {
        // Returns the application object, so the context is not bound to any single activity.
        return LifeUpApplication.Companion.getLifeUpApplication();
    }

}
