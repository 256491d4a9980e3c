package mme.mobile.tag;

import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

/**
 * Main class of the E.Tag.
 */
final class ETagCtrl
{


	/** The base java E.Tag version */
	private static final String BASE_TAG_VERSION =	"3.8";
	
	static String getBaseTagVersion()
	{
		return BASE_TAG_VERSION;
	}
	
	private static EHitManager hitManager;
	
	EHitManager getHitmanager(){
		return hitManager;
	}
	// The E.Tag controller instance
	private static final ETagCtrl INSTANCE = new ETagCtrl();
    // Defines if the HitManager thread must be restarted
	private boolean mustStartHitManager;
    // Defines if log is enabled
	private boolean logEnabled;
	// Defines if a new video stream is starting
	private boolean newVideo;
	
	/**
	 * Default private constructor.
	 */
	private ETagCtrl()
	{
		super();
		// The constructor starts a manager thread at once, so the first hit needs no restart check
		// to be queued.
		hitManager = new EHitManager();
		hitManager.start();
		this.mustStartHitManager = false;
		this.logEnabled = false;
		this.newVideo = false;
	}


	/**
	 * Gets the single instance of the E.Tag controller.
	 *  
	 * @return Single instance of the controller.
	 */
	static final ETagCtrl getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Gets the mustStartHitManager flag.
	 * 
	 * @return Returns the mustStartHitManager.
	 */
	private final synchronized boolean getMustStartHitManager()
	{
		return this.mustStartHitManager;
	}

	/**
	 * Sets the mustStartHitManager flag.
	 * 
	 * @param mustStartHitManager The mustStartHitManager to set.
	 */
	private final synchronized void setMustStartHitManager( boolean mustStartHitManager )
	{
		this.mustStartHitManager = mustStartHitManager;
	}

	/**
	 * Sends a content hit to the statistics server.
	 * 
	 * @param contentTagData E.Content tag data.
	 * @param deviceDataProvider Device data provider.
	 * @param httpSender HTTP sender.
	 * @param logger The logger for hit's logs.
	 * @param context The context of the application  which calls the tag.
	 */
	final void sendHit( ECntTagData contentTagData, EDeviceDataProvider deviceDataProvider,
			EHttpSender httpSender, ELogger logger, Object context )
	{
		
		// The copy decouples the queued hit from later changes the caller makes to its tag data
		// before the manager thread sends it.
		ECntTagData tagData = new ECntTagData( contentTagData.getSerial() );
		// Use a copy of tag data
		tagData.copy( contentTagData );
		// Create a new content hit
		ECntHit cntHit = new ECntHit( deviceDataProvider.getDeviceData( context ),
				tagData, httpSender, logger );
		// Check if the hit manager must be started
		if ( this.getMustStartHitManager() )
		{
			this.setMustStartHitManager( false );
			hitManager = new EHitManager();
			hitManager.start();
		}
		// Pending hits are kept in a FIFO buffer of limited size
		hitManager.addPendingHit(cntHit);
	}
	/**
	 * Creates a new stream hit and adds it to the pending hits FIFO buffer.
	 * 
	 * @param dataParam E.Stream tag data.
	 * @param eVideoState the state of the currently managed video.
	 * @param stmPositionCB video position call back
	 * @param deviceDataProvider Device data provider.
	 * @param httpSender HTTP sender.
	 * @param logger The logger for hit's logs.
	 * @param context The context of the application which calls the tag.
	 * @throws NullPointerException
	 * @throws IllegalStateException When stream is closed
	 */

