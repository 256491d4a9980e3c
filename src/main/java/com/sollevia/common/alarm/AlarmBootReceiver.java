/*
 * Inherits AlarmReceiver's broadcast handling unchanged and adds nothing of its own.
 */
package com.sollevia.common.alarm;

public class AlarmBootReceiver extends AlarmReceiver {

}
