/*
 * Runs a script of calls through a single AirHost, so state left by one line, such as a helper
 * that is set up, carries over to the next, and then prints every cached AppsFlyer request.
 */
package com.obsatix.ane.function;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: calls the functions listed in -Dcalls (examples/calls.txt by default), one call a
 * line, "Name arg arg...": a whole number is an int, true or false a boolean, anything else a String.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

	@Test
	public void run() throws Exception {
		AirHost host = new AirHost();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")),
				StandardCharsets.UTF_8)) {
			String[] words = line.trim().split("\\s+");
			Object[] args = new Object[words.length - 1];
			for (int i = 1; i < words.length; i++) {
				// A number outside the int range matches the pattern but makes Integer.valueOf
				// throw.
				args[i - 1] = words[i].matches("-?\\d+") ? (Object) Integer.valueOf(words[i])
						: words[i].matches("true|false") ? (Object) Boolean.valueOf(words[i]) : words[i];
			}
			// A blank line trims to one empty word and is skipped.
			if (!words[0].isEmpty()) {
				host.call(words[0], args);
			}
		}
		// Waits 3 s so that cache writes arriving after the last call are included in the listing.
		Thread.sleep(3000);
		for (String request : host.appsFlyerRequests()) {
			System.out.println("AppsFlyer request " + request);
		}
	}
}
