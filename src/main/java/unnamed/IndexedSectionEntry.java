/*
 * Reads one fixed-layout table entry from an ELF file. The entry starts at tableOffset + index ×
 * entrySize; with entrySize 56, index 2 starts 112 bytes in. Fields are read at offsets 0, 8, 16
 * and 40, using the header's byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IndexedSectionEntry extends ElfTableEntry {
  public IndexedSectionEntry(ElfReader dataReader, ElfHeader header, long index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(header.bigEndian ?
        ByteOrder.BIG_ENDIAN :
        ByteOrder.LITTLE_ENDIAN);

    long sectionOffset = header.tableOffset + index * header.entrySize;
    this.type = dataReader.readWord(buffer, sectionOffset);
    this.offset = dataReader.readLong(buffer, sectionOffset + 8);
    this.virtualAddress = dataReader.readLong(buffer, sectionOffset + 16);
    this.memorySize = dataReader.readLong(buffer, sectionOffset + 40);
  }
}
