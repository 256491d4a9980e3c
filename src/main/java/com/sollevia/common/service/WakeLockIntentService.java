package com.sollevia.common.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * IntentService whose work runs while a partial wake lock keeps the device awake: startWork takes
 * the lock before the service starts, and it is released once doWork returns.
 */
public abstract class WakeLockIntentService extends IntentService {

	private static final String LOCK_NAME = "com.sollevia.common.service.WakeLockIntentService";

	/**
	 * One lock shared by every subclass.
	 */
	private static PowerManager.WakeLock sLock;

	public WakeLockIntentService(String name) {
		super(name);
	}

	/**
	 * Synchronized because startWork may run on any thread while the worker thread also fetches
	 * the lock.
	 */
	private static synchronized PowerManager.WakeLock getLock(Context context) {
		if (sLock == null) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			sLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
			// Each acquire in startWork is matched by one release after doWork.
			sLock.setReferenceCounted(true);
		}
		return sLock;
	}

	/**
	 * Takes the wake lock, then starts the service with the intent.
	 */
	public static void startWork(Context context, Intent intent) {
		getLock(context.getApplicationContext()).acquire();
		context.startService(intent);
	}

	protected abstract void doWork(Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			doWork(intent);
		} finally {
			PowerManager.WakeLock lock = getLock(getApplicationContext());
			// Releasing an unheld reference-counted lock throws, as it would when the service was
			// started other than through startWork.
			if (lock.isHeld()) {
				lock.release();
			}
		}
	}
}
