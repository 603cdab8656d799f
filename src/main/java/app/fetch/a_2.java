package app.fetch;

import com.bumptech.glide.load.data.e;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Every a() call rewinds to position 0, so each caller reads the whole buffer even after an
 * earlier read advanced it.
 */
public final class a_2 implements e {
    public final ByteBuffer buffer;

    public static final class Factory implements e.a_2 {
        @Override
        public e b(Object data) {
            // The cast throws ClassCastException if data is not a ByteBuffer.
            ByteBuffer buffer = (ByteBuffer) data;
            return new n4.a_2(buffer);
        }

        @Override
        public Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }
    }

    public a_2(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final Object a() throws IOException {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public final void b() {
    }
}
