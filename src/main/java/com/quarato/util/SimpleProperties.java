package com.quarato.util;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * String properties kept in one properties file in the working directory, so they are read back
 * at the next start.
 */
public class SimpleProperties
{
	private static final String PROPERTIES_FILE = "SimpleProperties.properties";

	/**
	 * @return the stored value of the key, or the default when none is stored.
	 */
	public static String getStringPropertyWithDefault(String key, String defaultValue)
	{
		return load().getProperty(key, defaultValue);
	}

	/**
	 * Stores the value of the key and saves the file at once.
	 */
	public static void setStringProperty(String key, String value)
	{
		Properties properties = load();
		properties.setProperty(key, value);
		try (Writer writer = new FileWriter(PROPERTIES_FILE))
		{
			properties.store(writer, null);
		}
		catch (IOException e)
		{
			ExceptionSupport.handleException(e);
		}
	}

	private static Properties load()
	{
		Properties properties = new Properties();
		try (Reader reader = new FileReader(PROPERTIES_FILE))
		{
			properties.load(reader);
		}
		catch (FileNotFoundException e)
		{
			// Nothing stored yet.
		}
		catch (IOException e)
		{
			ExceptionSupport.handleException(e);
		}
		return properties;
	}
}