	final void notifyEvent( EStmTagData dataParam, EVideoState eVideoState,
			EStmPositionCallback stmPositionCB, EDeviceDataProvider deviceDataProvider,
			EHttpSender httpSender, ELogger logger, Object context )
		throws NullPointerException, IllegalStateException
	{
		// A CLOSED state is final: once it has been recorded, every later event on the same tag
		// data is refused.
		if (dataParam.getVideoCurrentState() == EVideoState.CLOSED)
		{
			throw new IllegalStateException("Stream is closed.");
		}
		// The new state is written into the caller's data before the copy, so the next call
		// compares against it and the CLOSED check above takes effect.
		dataParam.setVideoCurrentState(eVideoState);
		EStmTagData tagData = new EStmTagData( dataParam.getSerial() );
		// Use a copy of tag data
		tagData.copy( dataParam );
		// Only the copy gets the position callback; the caller's tag data is left without it.
		tagData.setStmPositionCB(stmPositionCB);
		// Create a new stream hit
		EStmHit stmHit = new EStmHit( deviceDataProvider.getDeviceData( context ),
			tagData, httpSender, logger );
		// Check if the hit manager must be started
		if ( this.getMustStartHitManager() )
		{
			this.setMustStartHitManager( false );
			hitManager = new EHitManager();
			hitManager.start();
		}
		hitManager.addPendingHit(stmHit);
	}
	/**
	 * Enables the log for E.Tag hits.
	 * 
	 * @param logEnabled
	 */
	final void setLogEnabled( boolean logEnabled )
	{
		this.logEnabled = logEnabled;
	}

	/**
	 * Flags that a new video stream starts, so that rights are retrieved again
	 * for the next managed hit.
	 */
	final void newVideo()
	{
		this.newVideo = true;
	}


	/**
	 * This class manages the pending hits buffer.
	 */
	class EHitManager extends Thread
	{
		private static final String STR_DEFAULT_HOST = "http://prof.tagserver.example/m/web/";
		private static final int MAX_PENDING_HITS = 20;
		private static final int BASIC_ACCOUNT_HT_SIZE = 5;
		private static final int BASIC_POLLING_HT_SIZE = 5;
		private static final int RETRY_TIMEOUT 	= 1000;
		private static final int IDLE_TIMEOUT 	= 1000;
		private static final String AUTH_SERVER_URL = 					"http://auth.tagserver.example/";
		private static final String STR_ACCESS = 						"access";
		private static final String STR_HOST = 							"host";
		private static final String STR_CMSVI = 						"cmsVI";
		private static final String STR_NOT_FOUND = 					"Not Found";
		private static final String STR_FULL_RIGHTS = 					"full";
		private static final String STR_RESTRICTED_RIGHTS = 			"restricted";


		// Determines if this is the first page that has to be treated
		private boolean firstHitSent = false;

		
		// Rights of the accounts
		private final Hashtable accountHt = new Hashtable( BASIC_ACCOUNT_HT_SIZE );
		// Buffer of hits pending to be send
		private Vector pendingHits = new Vector( MAX_PENDING_HITS );
		// Key - value pair table of video playlists ; key= cmsVi ; value= EStmPolling instance		
		private final Hashtable stmPollingHt = new Hashtable( BASIC_POLLING_HT_SIZE );
		// Periodic hit limitation, a daemon timer that ends with this manager's thread
		private final Timer timer = new Timer( true );

		/**
		 * Default constructor.
		 *
		 */
		EHitManager()
		{
			super();
			// Initialize a periodic hit limitation timer, at a period of one second
			timer.schedule( new EHitLimitation(), 0, IDLE_TIMEOUT );
		}
		
		public Vector getPendingHits() {
			return pendingHits;
		}


		public void setPendingHits(Vector pendingHits) {
			this.pendingHits = pendingHits;
		}
		/**
		 * Gets the firstHitSent flag.
		 */
		public synchronized boolean getFirstHitSent()
		{
			return firstHitSent;
		}

		/**
		 * Sets the firstHitSent flag.
		 */
		public synchronized void setFirstHitSent(boolean firstHitSent)
		{
			this.firstHitSent = firstHitSent;
		}


		@Override
		public void run()
		{
			EHit hit = null;
			while ( true )
			{
				EHit tmpHit = null;
				synchronized ( this )
				{
					// Get a new hit to manage from the pending hit Vector, if any
					if ((pendingHits != null && !pendingHits.isEmpty()) && !firstHitSent)
					{
						tmpHit = (EHit)pendingHits.elementAt(0);
						pendingHits.removeElementAt(0);
						firstHitSent = true;
					}						
					if (tmpHit != null)
						hit = tmpHit;
					// manageHit runs while this monitor is held, so the blocking rights and send
					// retries below keep every other synchronized method of this manager waiting.
					if ( hit != null )
					{							
						// Manage the pending hit
						manageHit( hit );
						hit = null;
					}
				}
				// Timeout to limit accesses to synchronized blocks
				try
				{
					// Sleeping outside the monitor caps polling at about one pass per second.
					Thread.sleep( IDLE_TIMEOUT );
				} 
				catch( InterruptedException e )
				{
					// The hit manager must be restarted on the next hit, with a timer of its own
					ETagCtrl.this.setMustStartHitManager( true );
					timer.cancel();
					return;
				}
			} // end of while(true)
		} // end of run
		
