package com.quarato.util;

/**
 * Writes the tool's error lines to standard error.
 */
public class Err
{
	/**
	 * Writes the text as one line to standard error.
	 */
	public static void print(String text)
	{
		System.err.println(text);
	}
}
