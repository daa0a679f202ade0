/*
 * Reads one fixed-size table entry from a data source into four int fields, decoding with the
 * header's byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferHeaderReader extends TableEntry {

	public ByteBufferHeaderReader(DataSource source, TableHeader header, long index) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

		// Entries sit back to back: index 3 with entrySize 24 starts 72 bytes past header.offset.
		long offset = header.offset + index * header.entrySize;
		this.first = source.readIntAt(buffer, offset);
		this.second = source.readIntAt(buffer, offset+4);
		this.third = source.readIntAt(buffer, offset+8);
		this.fourth = source.readIntAt(buffer, offset+12 + 8);
	}
}
