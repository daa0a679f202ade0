/*
 * Contract for a fragment that can be asked to scroll its content to the top.
 */
package net.galmetec.lifeup.base;

public interface ScrollTopableFragment {
        void scrollToTop();
}
