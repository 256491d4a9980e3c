/*
 * Stand-in for the SmartAdServer ad description, an ad service that cannot be had here.
 */
package com.smartadserver.android.library.model;

public class SASAdElement {
}
