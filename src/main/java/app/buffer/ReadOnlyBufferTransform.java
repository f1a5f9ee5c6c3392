/*
 * Turns a BufferSource into one backed by a plain byte array, or in mode 0 passes it through
 * untouched. Any other mode follows the source's DataReference to its BufferHolder, takes a
 * read-only view of that ByteBuffer, and wraps the bytes from index 0 up to its limit in a new
 * ByteArrayBuffer. The TransformContext is never read.
 */
package app.buffer;

import range.ArrayBufferRange;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import reference.ReferenceHolder;

import context.TransformContext;

import source.BufferSource;

import bytes.ByteArrayBuffer;

import holder.BufferHolder;
import holder.DataReference;

public final class ReadOnlyBufferTransform implements BufferTransform {
    // Mode 0 hands the source back unchanged.
    public static final ReadOnlyBufferTransform IDENTITY = new ReadOnlyBufferTransform(0);
    /**
     * Any value other than 0 selects the copying path; only 0 is treated specially.
     */
    public final int mode;

    public ReadOnlyBufferTransform(final int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final BufferSource transform(final BufferSource bufferSource, final TransformContext transformContext) {
        switch (this.mode) {
            case 0:
                return bufferSource;
            default: {
                // A read-only view has its own position and limit, so the steps below leave the
                // holder's buffer state as it was.
                final ByteBuffer byteBuffer = ((BufferHolder)((DataReference)bufferSource.get()).state.holder).source.buffer.asReadOnlyBuffer();
                final AtomicReference reference = ReferenceHolder.reference;
                final ArrayBufferRange arrayBufferRange;
                if (byteBuffer.isReadOnly() || !byteBuffer.hasArray()) {
                    arrayBufferRange = null;
                }
                else {
                    arrayBufferRange = new ArrayBufferRange(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
                }
                byte[] read;
                // Reuse the backing array only when it spans the whole buffer; otherwise copy the contents.
                if (arrayBufferRange != null && arrayBufferRange.offset == 0
                        && arrayBufferRange.limit == ((byte[])arrayBufferRange.data).length) {
                    read = byteBuffer.array();
                }
                else {
                    final ByteBuffer asReadOnlyBuffer = byteBuffer.asReadOnlyBuffer();
                    read = new byte[asReadOnlyBuffer.limit()];
                    // Needed because get(read) starts at the current position; a view at position
                    // 4 with limit 10 would throw BufferUnderflowException with only 6 bytes left,
                    // while this copies bytes 0 to 9.
                    asReadOnlyBuffer.position(0);
                    asReadOnlyBuffer.get(read);
                }
                return new ByteArrayBuffer(read);
            }
        }
    }
}
