/*
 * consume() returns true on its first call and false on every later call; setting pending back to
 * true re-arms it.
 */
package unnamed;

public final class OneShotFlag {

    public boolean pending = true;

    public final boolean consume() {
        boolean result = this.pending;

        if (this.pending) {
            this.pending = false;
        }

        return result;
    }
}
