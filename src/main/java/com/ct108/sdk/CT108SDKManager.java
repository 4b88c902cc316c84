/*
 * An eagerly built single manager hands every caller the same Configurator, so a setting made
 * through it is seen by every later read.
 */
package com.ct108.sdk;

/**
 * The SDK's entry: one shared instance that holds the SDK's configuration.
 */
public class CT108SDKManager {

	private static final CT108SDKManager instance = new CT108SDKManager();

	private final Configurator configurator = new Configurator();

	public static CT108SDKManager getInstance() {
		return instance;
	}

	public Configurator getConfigurator() {
		return configurator;
	}
}
