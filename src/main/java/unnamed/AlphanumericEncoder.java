/*
 * Maps characters to values 0 to 39 and groups them in threes. encode reads characters from the
 * mu0 context, advances context.f, and appends each mapped value to a buffer. It hands every
 * complete group of three to hu0.g. The loop ends early with context.o(0) when ou0.n returns
 * something other than 3. flush then moves context.f back by the values left in the buffer.
 */
package unnamed;

public final class AlphanumericEncoder extends hu0 {

    @Override
    public void encode(mu0 context) {
        StringBuilder buffer = new StringBuilder();
        while (context.i()) {
            char c = context.c();
            context.f++;

            encodeChar(c, buffer);

            // Each supported character appends exactly one value, so this passes after every third
            // one; an empty buffer (length 0) also passes.
            if (buffer.length() % 3 == 0) {
                hu0.g(context, buffer);
                int newMode = ou0.n(context.d(), context.f, getBlockSize());
                if (newMode != getBlockSize()) {
                    context.o(0);
                    break;
                }
            }
        }
        flush(context, buffer);
    }

    @Override
    public int encodeChar(char c, StringBuilder sb) {
        switch (c) {
            case ' ':
                sb.append((char) 3);
                break;
            case '*':
                sb.append((char) 1);
                break;
            case '>':
                sb.append((char) 2);
                break;
            case '\r':
                sb.append((char) 0);
                break;
            default:
                // Digits map to 4 through 13 and letters to 14 through 39, so "A1 " becomes 14, 5,
                // 3. Any other character appends nothing and goes to ou0.e instead.
                if (c >= '0' && c <= '9') {
                    sb.append((char) (c - 48 + 4));
                } else if (c >= 'A' && c <= 'Z') {
                    sb.append((char) (c - 65 + 14));
                } else {
                    ou0.e(c);
                }
                break;
        }
        return 1;
    }

    @Override
    public void flush(mu0 context, StringBuilder buffer) {
        context.p();

        int available = context.g().a() - context.a();
        int count = buffer.length();
        context.f -= count;

        if (context.f() > 1 || available > 1 || context.f() != available) {
            context.r('\u00fe');
        }

        if (context.e() < 0) {
            context.o(0);
        }
    }

    @Override
    public int getBlockSize() {
        return 3;
    }

}
