/*
 * Runs the alarm tick from WakeLockIntentService's doWork in long-running mode, passing the
 * application context to the manager singleton.
 */
package com.sollevia.common.alarm;

import android.content.Intent;

import com.sollevia.common.service.WakeLockIntentService;

public class AlarmService extends WakeLockIntentService {

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    protected void doWork(Intent intent) {
        AlarmNotificationManager.getInstance(getApplicationContext()).tick();
    }

}
