/*
 * One-shot flag: getValueAndDisable returns true once after construction or enable(), then false
 * until enable() is called again.
 */
package net.galmetec.lifeup.base;

public final class OntShotVariable {


    public boolean isFirst = true;

    public final void enable() {
        this.isFirst=true;
    }

    public final boolean getValueAndDisable(){
        boolean result = isFirst;
        if(isFirst){
            isFirst = false;
        }
        return result;
    }
}
