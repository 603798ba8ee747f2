package com.quarato.sapproxy;

import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The tests' working directory (target/test-run), where the program reads and writes its files.
 */
public class WorkingDirectory {

	private static final String DATED_FOLDER = "\\d+-\\d+-\\d+_\\d+_\\d+_\\d+";

	/**
	 * Closes the windows and deletes what earlier tests wrote, then puts ben.cfg in place for the
	 * formatter.
	 */
	public static void clear() throws Exception {
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
		waitForFormatter();
		for (String name : new String[] { "Functions.txt", "Password.txt", "Password.new",
				"SimpleProperties.properties" }) {
			Files.deleteIfExists(Path.of(name));
		}
		for (Path folder : datedFolders()) {
			try (Stream<Path> paths = Files.walk(folder)) {
				for (Path path : paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
					Files.delete(path);
				}
			}
		}
		Files.copy(Path.of(System.getProperty("basedir"), "ben.cfg"), Path.of("ben.cfg"),
				StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * @return the one dated output folder written since clear().
	 */
	public static Path outputFolder() throws IOException {
		List<Path> folders = datedFolders();
		if (folders.size() != 1) {
			throw new AssertionError("Expected one output folder, found " + folders);
		}
		return folders.get(0);
	}

	/**
	 * Reads the file once the formatter runs that the program started have ended.
	 */
	public static String read(Path file) throws Exception {
		waitForFormatter();
		return Files.readString(file);
	}

	private static List<Path> datedFolders() throws IOException {
		try (Stream<Path> paths = Files.list(Path.of("."))) {
			return paths.filter(path -> path.getFileName().toString().matches(DATED_FOLDER))
					.collect(Collectors.toList());
		}
	}

	/**
	 * Waits until the formatter runs that the program started have ended.
	 */
	public static void waitForFormatter() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (ProcessHandle.current().children().anyMatch(ProcessHandle::isAlive)) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("The formatter did not end.");
			}
			Thread.sleep(20);
		}
	}
}
