/*
 * Runs as a timer task that hands at most two pending hits to the hit manager's manageHit each
 * time it fires. With one pending hit, that hit is handed over. With several, the first goes only
 * if the manager's first-hit flag is false, the last always goes, and the ones in between are
 * dropped. The flag is reset to false after every run. Exceptions are printed, not thrown, so they
 * never leave run.
 */
package mme.mobile.tag;

import java.util.TimerTask;
import java.util.Vector;

public class EHitLimitation extends TimerTask {

	@Override
	public void run() {
		try {
			if (ETagCtrl.getInstance() != null) {
				if (ETagCtrl.getInstance().getHitmanager() != null) {
					EHit lastHit = null;
					// Holding the manager lock keeps two runs of the limitation apart.
					synchronized (ETagCtrl.getInstance().getHitmanager()) {
						Vector vectorPendingHits = ETagCtrl.getInstance().getHitmanager().getPendingHits();
						int numberOfPendingHits = vectorPendingHits.size();
						if (numberOfPendingHits == 1) {
							if (!vectorPendingHits.isEmpty()) {
								lastHit = (EHit) vectorPendingHits.lastElement();
								vectorPendingHits.removeAllElements();
								ETagCtrl.getInstance().getHitmanager().setPendingHits(vectorPendingHits);
							}
							ETagCtrl.getInstance().getHitmanager().manageHit(lastHit);
						} else if(numberOfPendingHits > 1) {
							// Example: with pending [A, B, C] and the flag false, A and then C are
							// passed on; with the flag true, only C is. B is discarded either way.
							EHit firstHit = (EHit) vectorPendingHits.firstElement();
							lastHit = (EHit) vectorPendingHits.lastElement();
							// Cleared before sending, so hits added during the sends wait for the
							// next run.
							vectorPendingHits.removeAllElements();
							ETagCtrl.getInstance().getHitmanager().setPendingHits(vectorPendingHits);
							if (!ETagCtrl.getInstance().getHitmanager().getFirstHitSent()) {
								ETagCtrl.getInstance().getHitmanager().manageHit(firstHit);
							}
							ETagCtrl.getInstance().getHitmanager().manageHit(lastHit);
						}
						ETagCtrl.getInstance().getHitmanager().setFirstHitSent(false);
					}
				}
			}
		}catch(Exception e) {
			System.out.println("exception:" + e.toString());
		}
	}
}
