/*
 * Runnable added for each fresh view in MvvmFragment.onViewCreated; running it calls that
 * fragment's onPreDraw hook.
 */
package net.galmetec.lifeup.base;

import android.view.View;

final class PreDrawRunnable implements Runnable {
    private final View view;

    private final MvvmFragment fragment;

    @Override
    public final void run() {
        fragment.onPreDraw();
    }

    PreDrawRunnable(View view, MvvmFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }
}
