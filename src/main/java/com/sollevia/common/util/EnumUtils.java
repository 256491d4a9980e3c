package com.sollevia.common.util;

import java.util.EnumSet;

public class EnumUtils {

	/**
	 * One bit of the long per ordinal, so enums of up to 64 constants.
	 */
	public static <E extends Enum<E>> long generateBitVector(Class<E> clazz, Iterable<E> values) {
		long result = 0;
		for (E v : values) {			
			result |= 1L << v.ordinal();
		}
		return result;
	}
	
	public static <E extends Enum<E>> EnumSet<E> processBitVector(Class<E> clazz, long vector) {
		E[] enumConstants = clazz.getEnumConstants();
		EnumSet<E> result = EnumSet.noneOf(clazz);
		for (E e : enumConstants) {
			if (((1L << e.ordinal()) & vector) != 0) {
				result.add(e);
			}
		}
		return result;
	}
}
