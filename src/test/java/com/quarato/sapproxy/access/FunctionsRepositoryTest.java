/*
 * Exercises FunctionsRepository in the working directory. It writes the function list, reads it
 * back as text and as lines, writes a documentation file into a new dated folder, and then deletes
 * the list.
 */
package com.quarato.sapproxy.access;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quarato.sapproxy.WorkingDirectory;

import java.nio.file.Files;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class FunctionsRepositoryTest
{
	@Test
	void writesReadsListsDocumentsAndDeletesTheFunctionList() throws Exception
	{
		WorkingDirectory.clear();

		// Content written without a final line break comes back with a newline after every line,
		// as the expected text shows.
		FunctionsRepository.writeContent("Z_CUSTOMER_GET com.acme.customer\nZ_CUSTOMER_COUNT com.acme.customer");

		assertEquals("Z_CUSTOMER_GET com.acme.customer\nZ_CUSTOMER_COUNT com.acme.customer\n",
				FunctionsRepository.getContent());
		assertArrayEquals(new String[] { "Z_CUSTOMER_GET com.acme.customer", "Z_CUSTOMER_COUNT com.acme.customer" },
				FunctionsRepository.getFunctionList());

		// Resetting directory to null makes the next write create a new dated folder. The test
		// then finds the file through that same field.
		FunctionsRepository.directory = null;
		// The time is read before the write, so the date and hour match unless the write crosses
		// an hour boundary.
		Calendar now = Calendar.getInstance();
		FunctionsRepository.writeFunctionDocumentation("Z_CUSTOMER_GET.txt", "Function: Z_CUSTOMER_GET");
		// Splitting the folder name on '_' gives the date first, then the unpadded hour.
		String[] folderName = WorkingDirectory.outputFolder().getFileName().toString().split("_");
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH),
				folderName[0]);
		assertEquals(String.valueOf(now.get(Calendar.HOUR_OF_DAY)), folderName[1]);
		assertEquals("Function: Z_CUSTOMER_GET",
				Files.readString(FunctionsRepository.directory.toPath().resolve("Z_CUSTOMER_GET.txt")));

		// After the list is deleted, getContent returns null.
		FunctionsRepository.nukeRepository();
		assertNull(FunctionsRepository.getContent());
	}
}
