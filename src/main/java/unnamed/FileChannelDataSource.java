/*
 * Exposes a fixed window of a file channel, starting at start and spanning length bytes, as a data
 * source that feeds byte ranges into several message digests at once.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class FileChannelDataSource implements DataSource {
    public final FileChannel channel;
    public final long start;
    public final long length;

    public FileChannelDataSource(FileChannel channel, long start, long length) {
        this.channel = channel;
        this.start = start;
        this.length = length;
    }

    @Override
    public final long getLength() {
        return this.length;
    }

    @Override
    public final void updateDigests(MessageDigest[] digests, long offset, int size) throws IOException {
        long start = this.start;
        // offset is relative to the window: with start 100 and offset 20, the mapping begins at
        // file byte 120 and covers size bytes.
        MappedByteBuffer buffer = this.channel.map(FileChannel.MapMode.READ_ONLY, start + offset, size);
        buffer.load();
        for (MessageDigest digestCopy : digests) {
            ((Buffer) buffer).position(0);
            digestCopy.update(buffer);
        }
    }
}
