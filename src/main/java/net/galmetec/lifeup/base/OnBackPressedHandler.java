/*
 * Back-press callback that returns a boolean to its caller.
 */
package net.galmetec.lifeup.base;

public interface OnBackPressedHandler {
    boolean onBackPressed();
}
