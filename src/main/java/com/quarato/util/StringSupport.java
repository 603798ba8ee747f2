package com.quarato.util;

import java.util.regex.Pattern;

/**
 * String helpers.
 */
public class StringSupport
{
	/**
	 * Keeps only the characters of the text that are among the allowed ones, in their order.
	 */
	public static String filterString(String text, char[] allowed)
	{
		String allowedCharacters = new String(allowed);
		StringBuilder filtered = new StringBuilder();
		for (char character : text.toCharArray())
		{
			if (allowedCharacters.indexOf(character) != -1)
			{
				filtered.append(character);
			}
		}
		return filtered.toString();
	}

	/**
	 * Replaces every occurrence of one character with another.
	 */
	public static String replaceCharacters(String text, char oldCharacter, char newCharacter)
	{
		return text.replace(oldCharacter, newCharacter);
	}

	/**
	 * Splits the content on the literal delimiter; trailing empty pieces are dropped.
	 */
	public static String[] breakContentBasedOnDelimiter(String content, String delimiter)
	{
		return content.split(Pattern.quote(delimiter));
	}
}
