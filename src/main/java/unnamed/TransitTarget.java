package unnamed;

/** The quick-add trampoline's target: the add-task screen (TransitActivity reads the instance). */
public final class TransitTarget {
    public static final TransitTarget instance = new TransitTarget();

    private TransitTarget() {
    }
}
