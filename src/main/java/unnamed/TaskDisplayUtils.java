/*
 * Turns task data into display values: colors, repeat and frequency labels, weekday lists, and
 * attribute icons, names and keys. The work lives in the nested Companion, reached through the
 * static Companion field, and the outer class's static methods just forward to it. Item and
 * category colors share one fallback chain: a nonzero tag color, then the nonzero value
 * getTaskRemainCount returns for the category, then a frequency-based color. In that last step,
 * the isTaskSingleColor option and frequencies -1, -3 and 0 select the theme default. Text methods
 * read strings through the application object, so it must be available whenever they run.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

import net.galmetec.lifeup.application.LifeUpApplication;
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl;
import net.galmetec.lifeup.models.AttributeModel;
import net.galmetec.lifeup.models.TaskModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskDisplayUtils {
    /**
     * One Companion is created when the class initializes, and every static wrapper below
     * delegates to it.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    /** The companion's members that Kotlin callers reach on the class. */
    public static int getTaskItemColor(@NotNull TaskModel taskModel, boolean respectSingleColor) {
        return Companion.getTaskItemColor(taskModel, respectSingleColor);
    }

    public static int getTaskTintColor(@NotNull Context context, @NotNull TaskModel taskModel) {
        return Companion.getTaskTintColor(context, taskModel);
    }

    @NotNull
    public static String getRepeatLabel(boolean compact, int taskFrequency) {
        return Companion.getRepeatLabel(compact, taskFrequency);
    }

    @NotNull
    public static String getWeekdayIgnoreText(@NotNull int[] arrIgnoreDayOfWeek) {
        return Companion.getWeekdayIgnoreText(arrIgnoreDayOfWeek);
    }

    @NotNull
    public static String getFrequencyText(@Nullable Integer taskFrequency) {
        return Companion.getFrequencyText(taskFrequency);
    }

    @NotNull
    public static String getRepeatText(int taskFrequency) {
        return Companion.getRepeatText(taskFrequency);
    }

    public static int getIconResForIndex(int i) {
        return Companion.getIconResForIndex(i);
    }

    /**
     * Holds every helper as an instance method; the object has no fields, so its methods can be
     * called in any order.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        // Applies the default value of respectSingleColor when its bit is set in mask
        public static int getTaskColor$default(Companion companion, int taskFrequency, boolean respectSingleColor, int mask, Object marker) {
            // For example, with mask 2, respectSingleColor becomes false whatever was passed; with
            // mask 0, the passed value is used. The marker is ignored.
            return companion.getTaskColor(taskFrequency, (mask & 2) != 0 ? false : respectSingleColor);
        }

        /**
         * A non-empty skill id list wins, and its size is returned. Otherwise the highest-numbered
         * non-empty related attribute decides, so attribute3 set with 1 and 2 empty still returns
         * 3. No attributes at all returns 0.
         */
        public final int countTaskSkills(@NotNull TaskModel taskModel) {
            Intrinsics.checkNotNullParameter(taskModel, "taskModel");
            if (!taskModel.getSkillIds().isEmpty()) {
                return taskModel.getSkillIds().size();
            }
            CharSequence relatedAttribute3 = taskModel.getRelatedAttribute3();
            if (!(relatedAttribute3 == null || relatedAttribute3.length() == 0)) {
                return 3;
            }
            CharSequence relatedAttribute2 = taskModel.getRelatedAttribute2();
            if (!(relatedAttribute2 == null || relatedAttribute2.length() == 0)) {
                return 2;
            }
            CharSequence relatedAttribute1 = taskModel.getRelatedAttribute1();
            if (relatedAttribute1 == null || relatedAttribute1.length() == 0) {
                return 0;
            }
            return 1;
        }

        public final int getDefaultTaskColor() {
            // When FeatureFlags2 reports dark mode as active, the color comes from a fixed color
            // resource; otherwise it is the current theme's primary color, so the result follows
            // theme and mode changes.
            return FeatureFlags2.Companion.isDarkModeActive(null) ? ContextCompat.getColor(LifeUpApplication.Companion.getLifeUpApplication(), 2131099837) : AppThemeManager.getInstance().getCurrentTheme().getColorPack().getPrimary().toColorInt();
        }

        public final String getResString(int resourceId) {
            // Resolves the id against the application object, so callers need no Context of their
            // own.
            String string = LifeUpApplication.Companion.getLifeUpApplication().getApplicationContext().getString(resourceId);
            Intrinsics.checkNotNullExpressionValue(string, "LifeUpApplication.getLifeUpApplication().applicationContext.getString(resourceId)");
            return string;
        }

        public final int getTaskColor(int taskFrequency, boolean respectSingleColor) {
            boolean useDefault = false;
            // The preference is read only when respectSingleColor is true, so passing false
            // ignores the user's single-color option.
            boolean singleColor = respectSingleColor && FeatureFlags2.Companion.getOptionsPrefs().getBoolean("isTaskSingleColor", false);
            // Frequencies -1, -3 and 0, like single-color mode, use the theme-dependent default
            // instead of a fixed resource. For example, 0, which is also used for Ebbinghaus
            // tasks, returns getDefaultTaskColor().
            if (singleColor || taskFrequency == -1 || taskFrequency == -3 || taskFrequency == 0) {
                useDefault = true;
            }
            if (!useDefault) {
                // Any other frequency maps to a fixed color resource; for example, 7 and 14 both
                // get the id getTaskColorRes gives that pair.
                return ContextCompat.getColor(LifeUpApplication.Companion.getLifeUpApplication(), getTaskColorRes(taskFrequency, respectSingleColor));
            }
            return getDefaultTaskColor();
        }

        /**
         * Returns the tag color when one is set. Otherwise it returns the value getTaskRemainCount
         * gives for the task's category if that is nonzero, and otherwise a frequency color.
         * Ebbinghaus tasks are treated as frequency 0 and so get the default color.
         */
        public final int getTaskItemColor(@NotNull TaskModel taskModel, boolean respectSingleColor) {
            Intrinsics.checkNotNullParameter(taskModel, "item");
            int tagColor = taskModel.getTagColor();
            // A tag color of 0 counts as unset, even though 0 is a valid color int for fully
            // transparent black.
            if (tagColor != 0) {
                return tagColor;
            }
            ToDoServiceImpl taskRepository = ToDoServiceImpl.Companion.getInstance();
            Long categoryId = taskModel.getCategoryId();
            // A null category id is queried as 0.
            int taskRemainCount = taskRepository.getTaskRemainCount(categoryId != null ? categoryId.longValue() : 0);
            if (taskRemainCount != 0) {
                return taskRemainCount;
            }
            if (taskModel.getEnableEbbinghausMode()) {
                return getTaskColor(0, respectSingleColor);
            }
            return getTaskColor(taskModel.getTaskFrequency(), respectSingleColor);
        }

        /**
         * Follows the same chain as getTaskItemColor without the tag color and Ebbinghaus steps,
         * taking the category id and frequency directly.
         */
        public final int getCategoryColor(int taskFrequency, boolean respectSingleColor, long categoryId) {
            int taskRemainCount = ToDoServiceImpl.Companion.getInstance().getTaskRemainCount(categoryId);
            if (taskRemainCount != 0) {
                return taskRemainCount;
            }
            return getTaskColor(taskFrequency, respectSingleColor);
        }

        /**
         * Chooses a base color the same way as the first two steps of getTaskItemColor. If both
         * give 0, it returns the theme attribute's resolved data as is, without the saturation
         * change.
         */
        public final int getTaskTintColor(@NotNull Context context, @NotNull TaskModel taskModel) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(taskModel, "item");
            int tagColor = taskModel.getTagColor();
            if (tagColor == 0) {
                ToDoServiceImpl taskRepository = ToDoServiceImpl.Companion.getInstance();
                Long categoryId = taskModel.getCategoryId();
                tagColor = taskRepository.getTaskRemainCount(categoryId != null ? categoryId.longValue() : 0);
            }
            if (tagColor == 0) {
                TypedValue typedValue = new TypedValue();
                // resolveRefs is true, so a reference attribute is followed to its final value; if
                // the attribute cannot be resolved, typedValue keeps its default data of 0.
                context.getTheme().resolveAttribute(2130968885, typedValue, true);
                return typedValue.data;
            }
            float[] hsv = new float[3];
            Color.colorToHSV(tagColor, hsv);
            // Halves only the saturation and keeps hue and brightness, so 0.8 becomes 0.4 and the
            // result is a paler tint of the same hue. HSVToColor returns an opaque color, so any
            // alpha in the tag color is dropped.
            hsv[1] = hsv[1]/2;
            return Color.HSVToColor(hsv);
        }

        @NotNull
        public final String getFrequencyText(@Nullable Integer taskFrequency) {
            String string;
            if (taskFrequency == null || taskFrequency.intValue() != 0) {
                if (taskFrequency == null || taskFrequency.intValue() != -1) {
                    if (taskFrequency == null || taskFrequency.intValue() != -3) {
                        if (taskFrequency == null || taskFrequency.intValue() != 1) {
                            if (taskFrequency == null || taskFrequency.intValue() != 2) {
                                if (taskFrequency == null || taskFrequency.intValue() != 7) {
                                    if (taskFrequency == null || taskFrequency.intValue() != 14) {
                                        if (taskFrequency == null || taskFrequency.intValue() != -4) {
                                            if (taskFrequency == null || taskFrequency.intValue() != -5) {
                                                string = AppUtils.getAppContext().getString(2131886343, new Object[]{taskFrequency});
                                                Intrinsics.checkNotNullExpressionValue(string, "getApplicationContext().getString(\n                    R.string.add_to_do_custom_days,\n                    taskFrequency\n                )");
                                            } else {
                                                string = getResString(2131888361);
                                            }
                                        } else {
                                            string = getResString(2131887378);
                                        }
                                    } else {
                                        string = getResString(2131886930);
                                    }
                                } else {
                                    // Frequency 7 reuses the string that getWeekdayIgnoreText
                                    // starts its weekday list with.
                                    string = getResString(2131888283);
                                }
                            } else {
                                string = getResString(2131886929);
                            }
                        } else {
                            // Frequency 1 uses the same string getWeekdayIgnoreText returns when
                            // no entry equals 1.
                            string = getResString(2131886760);
                        }
                    } else {
                        string = getResString(2131886900);
                    }
                } else {
                    string = getResString(2131888195);
                }
            } else {
                string = getResString(2131887800);
            }
            return string;
        }

        @NotNull
        public final String getRepeatText(int taskFrequency) {
            // Uses the full, non-compact form of getRepeatLabel.
            return getRepeatLabel(false, taskFrequency);
        }

        @NotNull
        public final String getRepeatLabel(boolean compact, int taskFrequency) {
            String str;
            if (compact) {
                if (taskFrequency != -4) {
                    if (taskFrequency != 7) {
                        if (taskFrequency != 14) {
                            if (taskFrequency != 0) {
                                if (taskFrequency != 1) {
                                    if (taskFrequency != 2) {
                                        // Builds the generic compact label by plain concatenation.
                                        // For 3 it reads the first string, then "-", then the
                                        // second string, then "3", then the third string, with no
                                        // spaces added.
                                        str = getResString(2131887928) + "-" + getResString(2131887912) + taskFrequency + getResString(2131886766);
                                    } else {
                                        str = getResString(2131887930);
                                    }
                                } else {
                                    str = getResString(2131887929);
                                }
                            } else {
                                str = getResString(2131887933);
                            }
                        } else {
                            str = getResString(2131887931);
                        }
                    } else {
                        str = getResString(2131887934);
                    }
                } else {
                    str = getResString(2131887932);
                }
            } else if (taskFrequency != -4) {
                if (taskFrequency != 7) {
                    if (taskFrequency != 14) {
                        if (taskFrequency != -1) {
                            if (taskFrequency != 0) {
                                if (taskFrequency != 1) {
                                    if (taskFrequency != 2) {
                                        // The full-form fallback passes the frequency as the
                                        // format argument; for example, 5 is formatted into this
                                        // string resource.
                                        String string = AppUtils.getAppContext().getString(2131887922, new Object[]{Integer.valueOf(taskFrequency)});
                                        Intrinsics.checkNotNullExpressionValue(string, "getApplicationContext().getString(\n                        R.string.tag_repeat_custom_days,\n                        taskFrequency\n                    )");
                                        return string;
                                    }
                                    return getResString(2131887916);
                                }
                                return getResString(2131887915);
                            }
                            return getResString(2131887919);
                        }
                        return getResString(2131887920);
                    }
                    return getResString(2131887917);
                }
                return getResString(2131887921);
            } else {
                return getResString(2131887918);
            }
            return str;
        }

        @NotNull
        public final String getWeekdayIgnoreText(@NotNull int[] arrIgnoreDayOfWeek) {
            Intrinsics.checkNotNullParameter(arrIgnoreDayOfWeek, "arrIgnoreDayOfWeek");
            // A 1 at any index passes this test, including index 0, which the loop below skips.
            if (!ArraysKt.contains(arrIgnoreDayOfWeek, 1)) {
                return getResString(2131886760);
            }
            // Equality is checked by length and element, so any other length or value, even one
            // extra 0, skips this string.
            if (Arrays.equals(arrIgnoreDayOfWeek, new int[]{2, 0, 0, 0, 0, 0, 1, 1})) {
                return getResString(2131888282);
            }
            StringBuffer stringBuffer = new StringBuffer(getResString(2131888283));
            boolean isFirst = true;
            // For example, {0,1,0,1,1,1,1,1} lists the name for index 2, then the separator, then
            // the name for index 4; index 0 is skipped whatever it holds.
            int lastIndex = arrIgnoreDayOfWeek.length - 1;
            if (lastIndex >= 0) {
                int i = 0;
                while (true) {
                    // next is computed first and compared to lastIndex after the body, so i never
                    // goes past the last valid index.
                    int next = i + 1;
                    // Index 0 is not a weekday; a 0 entry marks a day that is not ignored
                    if (!(i == 0 || arrIgnoreDayOfWeek[i] != 0)) {
                        // The separator goes before every name except the first, so n names get
                        // n-1 separators.
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            stringBuffer.append(getResString(2131886658));
                        }
                        stringBuffer.append(getWeekdayName(i));
                    }
                    if (next > lastIndex) {
                        break;
                    }
                    i = next;
                }
            }
            String result = stringBuffer.toString();
            Intrinsics.checkNotNullExpressionValue(result, "stringBuffer.toString()");
            return result;
        }

        /**
         * Only 1 to 7 have names; any other value yields an empty string rather than failing.
         */
        public final String getWeekdayName(int dayOfWeek) {
            switch (dayOfWeek) {
                case 1:
                    return getResString(2131887462);
                case 2:
                    return getResString(2131888178);
                case 3:
                    return getResString(2131888009);
                case 4:
                    return getResString(2131887033);
                case 5:
                    return getResString(2131887028);
                case 6:
                    return getResString(2131887801);
                case 7:
                    return getResString(2131887739);
                default:
                    return "";
            }
        }

        /**
         * The settings flag switches to a separate legacy table with the same six keys. A switch
         * on a null String would throw, hence the null guard. Null and unknown keys both get one
         * shared fallback id.
         */
        public final int getAttributeIconRes(@Nullable String attribute) {
            if (ServiceLocator.INSTANCE.getSettings().useLegacyAttributeIcons()) {
                return getAttributeIconResLegacy(attribute);
            }
            if (attribute != null) {
                switch (attribute) {
                    case "endurance":
                        return 2131230966;
                    case "charm":
                        return 2131230959;
                    case "learning":
                        return 2131230970;
                    case "vitality":
                        return 2131230976;
                    case "strength":
                        return 2131230973;
                    case "creative":
                        return 2131230962;
                    default:
                        break;
                }
            }
            return 2131231047;
        }

        /**
         * Mirrors getAttributeIconRes with different ids but the same fallback id for null or
         * unknown keys.
         */
        public final int getAttributeIconResLegacy(@Nullable String attribute) {
            if (attribute != null) {
                switch (attribute) {
                    case "endurance":
                        return 2131230969;
                    case "charm":
                        return 2131230961;
                    case "learning":
                        return 2131230972;
                    case "vitality":
                        return 2131230978;
                    case "strength":
                        return 2131230975;
                    case "creative":
                        return 2131230965;
                    default:
                        break;
                }
            }
            return 2131231047;
        }

        @NotNull
        public final String getAttributeName(@Nullable String attribute) {
            // The attribute model is fetched on every call, even for a null or unknown key.
            AttributeModel attributeModel = AttributeServiceImpl.Companion.getInstance().getAttribute();
            String name = "";
            String customText;
            if (attribute != null) {
                // Custom texts come from differently named getters: learning uses the knowledge
                // text, vitality the energy text and creative the creativity text.
                switch (attribute) {
                    case "endurance":
                        customText = attributeModel.getCustomEnduranceText();
                        break;
                    case "charm":
                        customText = attributeModel.getCustomCharmText();
                        break;
                    case "learning":
                        customText = attributeModel.getCustomKnowledgeText();
                        break;
                    case "vitality":
                        customText = attributeModel.getCustomEnergyText();
                        break;
                    case "strength":
                        customText = attributeModel.getCustomStrengthText();
                        break;
                    case "creative":
                        customText = attributeModel.getCustomCreativityText();
                        break;
                    default:
                        customText = "";
                        break;
                }
            } else {
                customText = "";
            }
            // A non-blank custom name takes precedence over the built-in one
            if (!(customText == null || StringsKt.isBlank(customText))) {
                return customText;
            }
            // Reached only when the custom text is null or blank. An unknown or null key returns
            // the empty string set at the start.
            if (attribute != null) {
                switch (attribute) {
                    case "endurance":
                        name = LifeUpApplication.Companion.getLifeUpApplication().getString(2131886443);
                        Intrinsics.checkNotNullExpressionValue(name, "LifeUpApplication.getLifeUpApplication()\n                    .getString(R.string.attr_endurance)");
                        break;
                    case "charm":
                        name = LifeUpApplication.Companion.getLifeUpApplication().getString(2131886439);
                        Intrinsics.checkNotNullExpressionValue(name, "LifeUpApplication.getLifeUpApplication().getString(R.string.attr_charm)");
                        break;
                    case "learning":
                        name = LifeUpApplication.Companion.getLifeUpApplication().getString(2131886445);
                        Intrinsics.checkNotNullExpressionValue(name, "LifeUpApplication.getLifeUpApplication()\n                    .getString(R.string.attr_learning)");
                        break;
                    case "vitality":
                        name = LifeUpApplication.Companion.getLifeUpApplication().getString(2131886449);
                        Intrinsics.checkNotNullExpressionValue(name, "LifeUpApplication.getLifeUpApplication()\n                    .getString(R.string.attr_vitality)");
                        break;
                    case "strength":
                        name = LifeUpApplication.Companion.getLifeUpApplication().getString(2131886447);
                        Intrinsics.checkNotNullExpressionValue(name, "LifeUpApplication.getLifeUpApplication()\n                    .getString(R.string.attr_strength)");
                        break;
                    case "creative":
                        name = LifeUpApplication.Companion.getLifeUpApplication().getString(2131886441);
                        Intrinsics.checkNotNullExpressionValue(name, "LifeUpApplication.getLifeUpApplication()\n                    .getString(R.string.attr_creative)");
                        break;
                    default:
                        break;
                }
            }
            return name;
        }

        /**
         * Reads the single-color option itself but applies it only when respectSingleColor is
         * true. Otherwise -5 and -4 share one id, and -3, -1 and 0 share the single-color id. 1
         * and 2 share one id, 7 and 14 share another, and any other value, such as 3, gets the
         * last fallback id.
         */
        public final int getTaskColorRes(int taskFrequency, boolean respectSingleColor) {
            int colorRes;
            boolean singleColor = FeatureFlags2.Companion.getOptionsPrefs().getBoolean("isTaskSingleColor", false);
            if (respectSingleColor && singleColor) {
                colorRes = 2131099837;
            } else if (taskFrequency == -5 || taskFrequency == -4) {
                colorRes = 2131099839;
            } else {
                if (!(taskFrequency == -3 || taskFrequency == -1 || taskFrequency == 0)) {
                    if (taskFrequency == 1 || taskFrequency == 2) {
                        colorRes = 2131099838;
                    } else {
                        colorRes = (taskFrequency == 7 || taskFrequency == 14) ? 2131099840 : 2131099835;
                    }
                } else {
                    colorRes = 2131099837;
                }
            }
            return colorRes;
        }

        /**
         * Translates a view's id into a code from 1 to 6, or -1 for any other view; 1 to 6 is the
         * range getAttributeKey accepts.
         */
        public final int getFrequencyTypeFromView(@NotNull View view) {
            int i;
            Intrinsics.checkNotNullParameter(view, "view");
            switch (view.getId()) {
                case 2131297115:
                    i = 3;
                    break;
                case 2131297127:
                    i = 6;
                    break;
                case 2131297141:
                    i = 4;
                    break;
                case 2131297196:
                    i = 2;
                    break;
                case 2131297253:
                    i = 1;
                    break;
                case 2131297274:
                    i = 5;
                    break;
                default:
                    i = -1;
                    break;
            }
            return i;
        }

        @NotNull
        public final String getAttributeKey(int i) {
            String str = "";
            switch (i) {
                case 1:
                    return "strength";
                case 2:
                    return "learning";
                case 3:
                    return "charm";
                case 4:
                    return "endurance";
                case 5:
                    return "vitality";
                case 6:
                    return "creative";
                default:
                    return str;
            }
        }

        /**
         * Only 2 and 3 have their own ids; 1 and every other value, including 0 and negatives,
         * share the first id.
         */
        public final int getIconResForIndex(int i) {
            if (i != 1) {
                if (i != 2) {
                    return i != 3 ? 2131231061 : 2131231068;
                }
                return 2131231122;
            }
            return 2131231061;
        }
    }
}
