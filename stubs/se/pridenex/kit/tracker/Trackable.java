/*
 * Stand-in for part of the video-ad SDK, an ad service that cannot be had here: something whose
 * events can be tracked.
 */
package se.pridenex.kit.tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Trackable {

    /**
     * Event name to the tracking URLs of that event.
     */
    protected final Map<String, List<String>> trackingEvents = new HashMap<>();
}
