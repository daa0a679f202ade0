/*
 * Provider that reads the Context from a LocalTestingHelper on every get() call and runs it
 * through ProviderChecks.checkProvided before handing it back.
 */
package unnamed;

import android.content.Context;

public final class ContextSource implements InstanceProvider<Context> {

    public final LocalTestingHelper module;

    public ContextSource(LocalTestingHelper loclTestingHelpermodule) {
        this.module = loclTestingHelpermodule;
    }

    @Override
    public final Context get() {
        Context cont = this.module.getContext();
        ProviderChecks.checkProvided(cont);
        return cont;
    }
}
