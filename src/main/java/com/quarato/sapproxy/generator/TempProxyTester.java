package com.quarato.sapproxy.generator;

/**
 * Placeholder class with an empty entry point.
 */
public class TempProxyTester {

	/**
	 * Does nothing when run; arguments are ignored.
	 */
	public static void main(String[] args) {
	}
}
