/*
 * Stand-in for the AdMixer ad SDK (com.admixer): the command the Cauly adapter runs before it
 * reports a received ad; the number is its delay in milliseconds.
 */
package com.admixer;

public class j extends Command {
	public j(int delayMillis) {
		super(delayMillis);
	}
}
