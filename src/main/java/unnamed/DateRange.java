/*
 * Named reference points in time, each carrying a fixed integer code from 0 to 5 in declaration
 * order.
 */
package unnamed;

public enum DateRange {
    TODAY_FIRST_SEC(0), //今天0点0秒0毫秒
    THIS_MONDAY(1), //本周周一
    MONTH_FIRST_DATE(2), //本月一号
    NEXT_MONDAY(3), //下周一
    NEXT_MONTH(4), //下个月一号
    YEAR_FIRST_DATE(5); //今年1月1日;

    private final int value;

    DateRange(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Builds a new array on each call, so callers may change it; its order matches the codes 0
     * through 5.
     */
    public static final DateRange[] getAll() {
        return new DateRange[]{TODAY_FIRST_SEC, THIS_MONDAY, MONTH_FIRST_DATE, NEXT_MONDAY, NEXT_MONTH, YEAR_FIRST_DATE};
    }
}
