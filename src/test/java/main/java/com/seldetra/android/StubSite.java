/*
 * Starts stubs/site/site.py under python3 on port 8765 with a new temporary uploads folder, and
 * returns once that port accepts a connection; stop() destroys the process.
 */
package main.java.com.seldetra.android;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

/** Runs the stand-in site of stubs/site on the port that par_baseURL names, for one test class. */
class StubSite {
	final File uploads;
	private final Process process;

	StubSite() throws Exception {
		uploads = Files.createTempDirectory("uploads").toFile();
		process = new ProcessBuilder("python3", "stubs/site/site.py", "8765", uploads.getPath()).inheritIO().start();
		// Tries up to 100 times, 100 ms apart, so the wait lasts about ten seconds.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", 8765)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the stand-in site did not start");
	}

	void stop() {
		process.destroy();
	}
}
