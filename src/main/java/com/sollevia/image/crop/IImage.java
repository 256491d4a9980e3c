package com.sollevia.image.crop;

/**
 * One image of an {@link IImageList}.
 */
public interface IImage {
}
