/*
 * Wraps a non-null byte array as a Glide Resource: getSize reports the array length, get hands
 * back the same array object each time, and recycle releases nothing.
 */
package app.fetch;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

public final class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = Objects.requireNonNull(data, "Argument must not be null");
    }

    @Override
    public final int getSize() {
        return data.length;
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public final byte[] get() {
        return data;
    }
}
