/*
 * Keeps the skill-picture crop style as an int preference in AppPrefs.getStore(), under
 * "skillPictureCropStyle" with a default of 2, and exposes it through a singleton getter and
 * setter.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class SkillPictureCropStyleSetting extends BasePreferences {

    @NotNull
    public static final SkillPictureCropStyleSetting INSTANCE = new SkillPictureCropStyleSetting();

    /**
     * Must stay declared after INSTANCE: static fields initialize in order, and declaring it
     * earlier would hand a null INSTANCE to IntPreference.
     */
    @NotNull
    public static final IntPreference skillPictureCropStylePref
            = new IntPreference(INSTANCE,
            "skillPictureCropStyle",
            2);


    public SkillPictureCropStyleSetting() {
        super(AppPrefs.getStore());
    }

    public final int getSkillPictureCropStyle() {
        return skillPictureCropStylePref.getValue();
    }

    public final void setSkillPictureCropStyle(int style) {
        skillPictureCropStylePref.setValue(style);
    }

}
