/*
 * Serves bytes first from a pooled array, between position and limit, and then from the wrapped
 * stream. Every method checks whether buffer is null to tell which phase it is in. Once the array
 * is used up, skipped past or the stream closed, releaseBuffer hands the array back to the pool
 * and clears the field. Mark and reset act only after that switch, on the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class PooledByteArrayInputStream extends InputStream {
    /**
     * May be null, in which case a released array is simply dropped.
     */
    public final BufferPool pool;
    public final InputStream stream;
    public byte[] buffer;
    public int position;
    public final int limit;

    public PooledByteArrayInputStream(BufferPool pool, InputStream stream, byte[] buffer, int position, int limit) {
        this.pool = pool;
        this.stream = stream;
        this.buffer = buffer;
        this.position = position;
        this.limit = limit;
    }

    public final void releaseBuffer() {
        byte[] buf = this.buffer;
        if (buf != null) {
            // Cleared before release, so a repeated call sees null and never returns the same
            // array twice.
            this.buffer = null;
            BufferPool bufferPool = this.pool;
            if (bufferPool != null) {
                bufferPool.release(buf);
            }
        }
    }

    @Override // java.io.InputStream
    public final int available() throws IOException {
        if (this.buffer != null) {
            // Counts only the remaining array bytes, not the stream's.
            return this.limit - this.position;
        }
        return this.stream.available();
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        releaseBuffer();
        this.stream.close();
    }

    @Override // java.io.InputStream
    public final void mark(int readLimit) {
        // Ignored while buffered; markSupported reports false during the same phase.
        if (this.buffer == null) {
            this.stream.mark(readLimit);
        }
    }

    @Override // java.io.InputStream
    public final boolean markSupported() {
        return this.buffer == null && this.stream.markSupported();
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        byte[] buf = this.buffer;
        if (buf != null) {
            int pos = this.position;
            this.position = pos + 1;
            int value = buf[pos] & 255;
            // Releasing right after the last array byte sends the next read to the stream. For
            // example, position 9 with limit 10 returns buf[9] and then releases.
            if (pos + 1 >= this.limit) {
                releaseBuffer();
            }
            return value;
        }
        return this.stream.read();
    }

    @Override // java.io.InputStream
    public final void reset() throws IOException {
        if (this.buffer == null) {
            this.stream.reset();
        }
    }

    @Override // java.io.InputStream
    public final long skip(long n) throws IOException {
        long skipped = 0;
        if (this.buffer != null) {
            long remaining = this.limit - this.position;
            // Strictly greater keeps the skip inside the array. With limit 10 and position 4, n 3
            // moves to 7, while n 8 releases, counts 6 and asks the stream to skip 2.
            if (remaining > n) {
                this.position += (int) n;
                return n;
            }
            releaseBuffer();
            skipped = 0 + remaining;
            n -= remaining;
        }
        return n > 0 ? skipped + this.stream.skip(n) : skipped;
    }

    @Override // java.io.InputStream
    public final int read(byte[] target) throws IOException {
        return read(target, 0, target.length);
    }

    @Override // java.io.InputStream
    public final int read(byte[] target, int offset, int length) throws IOException {
        if (this.buffer != null) {
            int remaining = this.limit - this.position;
            if (length > remaining) {
                // Clipped so one call never mixes array and stream bytes, which means a buffered
                // read can return fewer bytes than requested.
                length = remaining;
            }
            System.arraycopy(this.buffer, this.position, target, offset, length);
            int newPosition = this.position + length;
            this.position = newPosition;
            if (newPosition >= this.limit) {
                releaseBuffer();
            }
            return length;
        }
        return this.stream.read(target, offset, length);
    }
}
