/*
 * Stand-in for part of the video-ad SDK, an ad service that cannot be had here.
 */
package se.pridenex.kit.adrequestor;

import java.util.List;

public class RequestSettings {

    public void setInsertionPointTypes(List<String> insertionPointTypes) {
    }
}
