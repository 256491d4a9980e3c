/*
 * Stand-in for part of the video-ad SDK, an ad service that cannot be had here.
 */
package se.pridenex.kit.model;

public class Companion {
}
