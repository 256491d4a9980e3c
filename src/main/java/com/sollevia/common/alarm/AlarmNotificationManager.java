/*
 * Keeps a persistent list of alarm items sorted by time and turns the earliest one into a single
 * wake-up broadcast to AlarmReceiver. Items are wrapped in Alarm, whose alarm time is start time
 * plus offset. Changes go through invalidate, which sorts the list, saves it to a private file and
 * reschedules. When the broadcast fires, tick takes expired alarms off the head of the list, posts
 * a notification built by each item, and schedules the next alarm. The enabled and long-running
 * flags live in shared preferences, the list is guarded by mLock, and calls that touch
 * preferences, files or system services need the weakly held context from the latest getInstance
 * to still be alive.
 */
package com.sollevia.common.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.sollevia.common.util.SerializationUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AlarmNotificationManager {

    private static final boolean PREFERENCE_LONG_RUNNING_DEFAULT = false;

    private static final boolean PREFERENCE_ENABLE_DEFAULT = true;

    private static final String PREFERENCES_FILE = "alarm";

    private static final String PREFERENCE_LONG_RUNNING = "long_running";

    private static final String PREFERENCE_ENABLE = "enable";

    private static final String FILE_NAME = "alarm";

    private static final Object LOCK = new Object();

    private static AlarmNotificationManager sInstance;

    /**
     * Held weakly so the singleton does not keep a context alive; it is replaced on every
     * getInstance call.
     */
    private WeakReference<Context> mContext = new WeakReference<Context>(null);

    /**
     * Sorted ascending by alarm time after every invalidate. extractExpiredAlarms and startAlarm
     * rely on this order.
     */
    private List<Alarm> mAlarms;

    private final Object mLock = new Object();

    private AlarmNotificationManager() {

    }

    public static AlarmNotificationManager getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new AlarmNotificationManager();
            }
            // The context is refreshed on every call, but alarms are loaded from the file only the
            // first time.
            sInstance.setContext(context);
            return sInstance;
        }
    }

    private void setContext(Context context) {
        mContext = new WeakReference<Context>(context);
        if (mAlarms == null) {
            mAlarms = loadAlarms(mContext.get());
        }
    }

    public AlarmNotificationManager setLongRunningOperation(boolean value) {
        SharedPreferences prefs = mContext.get().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        // Storing the default value removes the key instead. Reads then fall back to the same
        // value, so the preferences hold only non-default settings.
        if (PREFERENCE_LONG_RUNNING_DEFAULT == value) {
            prefs.edit()
                    .remove(PREFERENCE_LONG_RUNNING)
                    .commit();
        } else {
            prefs.edit()
                    .putBoolean(PREFERENCE_LONG_RUNNING, value)
                    .commit();
        }
        return sInstance;
    }

    public boolean isLongRunningOperation() {
        return mContext.get().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getBoolean(PREFERENCE_LONG_RUNNING, PREFERENCE_LONG_RUNNING_DEFAULT);
    }

    public AlarmNotificationManager setEnabled(boolean value) {
        SharedPreferences prefs = mContext.get().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        if (PREFERENCE_ENABLE_DEFAULT == value) {
            prefs.edit()
                    .remove(PREFERENCE_ENABLE)
                    .commit();
        } else {
            prefs.edit()
                    .putBoolean(PREFERENCE_ENABLE, value)
                    .commit();
        }

        // Enabling reschedules from the current list. Disabling cancels the pending broadcast but
        // keeps the list.
        if (value) {
            startAlarm();
        } else {
            cancelAlarm();
        }
        return sInstance;
    }

    public boolean isEnabled() {
        return mContext.get().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getBoolean(PREFERENCE_ENABLE, PREFERENCE_ENABLE_DEFAULT);
    }

    private void cancelAlarm() {
        Context context = mContext.get();

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmReceiver.class);
        // Uses the same component and request code 0 as startAlarm, so this PendingIntent matches
        // the scheduled one and cancel removes it.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        manager.cancel(pi);
    }

    private List<Alarm> loadAlarms(Context context) {
        // noinspection unchecked
        mAlarms = (List<Alarm>) SerializationUtils.loadObject(context, FILE_NAME);
        // When nothing was loaded, starts from an empty synchronized list.
        if (mAlarms == null) {
            mAlarms = Collections.synchronizedList(new ArrayList<Alarm>());
        }
        return mAlarms;
    }

    private void saveAlarms() {
        // An empty list deletes the file instead of writing it, so a later load finds nothing and
        // starts empty.
        if (mAlarms != null && mAlarms.size() > 0) {
            SerializationUtils.saveObject(mContext.get(), FILE_NAME, mAlarms);
        } else {
            mContext.get().deleteFile(FILE_NAME);
        }
    }

    public AlarmNotificationManager put(AlarmItem alarmItem) {
        if (alarmItem != null) {
            synchronized (mLock) {
                // Removing by id first keeps at most one alarm per id, so put both adds and
                // replaces.
                _remove(alarmItem.getId());
                Alarm newAlarm = new Alarm(alarmItem);
                mAlarms.add(newAlarm);
                invalidate();
            }
        }
        return sInstance;
    }

    /**
     * Add all alarms with 1 {@link #invalidate()} for performance
     */
    public AlarmNotificationManager putAll(Collection<AlarmItem> items) {
        // An empty collection changes nothing and skips the save and reschedule.
        if (items.size() > 0) {
            synchronized (mLock) {
                for (AlarmItem item : items) {
                    _remove(item.getId());
                    Alarm newAlarm = new Alarm(item);
                    mAlarms.add(newAlarm);
                }
                invalidate();
            }
        }
        return sInstance;
    }

    public AlarmNotificationManager invalidate() {
        synchronized (mLock) {
            // Sorting before saving means the file is also stored in alarm-time order.
            Collections.sort(mAlarms);
            saveAlarms();
            startAlarm();
        }
        return sInstance;
    }

    private void _remove(long id) {
        synchronized (mLock) {
            Iterator<Alarm> iterator = mAlarms.iterator();
            while (iterator.hasNext()) {
                Alarm currentAlarm = iterator.next();
                if (currentAlarm.getItem().getId() == id) {
                    iterator.remove();
                    // Only the first match is removed, which is enough while put keeps ids unique.
                    break;
                }
            }
        }
    }

    public AlarmNotificationManager remove(long id) {

        synchronized (mLock) {
            int size = mAlarms.size();
            _remove(id);
            // Invalidates only if the size dropped, so removing an unknown id causes no save or
            // reschedule.
            if (size > mAlarms.size()) {
                invalidate();
            }
        }
        return sInstance;
    }

    public AlarmNotificationManager remove(AlarmItem item) {

        synchronized (mLock) {
            remove(item.getId());
        }
        return sInstance;
    }

    /**
     * Remove all alarms with 1 {@link #invalidate()} for performance
     */
    public AlarmNotificationManager removeAll(Collection<AlarmItem> items) {

        synchronized (mLock) {
            int size = mAlarms.size();
            for (AlarmItem item : items) {
                _remove(item.getId());
            }
            if (size > mAlarms.size()) {
                invalidate();
            }
        }
        return sInstance;
    }

    private List<Alarm> extractExpiredAlarms() {
        List<Alarm> expired = new ArrayList<Alarm>();
        synchronized (mLock) {
            long now = System.currentTimeMillis();
            Iterator<Alarm> iterator = mAlarms.iterator();
            while (iterator.hasNext()) {
                Alarm currentAlarm = iterator.next();
                // Stops at the first future alarm because the list is sorted. For example, times
                // 100, 200, 300 at now 250 extract the first two and leave 300.
                if (currentAlarm.getAlarmTime() <= now) {
                    iterator.remove();
                    expired.add(currentAlarm);
                } else {
                    break;
                }
            }
            if (expired.size() > 0) {
                saveAlarms();
            }
            return expired;
        }
    }

    AlarmNotificationManager tick() {
        synchronized (mLock) {
            // Notifications go first, so expired alarms are already removed when startAlarm picks
            // the new head.
            showNotificationIfNeeded();
            startAlarm();
        }
        return sInstance;
    }

    public AlarmNotificationManager startAlarm() {

        synchronized (mLock) {

            // always cancel the current alarm
            cancelAlarm();

            // Only the earliest alarm is scheduled, so at most one broadcast is pending; the next
            // one is set on the following tick or change.
            if (mAlarms.size() > 0) {
                Alarm next = mAlarms.get(0);
                Context context = mContext.get();
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmReceiver.class);
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);

                manager.set(AlarmManager.RTC_WAKEUP, next.getAlarmTime(), pi);
            }
        }
        return sInstance;
    }

    /**
     * Removes the expired alarms and displays a notification for each of them.
     */
    private void showNotificationIfNeeded() {
        List<Alarm> alarms = extractExpiredAlarms();

        // Keyed by notification id: among expired alarms sharing an id, only the last one is shown
        SparseArray<Alarm> map = new SparseArray<Alarm>(alarms.size());
        for (Alarm alarm : alarms) {
            map.put(alarm.getItem().getNotificationId(), alarm);
        }

        Context context = mContext.get();
        for (int i = 0; i < map.size(); i++) {
            Alarm alarm = map.valueAt(i);
            AlarmItem item = alarm.getItem();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // The notification time shows when the alarm was due, not when it was posted.
            builder.setWhen(alarm.getAlarmTime());
            builder = item.buildNotification(mContext.get(), builder, NotificationState.getState(alarm));
            // An item can return null from buildNotification to post nothing for that state.
            if (builder != null) {
                Notification notification = builder.build();
                // Posting under the item's notification id replaces any notification already shown
                // with that id.
                notificationManager.notify(item.getNotificationId(), notification);
            }
        }
    }

    public List<AlarmItem> getAlarms() {
        return getAlarms(AlarmItem.class);
    }

    @SuppressWarnings("unchecked")
    public <T extends AlarmItem> List<T> getAlarms(Class<T> clazz) {
        ArrayList<T> items = new ArrayList<T>();
        synchronized (mLock) {
            for (Alarm alarm : mAlarms) {
                AlarmItem item = alarm.getItem();
                // Keeps items whose class is clazz or a subclass of it, returning a new list in
                // alarm-time order.
                if (clazz.isAssignableFrom(item.getClass())) {
                    items.add((T) item);
                }
            }
            return items;
        }
    }

    public enum NotificationState {
        IMMINENT, ONGOING, MISSED;

        private static NotificationState getState(Alarm alarm) {
            long now = System.currentTimeMillis();
            long startTime = alarm.getItem().getStartTime();
            long endTime = alarm.getItem().getEndTime();

            // The comparisons are strict, so the exact start instant falls into MISSED. With start
            // 1000 and end 2000, now 1000 or 2000 gives MISSED and now 1500 gives ONGOING.
            if (now < startTime) {
                // not yet started
                return IMMINENT;
            } else {
                if (startTime < now && now < endTime) {
                    // currently running
                    return ONGOING;
                }
            }
            // finished
            return MISSED;
        }
    }

    private static class Alarm implements Serializable, Comparable<Alarm> {

        private static final long serialVersionUID = 1127113751706832751L;

        private AlarmItem mItem;

        public Alarm(AlarmItem item) {
            this.mItem = item;
        }

        @Override
        public int compareTo(Alarm other) {
            long thisTime = this.getAlarmTime();
            long otherTime = other.getAlarmTime();

            // Orders by alarm time alone, which is the order the sort in invalidate produces.
            return thisTime < otherTime ? -1 : thisTime == otherTime ? 0 : 1;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof Alarm) {
                Alarm other = (Alarm) o;

                return (this.getItem() == null && other.getItem() == null)
                        || this.getItem().getId() == other.getItem().getId();
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the item id to match equals; a null item hashes as id 0.
            final long id = this.getItem() != null
                    ? this.getItem().getId()
                    : 0;
            return 17 * 31 + (int) (id ^ (id >>> 32));

        }

        public AlarmItem getItem() {
            return mItem;
        }

        public long getAlarmTime() {
            // Start 10000 with offset -600 fires at 9400, before the item starts.
            return this.getItem().getStartTime() + this.getItem().getOffset();
        }
    }

    /**
     * Serializable because each item is written to the alarm file inside its Alarm.
     */
    public interface AlarmItem extends Serializable {

        long getStartTime();

        long getEndTime();

        long getOffset();

        NotificationCompat.Builder buildNotification(Context context, NotificationCompat.Builder builder, NotificationState state);

        long getId();

        /**
         * Several items may share a notification id, and only one notification per id is posted
         * per tick.
         */
        int getNotificationId();
    }
}
