/*
 * Reads a flatbuffers table's vtable from a ByteBuffer. init records the table position, finds the
 * vtable by subtracting the int stored at that position, and reads the vtable's size from its
 * first short. getSlot then returns vtable entries, or 0 for offsets past that size.
 */
package tables;

import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

public class BufferTable {

    public int position;
    public ByteBuffer buffer;
    public int vtableStart;
    public int vtableSize;

    public BufferTable() {
        // Calls Utf8.getDefault and drops the result, so the constructor has no other effect.
        Utf8.getDefault();
    }

    public final void init(int offset, final ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.position = offset;
            // The int at the table is a signed distance back to its vtable. With offset 100
            // holding 12, vtableStart is 88, and vtableSize is the short stored at 88.
            this.vtableStart = offset - this.buffer.getInt(offset);
            this.vtableSize = this.buffer.getShort(this.vtableStart);
        } else {
            // A null buffer zeroes every field, so getSlot then returns 0 for any non-negative
            // offset without reading the buffer.
            this.position = 0;
            this.vtableStart = 0;
            this.vtableSize = 0;
        }

    }

    // Reads the vtable entry at the given offset; offsets past the vtable yield 0.
    public final int getSlot(int vtableOffset) {
        // With vtableSize 8, offset 4 reads the short at vtableStart + 4, while offset 8 returns
        // 0.
        return vtableOffset < this.vtableSize ? this.buffer.getShort(this.vtableStart + vtableOffset) : 0;
    }
}
