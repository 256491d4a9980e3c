package com.sollevia.common.util;

import java.util.EnumSet;

public class EnumUtils {

	/**
	 * 1 << ordinal is an int shift, so ordinals of 32 or more wrap; ordinal 32 sets the same bit
	 * as 0, and ordinal 31 sign-extends into the upper long bits.
	 */
	public static <E extends Enum<E>> long generateBitVector(Class<E> clazz, Iterable<E> values) {
		long result = 0;
		for (E v : values) {			
			result |= (long) (1 << v.ordinal());
		}
		return result;
	}
	
	public static <E extends Enum<E>> EnumSet<E> processBitVector(Class<E> clazz, long vector) {
		E[] enumConstants = clazz.getEnumConstants();
		EnumSet<E> result = EnumSet.noneOf(clazz);
		for (E e : enumConstants) {
			// Uses the same int shift, so it matches generateBitVector only for ordinals below 32.
			if (((1 << e.ordinal()) & vector) != 0) {
				result.add(e);
			}
		}
		return result;
	}
}
