/*
 * Reads the current ACTION_BATTERY_CHANGED sticky broadcast to judge power state. checkBattery
 * passes when charging, when plugged into USB or AC, or when the charge is at least the threshold
 * percent. getBatteryLevel returns the charge as a percent.
 */
package com.sollevia.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

	public static boolean checkBattery(Context context, int batteryLevelTreshold) {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver just returns the last sticky intent without subscribing, so
		// nothing needs unregistering.
		Intent batteryStatus = context.registerReceiver(null, ifilter);
		
		// Are we charging?
		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
		
		if (isCharging) {
			return true;
		}
		
		// How are we charging?
		int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		// Other plug types, such as wireless, are not matched here and fall through to the level
		// check.
		boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
		boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
		
		if (usbCharge || acCharge) {
			return true;
		}
		
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
		// Integer division truncates. For example, level 45 with scale 100 gives 45, and level 9
		// with scale 10 gives 90.
		int percentage = (level * 100) / scale;
		
		// The user isn't charging, but how much battery does he have ?
		if (percentage < batteryLevelTreshold) {
			return false;
		}

		return true;
	}
	
	public static int getBatteryLevel(Context context) {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = context.registerReceiver(null, ifilter);
		
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
		int percentage = (level * 100) / scale;
		
		return percentage;
	}

}
