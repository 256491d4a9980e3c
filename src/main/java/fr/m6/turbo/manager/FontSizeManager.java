/*
 * Holds the user's text size as a lazily loaded integer kept in SharedPreferences, with 15 used
 * when nothing is stored. Both adjust methods load the value first, move it by one inside the 10
 * to 20 range, and save it at once. They then report whether the limit in that direction has been
 * reached.
 */
package fr.m6.turbo.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class FontSizeManager {

    private static final int BOTTOM_LIMIT = 10;
    private static final int TOP_LIMIT = 20;
    private static final int DEFAULT_FONT_SIZE = 15;

    private static final String PREFRENCES_FILE_FONT_SIZE = "PREFRENCES_FILE_FONT_SIZE";
    private static final String PREFERENCES_FONT_SIZE_KEY = "PREFERENCES_FONT_SIZE_KEY";

    public static final String FONT_SIZE_CHANGED_BROADCAST_RECEIVER_ACTION = "com.sollevia.turbo.font.size.changed";
    /**
     * -1 means not loaded yet; ensureData replaces it on first access.
     */
    private int mCurrentFontSize = -1;

    private FontSizeManager() {
    }

    public static FontSizeManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public int getCurrentFontSize(Context context) {
        ensureData(context);
        return mCurrentFontSize;
    }

    public boolean decreaseFontSize(Context context) {
        int currentFontSize = getCurrentFontSize(context);
        if (currentFontSize > BOTTOM_LIMIT) {
            mCurrentFontSize--;
            saveCurrentFontSize(context);
        }
        // Reports whether the floor is reached, not whether anything changed: from 11 the size
        // drops to 10 and true is returned; at 10 nothing is saved and true is returned again.
        return mCurrentFontSize == BOTTOM_LIMIT;
    }

    public boolean increaseFontSize(Context context) {
        int currentFontSize = getCurrentFontSize(context);
        if (currentFontSize < TOP_LIMIT) {
            mCurrentFontSize++;
            saveCurrentFontSize(context);
        }
        // Same rule at the ceiling: going from 19 to 20 returns true, and at 20 nothing is saved
        // and true is returned.
        return mCurrentFontSize == TOP_LIMIT;
    }

    private void ensureData(Context context) {
        // load font size if not already in memory
        if (mCurrentFontSize == -1) {
            mCurrentFontSize = context.getSharedPreferences(PREFRENCES_FILE_FONT_SIZE, Context.MODE_PRIVATE)
                    .getInt(PREFERENCES_FONT_SIZE_KEY, DEFAULT_FONT_SIZE);
        }
    }

    private void saveCurrentFontSize(Context context) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(PREFRENCES_FILE_FONT_SIZE, Context.MODE_PRIVATE)
                .edit();
        prefsEditor.putInt(PREFERENCES_FONT_SIZE_KEY, mCurrentFontSize);
        // commit writes synchronously, so the new size is stored before the method returns.
        prefsEditor.commit();
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily without explicit locking.
     */
    private static class SingletonHolder {
        public static final FontSizeManager sInstance = new FontSizeManager();
    }
}
