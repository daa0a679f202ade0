/*
 * Builds finite-field arithmetic from two tables. The constructor fills the exponent and logarithm
 * tables by repeated doubling, reduced by the primitive. Multiply, inverse, exp and log are then
 * table lookups, and addition is XOR.
 */
package unnamed;

public final class GaloisField {
    public static final GaloisField FIELD_256_DM = new GaloisField(0x012d, 256, 1);

    public static final GaloisField FIELD_256_QR = new GaloisField(0x011d, 256, 0);

    public static final GaloisField FIELD_4096_A = new GaloisField(0x1069, 4096, 1);

    public static final GaloisField FIELD_1024 = new GaloisField(0x0409, 1024, 1);

    public static final GaloisField FIELD_64 = new GaloisField(0x0043, 64, 1);

    public static final GaloisField FIELD_16 = new GaloisField(0x0013, 16, 1);
    public final int[] expTable;

    public final int[] logTable;

    public final GaloisPolynomial zero;
    public final int primitive;

    public final int size;

    public final int generatorBase;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;

        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        // Doubling overflows into bit size when x reaches size; XOR with the primitive and masking
        // to size-1 bring it back in range, e.g. in FIELD_16 the step from 8 gives 16, then
        // 16^0x13=3, so expTable[4]=3.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
            if (x >= size) {
                x ^= primitive;
                x &= size-1;
            }
        }
        // Only the first size-1 powers are indexed, keeping each logarithm in 0..size-2, the same
        // range that multiply's modulo yields.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new GaloisPolynomial(this, new int[]{0});
        new GaloisPolynomial(this, new int[]{1});
    }

    public static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    public GaloisPolynomial buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        // A zero coefficient gives the shared zero polynomial whatever the degree.
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }

    public int exp(int a) {
        return expTable[a];
    }

    public int getGeneratorBase() {
        return generatorBase;
    }

    public GaloisPolynomial getZero() {
        return zero;
    }

    /**
     * Uses a^-1 = alpha^(size-1-log a); in FIELD_16, a=2 has log 1, so the result is expTable[14].
     */
    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[size - logTable[a] - 1];
    }

    public int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    /**
     * Zero has no logarithm, so it is handled first; e.g. in FIELD_16, 8*2 sums logs 3 and 1 to
     * index 4, giving 3.
     */
    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }
}
