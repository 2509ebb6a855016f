package com.lantanex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import standin.Host;

/**
 * The plug-in from target/classes started on the stand-in server in a fresh working folder, fed
 * host actions as a user would type them.
 */
public class Play {
	public final File folder;
	public final Host host;
	private int seen;

	/** files: pairs of a file name in the data folder and its text, written before the start. */
	public Play(String... files) throws Exception {
		folder = Files.createTempDirectory("loredamage").toFile();
		File data = new File(folder, "plugins/LoreDamage");
		data.mkdirs();
		for (int i = 0; i < files.length; i += 2) {
			Files.write(new File(data, files[i]).toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		host = new Host(new File(Play.class.getResource("/plugin.yml").toURI()).getParentFile(), folder);
	}

	/** Runs the lines and returns what was printed meanwhile, one line each. */
	public String run(String... lines) {
		for (String line : lines) {
			host.run(line);
		}
		List<String> output = host.server.output;
		synchronized (host.server) {
			String printed = String.join("\n", output.subList(seen, output.size()));
			seen = output.size();
			return printed;
		}
	}

	/** Everything printed since the start. */
	public String all() {
		synchronized (host.server) {
			return String.join("\n", host.server.output);
		}
	}

	/** A file of the data folder. */
	public String file(String name) throws IOException {
		return new String(Files.readAllBytes(new File(folder, "plugins/LoreDamage/" + name).toPath()), StandardCharsets.UTF_8);
	}

	/** Writes a file of the data folder. */
	public void write(String name, String text) throws IOException {
		Files.write(new File(folder, "plugins/LoreDamage/" + name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** What the runnable printed to standard output. */
	public static String stdout(Runnable runnable) throws IOException {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			runnable.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	/** Give lines that fill slots 0-35 of a player with stone, so nothing more fits. */
	public static String[] full(String player) {
		String[] lines = new String[36];
		for (int i = 0; i < 36; i++) {
			lines[i] = "give " + player + " " + i + " STONE 64";
		}
		return lines;
	}

	/** How often part occurs in text. */
	public static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** The shipped config.yml with one text replaced. */
	public static String config(String from, String to) {
		try (InputStream in = Play.class.getResourceAsStream("/config.yml"); Scanner scanner = new Scanner(in, "UTF-8")) {
			return scanner.useDelimiter("\\A").next().replace(from, to);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
