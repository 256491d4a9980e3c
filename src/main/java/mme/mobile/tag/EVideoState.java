package mme.mobile.tag;

/**
 * Life cycle states of the video.
 */
public final class EVideoState extends EEnum
{
	/**
	 * The order of these names must match the values below, since toString indexes the array by
	 * value.
	 */
	private static final String[] TO_STRING =
		{
			"Undefined", "Waiting", "Buffering", "Ready", "Started", "Playing", "Seeking",
			"Paused", "ScanReverse", "ScanForward", "SkipReverse", "SkipForward", "Stopped",
			"MediaEnded", "Closed", "Reconnecting", "Transitionning", "MediaLoaded"};

	static final int _UNDEFINED = 0;
	static final int _WAITING = 1;
	static final int _BUFFERING = 2;
	static final int _READY = 3;
	static final int _STARTED = 4;
	static final int _PLAYING = 5;
	static final int _SEEKING = 6;
	static final int _PAUSED = 7;
	static final int _SCAN_REVERSE = 8;
	static final int _SCAN_FORWARD = 9;
	static final int _SKIP_REVERSE = 10;
	static final int _SKIP_FORWARD = 11;
	static final int _STOPPED = 12;
	static final int _MEDIA_ENDED = 13;
	/**
	 * CLOSED is terminal for the controller: notifyEvent rejects further events, and the stream's
	 * polling entry is removed.
	 */
	static final int _CLOSED = 14;
	static final int _RECONNECTING = 15;
	static final int _TRANSITIONNING = 16;
	static final int _MEDIA_LOADED = 17;

	/**
	 * Undefined state.
	 */
	public static final EVideoState UNDEFINED = new EVideoState( _UNDEFINED );

	/**
	 * Waiting state.
	 */
	public static final EVideoState WAITING = new EVideoState( _WAITING );

	/**
	 * Buffering state.
	 */
	public static final EVideoState BUFFERING = new EVideoState( _BUFFERING );

	/**
	 * Ready state.
	 */
	public static final EVideoState READY = new EVideoState( _READY );

	/**
	 * Started state.
	 */
	public static final EVideoState STARTED = new EVideoState( _STARTED );

	/**
	 * Playing state.
	 */
	public static final EVideoState PLAYING = new EVideoState( _PLAYING );

	/**
	 * Seeking state.
	 */
	public static final EVideoState SEEKING = new EVideoState( _SEEKING );

	/**
	 * Paused state
	 */
	public static final EVideoState PAUSED = new EVideoState( _PAUSED );

	/**
	 * ScanReverse state
	 */
	public static final EVideoState SCAN_REVERSE = new EVideoState( _SCAN_REVERSE );

	/**
	 * ScanForward state.
	 */
	public static final EVideoState SCAN_FORWARD = new EVideoState( _SCAN_FORWARD );

	/**
	 * SkipReverse state.
	 */
	public static final EVideoState SKIP_REVERSE = new EVideoState( _SKIP_REVERSE );

	/**
	 * SkipForward state.
	 */
	public static final EVideoState SKIP_FORWARD = new EVideoState( _SKIP_FORWARD );

	/**
	 * Stopped state.
	 */
	public static final EVideoState STOPPED = new EVideoState( _STOPPED );

	/**
	 * End of stream state.
	 */
	public static final EVideoState MEDIA_ENDED = new EVideoState( _MEDIA_ENDED );

	/**
	 * Closed state.
	 */
	public static final EVideoState CLOSED = new EVideoState( _CLOSED );

	/**
	 * Reconnection attempt state.
	 */
	public static final EVideoState RECONNECTING = new EVideoState( _RECONNECTING );

	/**
	 * Transitionning state.
	 */
	public static final EVideoState TRANSITIONNING = new EVideoState( _TRANSITIONNING );

	/**
	 * Loading of the media is completed.
	 */
	public static final EVideoState MEDIA_LOADED = new EVideoState( _MEDIA_LOADED );

	/**
	 * Gets EVideoState instance from a value.
	 *
	 * @param value Value of the object.
	 * @return EVideoState instance.
	 * @throws IllegalArgumentException When value is illegal.
	 */
	public static final EVideoState valueOf( int value )
		throws IllegalArgumentException
	{
		EVideoState state;

		// Each value maps to its shared constant, so states can be compared with ==, as the
		// controller does.
		switch( value )
		{
			case _UNDEFINED:
				state = UNDEFINED;
				break;
			case _WAITING:
				state = WAITING;
				break;
			case _BUFFERING:
				state = BUFFERING;
				break;
			case _READY:
				state = READY;
				break;
			case _STARTED:
				state = STARTED;
				break;
			case _PLAYING:
				state = PLAYING;
				break;
			case _SEEKING:
				state = SEEKING;
				break;
			case _PAUSED:
				state = PAUSED;
				break;				
			case _SCAN_REVERSE:
				state = SCAN_REVERSE;
				break;
			case _SCAN_FORWARD:
				state = SCAN_FORWARD;
				break;
			case _SKIP_REVERSE:
				state = SKIP_REVERSE;
				break;
			case _SKIP_FORWARD:
				state = SKIP_FORWARD;
				break;
			case _STOPPED:
				state = STOPPED;
				break;
			case _MEDIA_ENDED:
				state = MEDIA_ENDED;
				break;
			case _CLOSED:
				state = CLOSED;
				break;
			case _RECONNECTING:
				state = RECONNECTING;
				break;
			case _TRANSITIONNING:
				state = TRANSITIONNING;
				break;
			case _MEDIA_LOADED:
				state = MEDIA_LOADED;
				break;
			default:
				throw new IllegalArgumentException( "Illegal value." );
		}

		return state;
	}

	/**
	 * Default private constructor.
	 *
	 * @param value Initial value of the object.
	 */
	private EVideoState( int value )
		throws IllegalArgumentException
	{
		super( value );
	}

	/**
	 * Gets the textual representation of the state.
	 *
	 * @return The textual representation of the state (such as "Ready", "Buffering" ...).
	 */
	@Override
	public final String toString()
	{
		return TO_STRING[this.value];
	}


}
