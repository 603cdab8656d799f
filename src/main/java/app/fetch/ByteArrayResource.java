package app.fetch;

import f4.u_2;

import java.util.Objects;

/**
 * Wraps a byte array; the constructor rejects null with a NullPointerException.
 */
public final class ByteArrayResource implements u_2<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = Objects.requireNonNull(data, "Argument must not be null");
    }

    /**
     * Size is the array length in bytes.
     */
    @Override
    public final int getSize() {
        return data.length;
    }

    @Override
    public final void a() {
    }

    @Override
    public final Class<byte[]> c() {
        return byte[].class;
    }

    @Override
    public final Object get() {
        return data;
    }
}