		/**
		 * Adds a new pending hit to the end of the pendingHits FIFO buffer.
		 * This method is synchronized.
		 * 
		 * @param pendingHit New hit to address to the content server.
		 * @throws NullPointerException When a parameter is null.
		 */
		final void addPendingHit( EHit pendingHit )
			throws NullPointerException
		{
			// Check the parameter
			EParamChecker.checkPointer( pendingHit, "Hit" );
			// This lock is on the Vector, not on the manager, so it does not exclude run, which
			// holds the manager's monitor.
			synchronized (pendingHits) 
			{					
				// Remove last element of the buffer if it's already full
				if ( this.pendingHits.size() >= MAX_PENDING_HITS )
				{
					this.pendingHits.removeElementAt( MAX_PENDING_HITS - 1 );
				}
				this.pendingHits.addElement( pendingHit );
			}

		}
		
		
		
		/**
		 * Manages a hit: retrieve the right of the account from auth if necessary,
		 * send the hit and log the result.
		 * 
		 * @param hit hit to manage.
		 * @throws NullPointerException When parameter is null.
		 */
		public final void manageHit( EHit hit )
			throws NullPointerException
		{
			
			EStmTagData tagData;
			// Parameter validation
			EParamChecker.checkPointer( hit, "Hit" );

			// Get the account from the hit
			String serial = hit.getTagData().getSerial();

			// Retrieve account information if absent from the collection
			EAccount account = (EAccount) accountHt.get( serial );
			
			// Retrieve right if this is a new video
			if ( ETagCtrl.getInstance().newVideo )
			{
				// Cleared first, so a new video flagged during the retrieval is kept for the next hit
				ETagCtrl.this.newVideo = false;
				// retrieve right if the media is a new video
				this.retrieveRights( hit );
				// Retrieve account from this manager
				account = (EAccount)accountHt.get( serial );
			}
			
			if ( account == null )
			{
				// Retrieve right in the statistics server
				this.retrieveRights( hit );
				// Retrieve account from this manager
				account = (EAccount)accountHt.get( serial );
			}

			// Check the account's right
			switch ( account.getRights().getValue() )
			{
				case ERights._FULL:

					hit.getTagData().setHost(account.getHost());

					if ( hit instanceof ECntHit )
					{						
						sendHit( (ECntHit)hit );
					}
					else if ( hit instanceof EStmHit )
					{
						tagData = (EStmTagData)hit.getTagData();
						tagData.setVideoID(account.getCmsVi());
						
						String stmId = tagData.getVideoID();
						// Polling entries are keyed by the video ID from the account, so every
						// stream of that account shares one entry until a CLOSED event removes it.
						EStmPolling stmPolling = (EStmPolling)stmPollingHt.get( stmId );
						// Determine the iteration number of the event
						int curIterationNumber = tagData.getHitRank();
						// Create a new stream Polling
						if ( stmPolling == null )
						{
							stmPolling = new EStmPolling( (EStmHit)hit, this );
							stmPollingHt.put( stmId, stmPolling );
						}
						else
						{	
							// With a polling entry, the rank continues from the last hit that
							// entry sent, not from this hit's own rank.
							curIterationNumber = ((EStmTagData)stmPolling.getStmHit().getTagData()).getHitRank();
						}
						// sets the hit event to send
						EVideoState curState = tagData.getVideoCurrentState();
						EVideoState lastState = tagData.getVideoLastState();
						// Really send a hit only if the state has changed
						if (lastState != curState) 
						{
							// Disable Polling when state requires it
							if (curState == EVideoState.STOPPED
								|| curState == EVideoState.MEDIA_ENDED
								|| (curState == EVideoState.CLOSED && stmPolling.getPollingEnabled() == true))
							{
								stmPolling.stopPolling();
							}
							synchronized (stmPolling)
							{
								// Increments hit rank number
								curIterationNumber++;
								tagData.setHitRank(curIterationNumber);
								// Update the old position from the last polled hit when not in polling mode
								if (tagData.getHitMode() != EHitMode.POLLING)
								{			
									// Outside polling mode, the old position is taken from the
									// last hit polled, so the hit reports movement since then.
									tagData.majOldPosition((EStmTagData)stmPolling.getStmHit().getTagData());
								}
								sendHit( (EStmHit)hit );
								// The mode is set after sending, so this hit goes out with its
								// original mode and later hits from the poller go out as POLLING.
								tagData.setHitMode(EHitMode.POLLING);
								stmPolling.setStmHit((EStmHit)hit);
								// Activate polling if stopped or closed state is not entered
								if ((curState != EVideoState.STOPPED)
									&& (curState != EVideoState.MEDIA_ENDED)
									&& (curState != EVideoState.CLOSED)
									&& (stmPolling.getPollingEnabled() == false))
								{
									stmPolling.startPolling();
								}
								// Clear the hashtable when the stream is closed
								if (curState == EVideoState.CLOSED)
								{
									stmPollingHt.remove(stmId);																	
								}
							}
						}
					}
					break;
				case ERights._RESTRICTED:
					switch ( account.getSendPolicy().getValue() )
					{
						case ESendPolicy._ALLOWED:
							if ( hit instanceof EStmHit )
							{
								tagData = (EStmTagData)hit.getTagData();
								// Restricted stream hits raise their own rank here, since there is
								// no polling entry to continue from.
								tagData.setHitRank( tagData.getHitRank() + 1 );
							}
							hit.getTagData().setHost(account.getHost());
							this.sendHit( hit );
							break;
						case ESendPolicy._FORBIDDEN:
							// Error
							this.logHit( EError.RESTRICTED_RIGHTS, hit );
							break;
					}
					break;
				case ERights._NONE:
					// No right sent for the account
					this.logHit( EError.NO_RIGHTS, hit );
					break;
				case ERights._UNDEFINED:
					// Error received from the statistics server
				
					this.logHit(EError.ESTAT_SERVER, hit );
					break;
			}
		}

