/*
 * Runs as a JUnit test only to get a Robolectric environment, then hands the app to a person at
 * the terminal. It places the player, launches LoginActivity and prints the screen. It then reads
 * one command per line from standard input, applies it through Host and prints the screen again.
 * The loop ends at end of input, on quit, or when no activity is left.
 */
package com.velderen;

import com.velderen.activities.LoginActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: Robolectric hosts LoginActivity against the game-server
 * stand-in, prints what the screen shows and then takes the player's commands, one a line:
 * type ID TEXT, click ID-OR-LABEL, tab TAG, yes, no, menu ITEM, at LAT LNG [off], tap LAT LNG, expire,
 * google NAME, back, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerConsole {

	@Test
	public void play() throws Exception {
		Host host = new Host();
		host.locate(51.5007, -0.1246);
		host.launch(LoginActivity.class);
		System.out.print(host.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			// A limit of 3 keeps everything after the second word in words[2], so type's text, and
			// at's longitude with an optional off, stay together.
			String[] words = line.trim().split(" ", 3);
			try {
				switch (words[0]) {
				case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
				// A label may contain spaces, so the label is the trimmed line after "click " (6
				// characters).
				case "click": host.click(line.trim().substring(6)); break;
				case "tab": host.tab(words[1]); break;
				// -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
				case "yes": host.answer(-1); break;
				case "no": host.answer(-2); break;
				case "menu": host.menu("menu_" + words[1]); break;
				// GPS stays on unless the third part ends with " off". The longitude is the text
				// before its first space.
				case "at": host.locate(Double.parseDouble(words[1]), Double.parseDouble(words[2].split(" ")[0]), !words[2].endsWith(" off")); break;
				case "tap": host.tapMap(Double.parseDouble(words[1]), Double.parseDouble(words[2])); break;
				case "expire": Host.server.expireSessions(); break;
				case "google": host.addGoogleAccount(words[1]); host.launch(LoginActivity.class); break;
				case "back": host.current().onBackPressed(); host.settle(); break;
				default: System.out.println("type ID TEXT | click ID-OR-LABEL | tab TAG | yes | no | menu ITEM | at LAT LNG [off] | tap LAT LNG | expire | google NAME | back | quit");
				}
			} catch (RuntimeException e) {
				// A failing command is printed and skipped, so a bad id or number does not end the
				// session.
				System.out.println("! " + e);
				e.printStackTrace();
			}
			if (host.current() == null) {
				break;
			}
			System.out.print(host.screen());
		}
	}
}
