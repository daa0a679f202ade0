/*
 * An immutable value that pairs an attribute type with a level number and the AttributeLevelModel
 * behind it. The fields are public and final, and each getter returns its field unchanged.
 */
package unnamed;

import net.galmetec.lifeup.models.AttributeLevelModel;

import org.jetbrains.annotations.NotNull;

public final class AttributeLevelInfo {

    @NotNull
    public final AttributeType attributesClass;
    /**
     * The level is stored as given, with no range check.
     */
    public final int level;

    @NotNull
    public final AttributeLevelModel levelModel;

    public AttributeLevelInfo(@NotNull AttributeType attributesClass, int level, @NotNull AttributeLevelModel levelModel) {
        this.attributesClass = attributesClass;
        this.level = level;
        this.levelModel = levelModel;
    }

    @NotNull
    public final AttributeType getAttributesClass() {
        return attributesClass;
    }

    public final int getLevel() {
        return level;
    }

    @NotNull
    public final AttributeLevelModel getLevelModel() {
        return levelModel;
    }
}
