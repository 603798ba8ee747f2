package com.quarato.util;

/**
 * Writes the tool's progress lines to standard output.
 */
public class Out
{
	/**
	 * Writes the text as one line to standard output.
	 */
	public static void println(String text)
	{
		System.out.println(text);
	}
}
