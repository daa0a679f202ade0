/*
 * Publishes ten fixed integer codes through the static CODES array.
 */
package unnamed;

public final class CodeTable extends BaseCodeTable {
    public static final int[] CODES = {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
}
