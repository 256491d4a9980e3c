package com.sollevia.common.util.diskcache;

/**
 * Names image file as image URI {@linkplain String#hashCode() hashcode}
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		// Different URIs can share a hash code and therefore map to the same file. The name can
		// begin with '-'.
		return String.valueOf(imageUri.hashCode());
	}
}
