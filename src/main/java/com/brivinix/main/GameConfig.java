package com.brivinix.main;

/**
 * Build constants reported to the page in the login and config JSON.
 */
public class GameConfig
{
	public static final String VERSION="1.0.0";
	public static final String SHOW_VERSION="1.0.0";
	public static final boolean DEBUG=false;
}
