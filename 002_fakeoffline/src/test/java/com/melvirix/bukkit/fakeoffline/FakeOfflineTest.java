/*
 * Checks the FakeOffline plug-in from outside. A ping either answers with a MOTD or gets no
 * answer, and a join may be kicked with Unknown host. The config.yml that the plug-in saves in the
 * temp plugins folder is read back. The Server is built lazily on the first play, so setting it to
 * null makes the next play load the plug-in again from the same folder, which is how restarts are
 * played; enableWith writes a config first.
 */
package com.melvirix.bukkit.fakeoffline;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays console actions on the stand-in server, which loads the plug-in from target/classes and its plugin.yml. */
class FakeOfflineTest {
	private static final PrintStream STDOUT = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Injected per test before any play, so saved and enableWith reach the same folder the Server
	 * uses.
	 */
	@TempDir
	File plugins;
	private Server server;

	@BeforeEach
	void captureOutput() {
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void restoreOutput() {
		System.setOut(STDOUT);
	}

	private String play(String... lines) throws Exception {
		// Lazy, so enableWith can write config.yml before the plug-in is loaded and reads it.
		if(server == null) {
			server = new Server(plugins);
			server.load(new File("target/classes"));
		}
		out.reset();
		Console.run(server, new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString(StandardCharsets.UTF_8);
	}

	private String saved() throws Exception {
		// Reads the file from disk, so it shows what the plug-in last saved rather than what it
		// holds in memory.
		return Files.readString(new File(plugins, "FakeOffline/config.yml").toPath());
	}

	private String enableWith(String config) throws Exception {
		File file = new File(plugins, "FakeOffline/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), config);
		// Dropping the Server makes play build a new one, so the plug-in enables again from this
		// file; the ping shows the state it started in.
		server = null;
		return play("ping 127.0.0.2");
	}

	@Test
	void enableStartsOnlineByDefaultAndWritesTheStatusBack() throws Exception {
		assertTrue(play("ping 127.0.0.2").contains("MOTD: A Minecraft Server"));
		assertTrue(saved().contains("status: online"));
		assertTrue(saved().contains("offline-for-players: []"));
	}

	@Test
	void offlineOnStartComesBeforeTheRememberedStatus() throws Exception {
		// offline-on-start wins over a remembered online status, and the status is saved as
		// offline.
		assertTrue(enableWith("offline-on-start: true\nmemory:\n  enable: true\n  status: online\n").contains("no answer"));
		assertTrue(saved().contains("status: offline"));
		// With memory enabled, the saved offline status is kept; with memory disabled, the server
		// starts online and status is rewritten as online.
		assertTrue(enableWith("offline-on-start: false\nmemory:\n  enable: true\n  status: offline\n").contains("no answer"));
		assertTrue(enableWith("offline-on-start: false\nmemory:\n  enable: false\n  status: offline\n").contains("MOTD"));
		assertTrue(saved().contains("status: online"));
	}

	@Test
	void toggleOfflineFlipsTheStateAndLogsWhoDidIt() throws Exception {
		String output = play("run console toggleoffline", "ping 127.0.0.2");
		assertTrue(output.contains("CONSOLE: \u00a7aThe server now appears offline."));
		assertTrue(output.contains("[INFO] [FakeOffline] CONSOLE toggled fake offline mode on."));
		assertTrue(output.contains("no answer"));
		assertTrue(saved().contains("status: offline"));
		output = play("run console toggleonline", "ping 127.0.0.2");
		assertTrue(output.contains("CONSOLE: \u00a7aThe server appears online again."));
		assertTrue(output.contains("MOTD"));
		assertTrue(saved().contains("status: online"));
	}

	@Test
	void offlineAndOnlineSetTheState() throws Exception {
		// Running offline twice still leaves the server offline, so the command sets the state
		// rather than flipping it.
		String output = play("join Steve 127.0.0.2 op", "run Steve offline", "run Steve offline", "ping 127.0.0.3");
		assertTrue(output.contains("Steve: \u00a7aThe server now appears offline."));
		assertTrue(output.contains("no answer"));
		assertTrue(saved().contains("status: offline"));
		output = play("run Steve online", "ping 127.0.0.3");
		assertTrue(output.contains("Steve: \u00a7aThe server now appears online."));
		assertTrue(output.contains("MOTD"));
		assertTrue(saved().contains("status: online"));
	}

	@Test
	void offlinePlayersHidesTheServerFromOneAddressAcrossRestarts() throws Exception {
		String output = play("join Bob 127.0.0.4", "run console offlineplayers add Bob", "ping 127.0.0.4", "ping 127.0.0.5", "join Eve 127.0.0.4", "join Ann 127.0.0.5");
		assertTrue(output.contains("CONSOLE: \u00a7aBob added to offline players list."));
		assertTrue(output.contains("no answer: the server looks offline\nMOTD: A Minecraft Server"));
		assertTrue(output.contains("Eve was kicked: Unknown host"));
		assertFalse(output.contains("Ann was kicked"));
		assertTrue(saved().contains("Bob/127.0.0.4"));
		// After a restart, the saved entry still hides the server from that address.
		server = null;
		assertTrue(play("ping 127.0.0.4").contains("no answer"));
		output = play("run console offlineplayers remove Bob", "ping 127.0.0.4");
		assertTrue(output.contains("CONSOLE: \u00a7aBob removed from offline players list."));
		assertTrue(output.contains("MOTD"));
		assertFalse(saved().contains("Bob/"));
	}

	@Test
	void offlinePlayersWantsAnOnlinePlayerAndAddOrRemove() throws Exception {
		// Carl is not online, and drop is neither add nor remove, so neither command changes the
		// state and pings still answer.
		String output = play("run console offlineplayers add Carl", "run console offlineplayers drop Carl", "ping 127.0.0.2");
		assertTrue(output.contains("CONSOLE: \u00a7ccan't find Carl!"));
		assertTrue(output.contains("CONSOLE: \u00a7cInvalid syntax! Use /offlineplayers <add | remove> <player>"));
		assertTrue(output.contains("MOTD"));
	}

	@Test
	void aSenderWithoutPermissionChangesNothing() throws Exception {
		String output = play("join Alex 127.0.0.3", "run Alex offline", "ping 127.0.0.3");
		assertTrue(output.contains("Alex: \u00a7cNo pemmission!"));
		assertTrue(output.contains("MOTD"));
	}

	@Test
	void joinTurnsPlayersAwayOnlyWhileTheServerAppearsOffline() throws Exception {
		// Alex was already online when the server went offline and is not kicked; Ann's bypass
		// permission and Steve's op also let them in.
		String output = play("join Alex 127.0.0.3", "run console offline", "join Bob 127.0.0.4",
				"join Ann 127.0.0.5 fakeonline.bypass", "join Steve 127.0.0.2 op");
		assertFalse(output.contains("Alex was kicked"));
		assertTrue(output.contains("Bob was kicked: Unknown host"));
		assertFalse(output.contains("Ann was kicked"));
		assertFalse(output.contains("Steve was kicked"));
	}

	@Test
	void theApiActsAsTheCommandsDoForTheConsole() throws Exception {
		play("join Bob 127.0.0.4");
		// The API takes no plug-in reference, yet it drives the one the Server loaded.
		FakeOfflineAPI api = new FakeOfflineAPI();
		api.offline();
		// Read straight from the buffer, since play would reset it first; the API reports to the
		// console sender as the commands do.
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("CONSOLE: \u00a7aThe server now appears offline."));
		assertTrue(play("ping 127.0.0.2").contains("no answer"));
		api.online();
		assertTrue(play("ping 127.0.0.2").contains("MOTD"));
		api.toggle();
		assertTrue(play("ping 127.0.0.2").contains("no answer"));
		// Toggles back online so the per-player checks start from a server that answers.
		api.toggle();
		api.offlineForPlayer(Bukkit.getPlayer("Bob"));
		assertTrue(play("ping 127.0.0.4", "ping 127.0.0.2").contains("no answer: the server looks offline\nMOTD"));
		api.onlineForPlayer(Bukkit.getPlayer("Bob"));
		assertTrue(play("ping 127.0.0.4").contains("MOTD"));
	}
}
