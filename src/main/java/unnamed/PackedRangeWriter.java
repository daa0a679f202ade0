/*
 * Passes bytes start through start+length-1 to out.d with width 8, preceded by count headers.
 * toString shows that index range.
 */
package unnamed;

/**
 * A writer that writes a certain range of bytes from the binary chunk.
 *
 *
 */
public final class PackedRangeWriter extends xt0 {
    public final short start;
    public final short length;

    public PackedRangeWriter(xt0 parent, int start, int length) {
        super(parent);
        this.start = (short) start;
        this.length = (short) length;
    }

    @Override
    public void write(yt0 out, byte[] bytes) {
        for (int i = 0; i < length; i++) {
            // && binds before ||, so index 31 gets a second header only for lengths up to 62.
            // Length 40 gives 31,31 first and 31,9 before byte 31, while length 70 gives 31 and
            // then 39 with width 16.
            if (i == 0 || i == 31 && length <= 62) {
                out.d(31, 5);
                if (length > 62) {
                    out.d(length - 31, 16);
                } else if (i == 0) {
                    out.d(Math.min(length, 31), 5);
                } else {
                    out.d(length - 31, 5);
                }
            }
            out.d(bytes[start + i], 8);
        }
    }

    @Override
    public String toString() {
        return '<' + Integer.toString(start) + "::" + (start + length - 1)
                + '>';
    }

}
