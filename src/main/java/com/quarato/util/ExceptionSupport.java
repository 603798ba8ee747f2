package com.quarato.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports errors on standard error. No dialog is shown, since the callers include the worker
 * thread and the formatter, once per generated file.
 */
public class ExceptionSupport
{
	/**
	 * Reports the message.
	 */
	public static void handleException(String message)
	{
		Err.print(message);
	}

	/**
	 * Reports the exception with its stack trace.
	 */
	public static void handleException(Exception exception)
	{
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		Err.print(stackTrace.toString());
	}
}
