/*
 * Wraps a byte array as an engine resource whose get returns that same array and whose size is its
 * length in bytes; recycle does nothing.
 */
package app.data;

import java.util.Objects;

import engine.ResourceHolder;

public final class ByteArrayResource implements ResourceHolder<byte[]> {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bArr) {
        // A null array fails here rather than later in getSize.
        Objects.requireNonNull(bArr, "Argument must not be null");
        this.bytes = bArr;
    }

    @Override // engine.ResourceHolder
    public final void recycle() {
    }

    @Override // engine.ResourceHolder
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override // engine.ResourceHolder
    public final Object get() {
        return this.bytes;
    }

    @Override // engine.ResourceHolder
    public final int getSize() {
        return this.bytes.length;
    }
}
