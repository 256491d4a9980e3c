/*
 * Stores one object per private file with Java serialization: saveObject overwrites the named
 * file, and loadObject reads it back as an Object the caller must cast. Failures do not reach the
 * caller: saves print them and loads return null.
 */
package com.sollevia.common.util;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.content.Context;

/**
 * Saves objects to and loads them from the application's private files.
 */
public class SerializationUtils {

    private SerializationUtils() {
    }

    /**
     * Null when the file is missing, unreadable or of another class version.
     */
    public static Object loadObject(Context context, String fileName) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(context.openFileInput(fileName));
            // The result is whatever object the file holds, and a wrong cast fails in the caller.
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public static void saveObject(Context context, String fileName, Object object) {
        ObjectOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file rather than appending to it.
            out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }
}
