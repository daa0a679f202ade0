/*
 * Logs an event each time a touch on a host view ends, then passes the touch on to the listener
 * that ct.h returned for that view. createListener returns null when zv.c is true for the class,
 * or when construction throws, in which case the throwable goes to zv.b. logEvent builds the event
 * parameters through ts.f from the binding and both views, marks them with "_is_fb_codeless", and
 * runs the logging call on the executor from jr.n().
 */
package unnamed;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class CodelessEventListener {
    public static CodelessTouchListener createListener(final xs eventBinding,
                                                       final View rootView, final View hostView) {
        if (zv.c(CodelessEventListener.class)) {
            return null;
        }
        try {
            return new CodelessTouchListener(eventBinding, rootView, hostView);
        } catch (Throwable th) {
            zv.b(th, CodelessEventListener.class);
            return null;
        }
    }

    public static class CodelessTouchListener implements View.OnTouchListener {
        @Nullable
        public View.OnTouchListener existingListener;
        public xs mapping;
        public WeakReference<View> hostViewRef;
        public WeakReference<View> rootViewRef;

        public boolean listenerEnabled = false;

        public CodelessTouchListener(final xs eventBinding, View rootView,
                                     View hostView) {
            // If any argument is null, every field stays null and the listener stays disabled.
            // logEvent then returns at once, and onTouch only ever returns false.
            if (eventBinding == null || rootView == null || hostView == null) {
                return;
            }
            this.existingListener = ct.h(hostView);
            this.mapping = eventBinding;
            // The views are held weakly, so after they are collected, get() yields null, and that
            // null is what ts.f receives.
            this.hostViewRef = new WeakReference<>(hostView);
            this.rootViewRef = new WeakReference<>(rootView);
            this.listenerEnabled = true;
        }

        public boolean isEnabled() {
            return this.listenerEnabled;
        }

        public final void logEvent() {
            final xs eventBinding = this.mapping;
            if (eventBinding == null) {
                return;
            }

            View rootView = rootViewRef.get();
            View hostView = hostViewRef.get();
            String name = eventBinding.b();
            final Bundle parameters = ts.f(mapping, rootView, hostView);

            if (parameters.containsKey("_valueToSum")) {
                // The sum arrives as a string and is replaced under the same key by the double
                // that gt.g returns.
                parameters.putDouble("_valueToSum", gt.g(parameters.getString("_valueToSum")));
            }

            parameters.putString("_is_fb_codeless", "1");
            final String eventName = name;
            // Logging runs off the touch thread; the runnable captures eventName and parameters as
            // finals.
            jr.n().execute(new java.lang.Runnable() {
                @Override
                public void run() {

                    if (zv.c(this)) {
                        return;
                    }
                    try {
                        ds.h(jr.e()).g(eventName, parameters);
                    } catch (Throwable th) {
                        zv.b(th, this);
                    }

                }
            });
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Action 1 is ACTION_UP, so a tap logs one event on release rather than on press.
            if (motionEvent.getAction() == 1) {
                logEvent();
            }
            View.OnTouchListener onTouchListener = this.existingListener;
            // With no earlier listener this returns false, so the touch is not consumed.
            return onTouchListener != null && onTouchListener.onTouch(view, motionEvent);
        }
    }
}
