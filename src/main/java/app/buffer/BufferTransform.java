/*
 * Contract mapping one BufferSource to another, given a TransformContext.
 */
package app.buffer;

import context.TransformContext;

import source.BufferSource;

public interface BufferTransform {
    public BufferSource transform(BufferSource bufferSource, TransformContext transformContext);
}
