package com.sollevia.common.util.diskcache;

/**
 * Name generator for cache files
 */
public interface FileNameGenerator {

	/** Generates unique file name for image defined by <b>imageUri</b> */
	String generate(String imageUri);
}
