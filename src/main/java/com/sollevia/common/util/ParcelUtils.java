package com.sollevia.common.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * Helpers that write nullable values with a leading int flag, so each read method must be called
 * in the same order as its matching write.
 */
public class ParcelUtils {

	/**
	 * Writes 1 then the value, or just 0 for null; readInteger treats any flag above 0 as present.
	 */
	public static void writeInteger(Parcel dest, Integer value) {
		dest.writeInt(value != null ? 1 : 0);

		if (value != null) {
			dest.writeInt(value);
		}
	}

	public static Integer readInteger(Parcel in) {
		final Integer result;

		int flag = in.readInt();

		//noinspection ConstantConditions
		if (flag > 0) {
			result = in.readInt();
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Same flag layout as writeInteger, but the payload is a long.
	 */
	public static void writeLong(Parcel dest, Long value) {
		dest.writeInt(value != null ? 1 : 0);

		if (value != null) {
			dest.writeLong(value);
		}
	}

	/**
	 * @param in  The Parcel from which the value is read.
	 * @return The Long that was read.
	 */
	public static Long readLong(Parcel in) {
		final Long result;

		int flag = in.readInt();

		//noinspection ConstantConditions
		if (flag > 0) {
			result = in.readLong();
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Writes -1 for null, otherwise 1 or 0.
	 *
	 * @param dest The Parcel in which the value should be written.
	 * @param value The Boolean value to be written.
	 */
	public static void writeBoolean(Parcel dest, Boolean value) {
		if (value == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(value ? 1 : 0);
		}
	}

	/**
	 * Any value other than 0 or 1 is read as null.
	 */
	public static Boolean readBoolean(Parcel in) {
		int val = in.readInt();
		Boolean result;

		switch (val) {
			case 0:
				result = false;
				break;
			case 1:
				result = true;
				break;
			default:
				result = null;
				break;
		}

		return result;
	}

	public static void writeBooleanValue(Parcel dest, boolean value) {
		dest.writeInt(value ? 1 : 0);
	}

	/**
	 * This just checks for a 1 value because that's what writeBooleanValue does.
	 */
	public static boolean readBooleanValue(Parcel in) {
		return in.readInt() == 1;
	}

	/**
	 * @param dest The Parcel in which the value should be written.
	 * @param date
	 *           The date value to be written.
	 */
	public static void writeDate(Parcel dest, Date date) {
		// Stores milliseconds since the epoch, so the Date subclass and time zone are not kept.
		dest.writeInt(date != null ? 1 : 0);

		if (date != null) {
			dest.writeLong(date.getTime());
		}
	}

	public static Date readDate(Parcel in) {
		final Date result;

		int flag = in.readInt();

		//noinspection ConstantConditions
		if (flag > 0) {
			result = new Date(in.readLong());
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Values whose unscaled value does not fit in a long lose precision.
	 */
	public static void writeBigDecimal(Parcel dest, BigDecimal value) {
		// Layout is flag, unscaled long, scale. For example, 12.34 is written as 1, 1234, 2.
		dest.writeInt((value != null ? 1 : 0));

		if (value != null) {
			dest.writeLong(value.unscaledValue().longValue());
			dest.writeInt(value.scale());
		}
	}

	public static BigDecimal readBigDecimal(Parcel in) {
		final BigDecimal result;

		int hasBigDecimal = in.readInt();

		if (hasBigDecimal > 0) {
			// Arguments are evaluated left to right, so the long is read before the int, matching
			// the write order.
			result = BigDecimal.valueOf(in.readLong(), in.readInt());
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Write a parcelable object to a parcel, preceded by a flag telling whether it is null.
	 *
	 * @param dest The parcel in which the value will be written.
	 * @param flags Additional flags about how the object should be written.
	 * @param parcelable The parcelable to write.
	 */
	public static void writeParcelable(Parcel dest, int flags, Parcelable parcelable) {
		// flags is passed straight through to writeToParcel.
		dest.writeInt(parcelable != null ? 1 : 0);

		if (parcelable != null) {
			parcelable.writeToParcel(dest, flags);
		}
	}

	/**
	 * Read a parcelable object written with this class from the parcel.
	 *
	 * @param in The parcel from which the object should be read.
	 * @param creator A Parcelable.Creator on which the createFromParcel method will be called.
	 * @return The value read, or null if null was written.
	 */
	public static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
		int hasValue = in.readInt();
		T result = null;

		// Unlike the other readers, only a flag of exactly 1 counts as present.
		if(hasValue == 1) {
			result = creator.createFromParcel(in);
		}

		return result;
	}

	/**
	 * Save all of the contents of a list of parcelables to a parcel.
	 *
	 * @param dest The parcel in which the list will be written.
	 * @param flags Additional flags about how the list should be written.
	 * @param val The list of parcelables to write.
	 */
	public static void writeParcelableList(Parcel dest, int flags, List<? extends Parcelable> val) {
		// A null list is written as a count of -1. Each element carries its own null flag, so null
		// entries survive.
		if (val == null) {
			dest.writeInt(-1);
			return;
		}
		final int N = val.size();
		int i = 0;
		dest.writeInt(N);
		while(i < N) {
			writeParcelable(dest, flags, val.get(i));
			i++;
		}
	}

	/**
	 * Fills the caller's list in place instead of returning a new one. A count of -1 empties the
	 * list, and the list must support set, add and remove.
	 */
	public static <T> void readParcelableList(Parcel in, Parcelable.Creator<T> creator, List<T> list) {
		final int N = in.readInt();
		if(N < 0) {
			list.clear();
			return;
		}

		final int M = list.size();
		int i = 0;

		// Overwrite the existing slots first, then append, then trim any surplus.
		for(; i < M && i < N; i++) {
			list.set(i, readParcelable(in, creator));
		}

		for(; i < N; i++) {
			list.add(readParcelable(in, creator));
		}

		// Each pass removes index N, which the surplus elements shift into. For example, with M=5
		// and N=3, index 3 is removed twice.
		for(; i < M; i++) {
			list.remove(N);
		}
	}

	public static <T extends Enum<T>> void writeEnum(Parcel dest, T value) {
		if (value != null) {
			// Ordinals depend on declaration order, so reordering the enum changes what a stored
			// value reads back as.
			dest.writeInt(value.ordinal());
		} else {
			dest.writeInt(-1);
		}
	}

	public static <T extends Enum<T>> T readEnum(Parcel in, Class<T> enumClass) {
		int ordinal = in.readInt();
		// Any negative value other than -1, or any ordinal past the end, throws
		// ArrayIndexOutOfBoundsException.
		return ordinal != -1 ? enumClass.getEnumConstants()[ordinal] : null;
	}

	public static <E extends Enum<E>> void writeEnumSet(Parcel dest, Class<E> enumClass, Iterable<E> values) {
		if (values != null) {
			long vector = EnumUtils.generateBitVector(enumClass, values);
			dest.writeLong(vector);
		} else {
			// -1 is also a bit vector with all 64 bits set, so such a set reads back as null.
			dest.writeLong(-1);
		}
	}

	public static <E extends Enum<E>> EnumSet<E> readEnumSet(Parcel in, Class<E> enumClass) {
		long value = in.readLong();
		return value != -1 ? EnumUtils.processBitVector(enumClass, value) : null;
	}

}
