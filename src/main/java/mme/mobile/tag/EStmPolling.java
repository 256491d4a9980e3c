/*
 * Sends the current streaming hit repeatedly on a background thread while polling is enabled.
 * startPolling sets the flag and starts a poller thread; stopPolling clears the flag and
 * interrupts that thread. Each poll sleeps, then, under this object's lock, raises the hit rank by
 * one and refreshes the current position from the position callback if one is set. It then passes
 * the hit to the hit manager's sendHit.
 */
package mme.mobile.tag;

final class EStmPolling {
	
	private EStmHit stmHit;
	private final ETagCtrl.EHitManager hitManager;
	private boolean pollingEnabled;
	private EPoller poller;
	
	EStmPolling(EStmHit stmHit, ETagCtrl.EHitManager hitManager) {
		
		EParamChecker.checkPointer(stmHit, "Streaming hit");
		EParamChecker.checkPointer(hitManager, "Hit manager");
		
		this.stmHit = stmHit;
		this.hitManager = hitManager;
		this.pollingEnabled = false;
		this.poller = null;
	}
	
	final synchronized EStmHit getStmHit() {
		return stmHit;
	}
	
	final synchronized void setStmHit(EStmHit stmHit) throws NullPointerException {
		
		EParamChecker.checkPointer(stmHit, "Streaming hit");
		
		this.stmHit = stmHit;
	}
	
	final synchronized boolean getPollingEnabled() {
		return pollingEnabled;
	}
	
	final synchronized void setPollingEnabled(boolean pollingEnabled) {
		
		this.pollingEnabled = pollingEnabled;
	}
	
	/**
	 * A call while polling is already enabled returns without starting another thread.
	 */
	final synchronized void startPolling() {
		
		if (getPollingEnabled() == false) {
			
			setPollingEnabled(true);
			poller = new EPoller();
			poller.start();
		}
	}
	
	final synchronized void stopPolling() {
		
		setPollingEnabled(false);
		if (poller != null && poller.isAlive()) {
			
			poller.interrupt();
			poller = null;
		}
	}
	
	private final class EPoller extends Thread {
		
		// Polls after 10s, 10s, 20s, 20s, then every 60s until polling stops
		public final void run() {
			
			if (poll(10000)) {
				if (poll(10000)) {
					if (poll(20000)) {
						if (poll(20000)) {
							while (poll(60000)) {}
						}
					}
				}
			}
		}
		
		/**
		 * Returns false, which ends the schedule, when the sleep is interrupted or polling was
		 * disabled meanwhile. Because stopPolling takes the same lock, it waits for a send in
		 * progress to finish.
		 */
		private final boolean poll(int delay) {
			
			boolean returnedValue = false;
			
			try {
				Thread.sleep(delay);
			} catch(InterruptedException e) {
				
				return returnedValue;
			}
				
			synchronized (EStmPolling.this) {
				
				if (getPollingEnabled()) {
					
					EStmHit stmHit = getStmHit();
					EStmTagData stmTagData = (EStmTagData) stmHit.getTagData();
					
					stmTagData.setHitRank(stmTagData.getHitRank() + 1);
					
					if (stmTagData.getStmPositionCB() != null) {
						
						stmTagData.setVideoCurrentPosition(stmTagData.getStmPositionCB().getPosition());
					}
					
					hitManager.sendHit(stmHit);
					
					returnedValue = true;
				}
			}
			
			return returnedValue;
		}
	}
}
