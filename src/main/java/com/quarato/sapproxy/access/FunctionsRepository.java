package com.quarato.sapproxy.access;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

// The output directory is computed once from the date and time at that instant and then reused, so its time
// value may not match the time of later calls.

public class FunctionsRepository
{
	/**
	 * Same file name as AccessMainForm.FUNCTION_FILE, so both classes share one list.
	 */
	private static final String FUNCTION_FILE = "Functions.txt";

	static File directory = null;

	public static void nukeRepository()
	{
		File file = new File(FUNCTION_FILE);
		file.delete();
	}

	public static String getContent()
	{
		StringBuffer content = new StringBuffer();

		// Always wrap FileReader in BufferedReader. The reader is closed on success and on error.
		try (BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(FUNCTION_FILE))))
		{
			String line = new String();

			// Every text line gets "\n", so a trailing newline is added. A missing file returns
			// null. Other read errors return what was read so far.
			while ((line = bufferedReader.readLine()) != null)
			{
				content.append(line).append("\n");
			}
		}
		catch (FileNotFoundException e1)
		{
			return null;
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}

		return content.toString();
	}

	public static String[] getFunctionList()
	{
		File functionFile = new File(FUNCTION_FILE);
		String[] functions = null;

		try
		{
			FileReader fileReader = new FileReader(functionFile);
			// Always wrap FileReader in BufferedReader.
			BufferedReader reader = new BufferedReader(fileReader);
			String line = reader.readLine();
			ArrayList<String> functionsRead = new ArrayList<String>();
			while (line != null)
			{
				functionsRead.add(line);
				line = reader.readLine();
			}

			reader.close();
			fileReader.close();

			functions = new String[functionsRead.size()];

			functions = functionsRead.toArray(functions);
		}
		catch (FileNotFoundException e)
		{
			// A missing or unreadable file ends the JVM with status 0, so null never reaches a
			// caller.
			e.printStackTrace();
			System.exit(0);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.exit(0);
		}

		return functions;
	}

	public static void writeContent(String content)
	{
		try
		{
			FileWriter fileWriter = new FileWriter(new File(FUNCTION_FILE));
			// Always wrap FileWriter in BufferedWriter.
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(content);
			bufferedWriter.close();
			fileWriter.close();
		}
		catch (FileNotFoundException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
	}

	public static void setOutputDirectoyBasedOnCurrentTime()
	{
		Calendar calendar = Calendar.getInstance();

		// The month is 0-based in Calendar, hence + 1. HOUR_OF_DAY uses the 24-hour clock and
		// nothing is zero-padded, so 15:05:09 ends in "_15_5_9".
		directory = new File(String.valueOf(calendar.get(Calendar.YEAR)) + "-"
				+ String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-"
				+ String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "_"
				+ String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + "_"
				+ String.valueOf(calendar.get(Calendar.MINUTE)) + "_"
				+ String.valueOf(calendar.get(Calendar.SECOND)));
	}

	public static void writeFunctionDocumentation(String fileName, String content)
	{
		if (directory == null)
		{
			setOutputDirectoyBasedOnCurrentTime();
		}

		// mkdir returns false when the directory already exists; writing still proceeds.
		directory.mkdir();

		try
		{
			FileWriter fileWriter = new FileWriter(new File(directory.getAbsolutePath() + "/" + fileName));
			// Always wrap FileWriter in BufferedWriter.
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(content);
			bufferedWriter.close();
			fileWriter.close();
		}
		catch (FileNotFoundException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
	}
}
