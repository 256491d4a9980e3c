/*
 * Handles the scheduled alarm broadcast: when alarms are enabled, it runs tick directly or, in
 * long-running mode, passes the work to AlarmService through startWork.
 */
package com.sollevia.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AlarmNotificationManager manager = AlarmNotificationManager.getInstance(context.getApplicationContext());
        if (manager.isEnabled()) {
            if (manager.isLongRunningOperation()) {
                Intent serviceIntent = new Intent(context, AlarmService.class);
                AlarmService.startWork(context, serviceIntent);
            } else {
                manager.tick();
            }
        }
    }
}
