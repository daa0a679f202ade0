/*
 * Stores a LocalTestingHelper; getSource runs BuilderChecks.checkBuilderRequirement on it, then
 * wraps it in a HoldSourceImpl.
 */
package unnamed;

public final class ModelHolder {

    // The array argument is never read.
    public ModelHolder(byte[] unused) {
    }

    public final HoldSource getSource() {
        BuilderChecks.checkBuilderRequirement(helper, LocalTestingHelper.class);
        return new HoldSourceImpl(helper);
    }

    public final void setHelper(LocalTestingHelper helper) {
        this.helper = helper;
    }

    public LocalTestingHelper helper;

}
