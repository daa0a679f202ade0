/*
 * Lays out the characters of data in a width-by-height grid of modules, eight modules per
 * character. placeData walks the grid in alternating diagonal sweeps, and at each unset position
 * it calls placeModuleBlock, which writes the eight bits of the next character through placeBit
 * and setDark. Four corner methods place characters in special shapes at fixed sweep positions.
 * Cells hold -1 until set, so isOccupied tells placeData which positions to skip. placeBit and
 * placeModuleBlock take (row, col), while setDark, isDark and isOccupied take (col, row).
 */
package unnamed;

import java.util.Arrays;

public class QrMatrixBuilder {

    public final CharSequence data;
    public final int width;
    public final int height;

    /**
     * Row-major, indexed by row * width + col; -1 means unset, 0 light and 1 dark.
     */
    public final byte[] matrix;

    /**
     * Used by placeData when a sweep starts at row height, column 0. Its eight cells lie on the
     * bottom row and on the right edge near the top.
     */
    public final void placeCornerA(int index) {
        placeBit(height - 1, 0, index, 1);
        placeBit(height - 1, 1, index, 2);
        placeBit(height - 1, 2, index, 3);
        placeBit(0, width - 2, index, 4);
        placeBit(0, width - 1, index, 5);
        placeBit(1, width - 1, index, 6);
        placeBit(2, width - 1, index, 7);
        placeBit(3, width - 1, index, 8);
    }

    public final void placeCornerB(int index) {
        placeBit(height - 3, 0, index, 1);
        placeBit(height - 2, 0, index, 2);
        placeBit(height - 1, 0, index, 3);
        placeBit(0, width - 4, index, 4);
        placeBit(0, width - 3, index, 5);
        placeBit(0, width - 2, index, 6);
        placeBit(0, width - 1, index, 7);
        placeBit(1, width - 1, index, 8);
    }

    public final void placeCornerC(int index) {
        placeBit(height - 3, 0, index, 1);
        placeBit(height - 2, 0, index, 2);
        placeBit(height - 1, 0, index, 3);
        placeBit(0, width - 2, index, 4);
        placeBit(0, width - 1, index, 5);
        placeBit(1, width - 1, index, 6);
        placeBit(2, width - 1, index, 7);
        placeBit(3, width - 1, index, 8);
    }

    public final void placeCornerD(int index) {
        placeBit(height - 1, 0, index, 1);
        placeBit(height - 1, width - 1, index, 2);
        placeBit(0, width - 3, index, 3);
        placeBit(0, width - 2, index, 4);
        placeBit(0, width - 1, index, 5);
        placeBit(1, width - 3, index, 6);
        placeBit(1, width - 2, index, 7);
        placeBit(1, width - 1, index, 8);
    }

    public final boolean isDark(int col, int row) {
        return matrix[row * width + col] == 1;
    }

    public final boolean isOccupied(int col, int row) {
        return matrix[row * width + col] >= 0;
    }

    /**
     * Example with height 10: row -1 becomes 9 and col shifts by 4 - 14 % 8 = -2. With width 12, a
     * col of -1 becomes 11 and row shifts by 4 - 16 % 8 = 4.
     */
    public final void placeBit(int row, int col, int index, int bit) {
        // positions outside the matrix wrap around to the opposite edge
        if (row < 0) {
            row += height;
            col += 4 - (height + 4) % 8;
        }

        if (col < 0) {
            col += width;
            row += 4 - (width + 4) % 8;
        }

        // Bit 1 selects the most significant of the character's low eight bits (mask 0x80) and bit
        // 8 the least (0x01). data must hold a character at index, or charAt throws.
        setDark(col, row, (data.charAt(index) & (1 << (8 - bit))) != 0);
    }

    public final void placeData() {
        int col = 0;
        int row = 4;
        int v = 0;

        while (true) {
            if (row == height && col == 0) {
                placeCornerA(v);
                ++v;
            }
            if (row == height - 2 && col == 0 && width % 4 != 0) {
                placeCornerB(v);
                ++v;
            }
            if (row == height - 2 && col == 0 && (width % 8 == 4)) {
                placeCornerC(v);
                ++v;
            }
            if (row == height + 4 && col == 2 && width % 8 == 0) {
                placeCornerD(v);
                ++v;
            }
            // Up-right sweep. In a grid of at least 5 by 5, the first one visits (4, 0), (2, 2)
            // and (0, 4). v advances only when a block is placed, so characters are used in order.
            do {
                if (row < height && col >= 0 && !isOccupied(col, row)) {
                    placeModuleBlock(row, col, v++);
                }
                row -= 2;
                col += 2;
            } while (row >= 0 && col < width);
            // Moves to the start of the down-left sweep, one row lower and three columns right.
            ++row;
            col += 3;
            do {
                if (row >= 0 && col < width && !isOccupied(col, row)) {
                    placeModuleBlock(row, col, v++);
                }
                row += 2;
                col -= 2;
            } while (row < height && col >= 0);
            row += 3;
            col += 1;
            if (row >= height && col >= width) {
                break;
            }
        }

        // fill the right bottom corner
        // set only if it is not already set
        if (!isOccupied(width - 1, height - 1)) {
            setDark(width - 1, height - 1, true);
            setDark(width - 2, height - 2, true);
        }
    }

    public final void setDark(int col, int row, boolean dark) {
        matrix[row * width + col] = (byte) (dark ? 1 : 0);
    }

    public final void placeModuleBlock(int row, int col, int index) {
        placeBit(row - 2, col - 2, index, 1);
        placeBit(row - 2, col - 1, index, 2);
        placeBit(row - 1, col - 2, index, 3);
        placeBit(row - 1, col - 1, index, 4);
        placeBit(row - 1, col, index, 5);
        placeBit(row, col - 2, index, 6);
        placeBit(row, col - 1, index, 7);
        placeBit(row, col, index, 8);
    }

    /**
     * Filling with -1 marks every cell unset before placeData runs.
     */
    public QrMatrixBuilder(CharSequence data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
        matrix = new byte[width * height];
        Arrays.fill(matrix, (byte)-1);
    }
}
