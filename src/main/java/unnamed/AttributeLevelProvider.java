/*
 * Contract for reading a level value and a level model by integer and for refreshing them;
 * getInstance returns the AttributeLevelProviderImpl companion's instance.
 */
package unnamed;

import net.galmetec.lifeup.models.AttributeLevelModel;

import org.jetbrains.annotations.NotNull;

public interface AttributeLevelProvider {

    int getLevelValue(int i);

    @NotNull
    AttributeLevelModel getLevelModel(int i);


    void refresh();

    @NotNull
    static AttributeLevelProvider getInstance() {
        return AttributeLevelProviderImpl.Companion.getInstance();
    }
}