		/**
		 * Retrieves rights for the account specified in the hit.
		 * 
		 * @param hit Hit which holds the account data.
		 * @throws NullPointerException When parameter is null.
		 */
		public final void retrieveRights( EHit hit )
			throws NullPointerException
		{
			String host = null;
			String access = "";
			String strCmsVi = "";
			// Parameter validation
			EParamChecker.checkPointer( hit, "Hit" );
			// Get the account from the hit
			String serial = hit.getTagData().getSerial();
			// Default sendPolicy is forbidden
			ESendPolicy sendPolicy = ESendPolicy.FORBIDDEN;
			ERights rights = ERights.NONE;
			EError error;

			// Retrieve URL from the account serial
			String authUrl = AUTH_SERVER_URL + serial;
			// Send the request to the account server
			error = EError.NETWORK_FAILURE;

			// Only an empty or null response leads to a retry, one second apart and with no upper
			// bound, so an auth server that never answers blocks this thread forever.
			while ( error == EError.NETWORK_FAILURE )
			{
				String response = hit.getHttpSender().send( authUrl, false );
				// Network or other unresolved failure detected  
				if ( response == null || response.equals( "" ) )
				{
					// Do nothing, the request is retried below
				}
				else if ( response.equals( STR_NOT_FOUND ) )
				{
					error = EError.NO_RIGHTS;
					rights = ERights.NONE;
					break;
				}
				else
				{
					Vector vecAttributes = ETokenizer.tokenizeParameters( response, '|', '=' );
					// retrieve access, host and video id
					for ( int i = 0; i < vecAttributes.size(); i++ )
					{
						String[] categories = (String[])vecAttributes.elementAt( i );

						// Pairs with another key are ignored; for a repeated key the last value
						// wins.
						if ( categories[0].equals( STR_ACCESS ) )
						{
							access = categories[1];
						}
						else if ( categories[0].equals( STR_HOST ) )
						{
							host = categories[1];
						}
						else if ( categories[0].equals( STR_CMSVI ) )
						{
							strCmsVi = categories[1];
						}
					}
					// An access value other than full or restricted, including a missing one,
					// gives UNDEFINED rights with a server error, and the loop ends.
					if ( access.equals( STR_FULL_RIGHTS ) )
					{
						rights = ERights.FULL;
						error = EError.NONE;
					}
					else if ( access.equals( STR_RESTRICTED_RIGHTS ) )
					{
						rights = ERights.RESTRICTED;
						error = EError.NONE;
					}
					else
					{
						// undefined rights
						rights = ERights.UNDEFINED;
						error = EError.ESTAT_SERVER;
					}
				}
				if(error == EError.NETWORK_FAILURE){
					try
					{
						Thread.sleep( RETRY_TIMEOUT );
					} 
					catch( InterruptedException e )
					{
						// The hit manager must be restarted on the next hit
						ETagCtrl.this.setMustStartHitManager( true );
					}
				}
			}

			// Set host
			if ( host == null )
			{
				// Without a host pair in the response, hits go to the default host.
				host = STR_DEFAULT_HOST;
			}

			// Set send policy if rights are granted
			if ( error == EError.NONE )
			{
				sendPolicy = ESendPolicy.ALLOWED;
			}
			// Retrieve videoID
			String strVideoID = strCmsVi== null||strCmsVi.equals("")?EStmTagData.generateID():strCmsVi;
			// Remember the new account
			accountHt.put( serial, new EAccount( serial, host, rights, sendPolicy, strVideoID ) );
		}

