package unnamed;

import java.util.Objects;

/** The EXP and coin factors a task's reward is multiplied by. */
public final class SimpleInputData {
    private float expFactor = 1f;
    private float coinFactor = 1f;

    public float getExpFactor() {
        return expFactor;
    }

    public void setExpFactor(float expFactor) {
        this.expFactor = expFactor;
    }

    public float getCoinFactor() {
        return coinFactor;
    }

    public void setCoinFactor(float coinFactor) {
        this.coinFactor = coinFactor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleInputData && ((SimpleInputData) o).expFactor == expFactor
                && ((SimpleInputData) o).coinFactor == coinFactor;
    }

    @Override
    public int hashCode() {
        return Objects.hash(expFactor, coinFactor);
    }
}
