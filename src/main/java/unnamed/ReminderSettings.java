package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ReminderSettings {

    //region 基础功能

    boolean isRemindEnabled();

    void setRemindEnabled(boolean isRemindEnabled);
    //endregion

    //region 提醒类型
    public enum ReminderType {
        /**
         * Codes 10 to 12 are the daily, weekly and monthly reminders. Code 20 is processing.
         */
        TYPE_DAILY(10), TYPE_WEEKLY(11), TYPE_MONTHLY(12), TYPE_PROCESSING(20);

        private final int type;

        ReminderType(int type) {
            this.type = type;
        }

        public final int getType() {
            return this.type;
        }
    }

    /**
     * Per-type switch, separate from the overall setRemindEnabled(boolean).
     */
    void setRemindEnabled(@NotNull ReminderType type, boolean isRemindEnabled);

    boolean isRemindEnabled(@NotNull ReminderType type);
    //endregion

    //region 提醒声音

    void setSoundEnabled(boolean isSoundEnabled);

    boolean isSoundEnabled();
    //endregion

    /** Whether the to-do list's list picker also offers the hidden lists. */
    boolean isShowAllCategory();

    /** Whether the list of all tasks is grouped by list. */
    void setVibrateEnabled(boolean isGroupByList);

    boolean isVibrateEnabled();
}
