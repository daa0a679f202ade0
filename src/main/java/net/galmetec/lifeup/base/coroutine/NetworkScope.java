package net.galmetec.lifeup.base.coroutine;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

import unnamed.az1;
import unnamed.da1;
import unnamed.eg2;
import unnamed.f42;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlinx.coroutines.CoroutineScope;
import unnamed.k02;
import kotlin.coroutines.CoroutineContext;

public final class NetworkScope implements CoroutineScope {
    public static final NetworkScope INSTANCE;
    @NotNull
    public static final CoroutineExceptionHandler handler;
    
    @NotNull
    @Override
    public CoroutineContext getCoroutineContext() {
        // Added last, so it replaces any element with the same key from the earlier parts.
        return az1.b()
                .plus(k02.b(null, 1, null))
                .plus(getHandler());
    }
    
    private NetworkScope() {
        super();
    }
    
    static {
        INSTANCE = new NetworkScope();
        final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            ExceptionHandler(CoroutineContext.c key) {
                super(key);
            }
            
            @Override
            public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception)
            throws Throwable {
                da1.a().c(exception);
                eg2.c.e("Error: " + exception);
                // Already recorded and logged above; rethrown only when f42.b() is true, otherwise
                // swallowed here.
                if (f42.b()){
                    throw exception;
                }
            }
        }
        // Created once, so every context this scope builds shares one handler instance.
        handler = new ExceptionHandler(CoroutineExceptionHandler.m);
    }
    
    @NotNull
    public final CoroutineExceptionHandler getHandler() {
        return handler;
    }
}
