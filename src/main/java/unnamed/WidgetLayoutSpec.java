/*
 * Fixed WidgetLayout variant: reports a height of 156 for up to 8 lines, 155 beyond that, and at
 * most 10 lines.
 */
package unnamed;

public final class WidgetLayoutSpec extends WidgetLayout {

    public WidgetLayoutSpec() {
        super(false, 1558, 620, 22, 22, 36, -1, 62);
    }

    @Override
    public int resolveHeight(int lines) {
        if (lines <= 8) return 156;
        return 155;
    }

    @Override
    public int getMaxLines() {
        return 10;
    }
}
