/*
 * Holds only the dev flag, which stays false until setDev is called; the accessors just read and
 * write it.
 */
package com.ct108.sdk;

/**
 * The SDK's configuration, set by the host app.
 */
public class Configurator {

	// True runs against the test environment; false, the default, against production.
	private boolean dev;

	public boolean isDev() {
		return dev;
	}

	public void setDev(boolean dev) {
		this.dev = dev;
	}
}
