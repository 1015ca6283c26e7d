/*
 * Stand-in for the T ad network's SDK (com.sktelecom.tad.sdk): why no ad came.
 */
package com.sktelecom.tad.sdk;

public enum AdListenerResponse {
	NO_AD
}
