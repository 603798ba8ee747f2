package com.quarato.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * File helpers. Read and write errors are passed to ExceptionSupport.
 */
public class FileSupport
{
	/**
	 * Year-month-day_hour_minute_second on the 24-hour clock, unpadded, as FunctionsRepository
	 * names its folders.
	 */
	private static final DateTimeFormatter FOLDER_NAME_FORMAT = DateTimeFormatter.ofPattern("y-M-d_H_m_s");

	/**
	 * Reads the whole text of the file with its line breaks.
	 * 
	 * @return the text, or null when the file does not exist or cannot be read.
	 */
	public static StringBuffer readTextFile(String fileName)
	{
		try
		{
			return new StringBuffer(Files.readString(Path.of(fileName)));
		}
		catch (NoSuchFileException e)
		{
			return null;
		}
		catch (IOException e)
		{
			ExceptionSupport.handleException(e);
			return null;
		}
	}

	/**
	 * Writes the content to the file, replacing it.
	 */
	public static void writeTextFile(String fileName, String content)
	{
		try
		{
			Files.writeString(Path.of(fileName), content);
		}
		catch (IOException e)
		{
			ExceptionSupport.handleException(e);
		}
	}

	/**
	 * Writes the content to the file name in the directory, replacing it.
	 */
	public static void writeTextFile(String directory, String fileName, String content)
	{
		writeTextFile(getFileName(directory, fileName), content);
	}

	/**
	 * Reads the file as one entry per line.
	 * 
	 * @return the lines, or no lines when the file cannot be read.
	 */
	public static String[] readAllLines(String fileName)
	{
		try
		{
			List<String> lines = Files.readAllLines(Path.of(fileName));
			return lines.toArray(new String[lines.size()]);
		}
		catch (IOException e)
		{
			ExceptionSupport.handleException(e);
			return new String[0];
		}
	}

	/**
	 * The current date and time as a folder name with no spaces, for example "2026-7-4_15_5_9".
	 */
	public static String getCurrentDateForFileName()
	{
		return LocalDateTime.now().format(FOLDER_NAME_FORMAT);
	}

	/**
	 * Creates the directory with any missing parents.
	 */
	public static void createDirectory(String directory)
	{
		new File(directory).mkdirs();
	}

	/**
	 * The path of the file name inside the directory.
	 */
	public static String getFileName(String directory, String fileName)
	{
		return directory + "/" + fileName;
	}
}