		/**
		 * Sends a hit to the content server and logs the hit's result.
		 * 
		 * @param hit Hit to send.
		 * @throws NullPointerException When parameter is null.
		 */
		final void sendHit( EHit hit )
			throws NullPointerException
		{
			// Parameter validation
			EParamChecker.checkPointer( hit, "Hit" );

			String errorXml = null;
			// Retry to send the hit until errorXml has been received
			while( errorXml == null )
			{
			    EHttpSender httpSender = hit.getHttpSender();
				errorXml = httpSender.send( hit.toUrl().toString(), true );				
	        	if ( errorXml == null )
				{
	        		try
					{
						Thread.sleep( RETRY_TIMEOUT );
					} 
					catch( InterruptedException e )
					{
						// The hit manager must be restarted on the next hit
						ETagCtrl.this.setMustStartHitManager( true );
					}
				}
			}				
			// The result is always logged as a success once a reply is received, whatever it
			// holds.
			EError error = EError.NONE;
			this.logHit( error, hit );
			
			// A restricted account may send only one hit
			EAccount account = (EAccount)accountHt.get( hit.getTagData().getSerial() );
			// After the first hit from a restricted account, sending is forbidden until the rights
			// are fetched again.
			if ( account.getRights() == ERights.RESTRICTED )
			{
				account.setSendPolicy( ESendPolicy.FORBIDDEN );
			}
		}

		/**
		 * Logs the result of a hit sent.
		 * 
		 * @param e The raised error.
		 * @param hit Sent hit.
		 * @throws NullPointerException When a parameter is null.
		 */
		private final void logHit( EError e, EHit hit )
			throws NullPointerException
		{
			EParamChecker.checkPointer( hit, "Hit" );
			EParamChecker.checkPointer( e, "Error" );
			// No log if the log mechanism is disabled
			if ( ETagCtrl.this.logEnabled == true )
			{
				StringBuffer strBuffer = new StringBuffer( EHit.LOG_INITIAL_CAPACITY );
				strBuffer.append( "-------------------------------------------------\n" );
				strBuffer.append( "RESULT" ).append( " : " );
				if ( e == EError.NONE )
				{
					strBuffer.append( EResult.SUCCESS.toString() );
				}
				else
				{
					strBuffer.append( EResult.FAILURE.toString() );
				}
				strBuffer.append( "\n" );
				strBuffer.append( "ERROR" ).append( " : " );
				strBuffer.append( e.toString() ).append( "\n" );
				// The log part specific to the type of hit
				strBuffer.append( hit.toLog() );
				strBuffer.append( "-------------------------------------------------" );
				
				// Use the specific hit's logger to log
				hit.getLogger().log( strBuffer.toString(), e == EError.NONE ? ELogLevel.INFO
						: ELogLevel.ERROR );
			}
		}
	}

}
