/*
 * Keeps a fixed number of FrameRow rows and a cursor that starts at -1 and is advanced by
 * moveNext. collectBytes copies every row into a byte matrix, repeating each row and storing them
 * in reverse order.
 */
package unnamed;

public final class FrameBuffer {
    public final FrameRow[] buffers;
    public final int bufferCount;
    public final int blockWidth;
    public int currentIndex;

    /**
     * Each row gets (i2 + 4) * 17 + 1 entries, so i2 = 2 gives 103, and blockWidth is 17 * i2 =
     * 34. Because currentIndex starts at -1, moveNext must be called before current, or current
     * throws.
     */
    public FrameBuffer(int i, int i2) {
        this.buffers = new FrameRow[i];
        int length = this.buffers.length;
        for (int i3 = 0; i3 < length; i3++) {
            this.buffers[i3] = new FrameRow(((i2 + 4) * 17) + 1);
        }
        this.blockWidth = 17 * i2;
        this.bufferCount = i;
        this.currentIndex = -1;
    }

    public FrameRow current() {
        return this.buffers[this.currentIndex];
    }

    /**
     * Produces bufferCount * i2 arrays, giving each row i2 copies and filling the output from its
     * end. With 2 buffers and i2 = 3, buffers[0] fills indexes 5, 4 and 3, and buffers[1] fills 2,
     * 1 and 0.
     */
    public byte[][] collectBytes(int i, int i2) {
        byte[][] bArr = new byte[(this.bufferCount * i2)][(i * this.blockWidth)];
        int i3 = this.bufferCount * i2;
        for (int i5 = 0; i5 < i3; i5++) {
            bArr[(i3 - i5) - 1] = this.buffers[i5 / i2].getBytes(i);
        }
        return bArr;
    }

    public void moveNext() {
        this.currentIndex++;
    }
}
