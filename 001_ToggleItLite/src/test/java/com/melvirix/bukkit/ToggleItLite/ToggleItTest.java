/*
 * Plays scripted console actions on the test Server, with the plug-in loaded from target/classes,
 * and checks what is printed. Each test gets a new Server and temp folder, and System.out is
 * redirected into a buffer that play clears first. Assertions match exact text, colour codes
 * included, and rely on the shipped GUI layout: fly 0, vanish 1, night vision 2, god mode 3,
 * damage and starvation toggles 4 to 21, the daytime custom toggle 22 and the spawn action item
 * 26.
 */
package com.melvirix.bukkit.ToggleItLite;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Console;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays console actions on the stand-in server, which loads the plug-in from target/classes and its plugin.yml. */
class ToggleItTest {
	/**
	 * Kept once so that restoreOutput can undo the redirect; otherwise later tests would print
	 * into an old buffer.
	 */
	private static final PrintStream STDOUT = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private ToggleIt plugin;

	@BeforeEach
	void start(@TempDir File plugins) throws Exception {
		// Auto-flush makes each println reach the buffer before play reads it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new Server(plugins);
		// The cast gives direct access to plugin.config, which several tests change between plays.
		plugin = (ToggleIt) server.load(new File("target/classes"));
	}

	@AfterEach
	void restoreOutput() {
		System.setOut(STDOUT);
	}

	private String play(String... lines) throws Exception {
		// Without reset, output from earlier plays in the same test could satisfy later
		// assertions.
		out.reset();
		Console.run(server, new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void toggleOpensTheGuiWithEachItemAndTheStateOfThePlayer() throws Exception {
		String output = play("join Steve 127.0.0.2 op", "run Steve toggle", "look Steve");
		assertTrue(output.contains("Steve sees \"\u00a79Toggle GUI\""));
		assertTrue(output.contains("slot 0: FEATHER \u00a7eFly [\u00a77State: \u00a7cOFF]"));
		assertTrue(output.contains("slot 22: CLOCK \u00a7eDaytime [\u00a77State: \u00a7cOFF]"));
		assertTrue(output.contains("slot 26: COMPASS \u00a7bSpawn [\u00a77Takes you to spawn]"));
	}

	@Test
	void aToggleWithoutPermissionIsLeftOutOrReplacedAndCannotBeClicked() throws Exception {
		// Alex holds only the fly permission, so vanish at slot 1 is left out and clicking that
		// empty slot toggles nothing.
		String output = play("join Steve 127.0.0.2 op", "run Steve toggle", "join Alex 127.0.0.3 toggleit.use.fly",
				"run Alex toggle", "click Alex 1", "look Alex");
		assertTrue(output.contains("slot 0: FEATHER"));
		assertFalse(output.contains("slot 1:"));
		assertFalse(output.contains("vanish toggled"));
		// With clear-slot off and change-item on, the slot without permission shows a BARRIER
		// instead.
		plugin.config.set("gui.clear-slot", false);
		plugin.config.set("gui.change-item.enabled", true);
		assertTrue(play("run Alex toggle", "look Alex").contains("slot 1: BARRIER"));
		// Setting both at once only logs a warning; the GUI still opens, with the slot left out.
		plugin.config.set("gui.clear-slot", true);
		output = play("run Alex toggle", "look Alex");
		assertTrue(output.contains("[WARNING] [ToggleIt] These fields cannot be the same!"));
		assertTrue(output.contains("Alex sees \"\u00a79Toggle GUI\""));
		assertFalse(output.contains("slot 1:"));
	}

	@Test
	void anItemThatIsNoMaterialIsLoggedAndOpensNoGui() throws Exception {
		// An unknown material name makes the open fail: the player gets an error and stays on
		// their own Crafting view.
		plugin.config.set("toggles.vanish.item", "glowing_rock");
		String output = play("join Steve 127.0.0.2 op", "run Steve toggle", "look Steve");
		assertTrue(output.contains("Steve: \u00a7cSomething went wrong."));
		assertTrue(output.contains("[WARNING] [ToggleIt] Error getting material of vanish:"));
		assertTrue(output.contains("[WARNING] [ToggleIt] glowing_rock is not an item!"));
		assertTrue(output.contains("Steve sees \"Crafting\""));
	}

	@Test
	void clicksAreCancelledInTheGuiOnly() throws Exception {
		// Slot 5 is clicked before any GUI is open, so only the later click inside the GUI is
		// cancelled.
		String output = play("join Steve 127.0.0.2 op", "click Steve 5", "run Steve toggle", "click Steve 24");
		assertTrue(output.contains("InventoryClickEvent not cancelled\nSteve issued server command: /toggle\nInventoryClickEvent cancelled"));
		// Slot 27 lies past the last GUI item at 26, so the click reaches no toggle.
		assertFalse(play("click Steve 27").contains("toggled"));
	}

	@Test
	void flyIsSwitchedAndTheReopenedGuiShowsTheNewState() throws Exception {
		String output = play("join Steve 127.0.0.2 op", "run Steve toggle", "click Steve 0", "look Steve");
		assertTrue(output.contains("Steve: \u00a77fly toggled \u00a7aON"));
		assertTrue(output.contains("may fly: true, flying: true"));
		assertTrue(output.contains("slot 0: FEATHER \u00a7eFly [\u00a77State: \u00a7cON]"));
		output = play("click Steve 0", "look Steve");
		assertTrue(output.contains("Steve: \u00a77fly toggled \u00a7cOFF"));
		assertTrue(output.contains("may fly: false, flying: false"));
		assertTrue(output.contains("slot 0: FEATHER \u00a7eFly [\u00a77State: \u00a7cOFF]"));
	}

	@Test
	void vanishHidesThePlayerFromEveryOnlinePlayer() throws Exception {
		String output = play("join Alex 127.0.0.3", "join Bob 127.0.0.4", "join Steve 127.0.0.2 op", "run Steve toggle", "click Steve 1", "look Steve");
		assertTrue(output.contains("hidden from: [Alex, Bob]"));
		assertTrue(play("click Steve 1", "look Steve").contains("hidden from: []"));
	}

	@Test
	void nightVisionIsGivenAndTakenAlsoOnLeaving() throws Exception {
		String output = play("join Steve 127.0.0.2 op", "run Steve toggle", "click Steve 2", "look Steve");
		assertTrue(output.contains("effects: [NIGHT_VISION"));
		assertTrue(play("click Steve 2", "look Steve").contains("effects: []"));
		// The effect is switched on and left on through a quit; after rejoining it is gone, so it
		// is removed on leaving.
		assertTrue(play("click Steve 2", "quit Steve", "join Steve 127.0.0.2 op", "look Steve").contains("effects: []"));
	}

	@Test
	void godModeAndEachDamageToggleCancelOnlyTheirCausesForThatPlayer() throws Exception {
		play("join Alex 127.0.0.3", "join Steve 127.0.0.2 op", "run Steve toggle");
		String cancelled = "EntityDamageEvent cancelled\n";
		String notCancelled = "EntityDamageEvent not cancelled\n";
		// God mode cancels Steve's void and fall damage but not Alex's fall; the last fall, after
		// switching it off, goes through.
		String output = play("click Steve 3", "damage Steve void", "damage Steve fall", "damage Alex fall", "click Steve 3", "damage Steve fall");
		assertTrue(output.contains(cancelled + cancelled + notCancelled), output);
		assertTrue(output.endsWith(notCancelled));
		// Indexed by slot minus 4: slot 9 gives causes[5] = fall, which is why that slot's other
		// cause is contact. Slot 20 maps to the empty entry and is skipped.
		String[] causes = {"magic", "projectile", "lightning", "lava", "wither", "fall", "contact", "thorns", "void",
				"block_explosion", "entity_attack", "poison", "suffocation", "fire_tick", "drowning", "starvation", "", "falling_block"};
		for(int slot = 4; slot <= 21; slot++) {
			if(causes[slot - 4].isEmpty()) {
				continue; // slot 20 is starvation, not damage
			}
			String other = slot == 9 ? "contact" : "fall";
			// Each round clicks the slot again at the end so the next round starts with every
			// toggle off; only the toggle's own cause on Steve may be cancelled.
			output = play("click Steve " + slot, "damage Steve " + causes[slot - 4], "damage Steve " + other, "damage Alex " + causes[slot - 4], "click Steve " + slot);
			assertTrue(output.contains(cancelled + notCancelled + notCancelled), causes[slot - 4]);
		}
	}

	@Test
	void starvationKeepsTheFoodLevelOfThatPlayer() throws Exception {
		String output = play("join Alex 127.0.0.3", "join Steve 127.0.0.2 op", "run Steve toggle", "click Steve 20", "hunger Steve", "hunger Alex");
		assertTrue(output.contains("FoodLevelChangeEvent cancelled\nFoodLevelChangeEvent not cancelled"));
	}

	@Test
	void aCustomToggleRunsItsOnAndOffCommandsAsThePlayer() throws Exception {
		String output = play("join Steve 127.0.0.2 op", "run Steve toggle", "click Steve 22", "click Steve 22");
		assertTrue(output.contains("Steve: \u00a77daytime toggled \u00a7aON\nSteve issued server command: /time set day"));
		assertTrue(output.contains("Steve: \u00a77daytime toggled \u00a7cOFF\nSteve issued server command: /time set night"));
		// A toggle value without cmd(...) still flips the state and sends the message, but runs no
		// command.
		plugin.config.set("toggles.daytime.toggle", "daylight");
		output = play("click Steve 22");
		assertTrue(output.contains("daytime toggled"));
		assertFalse(output.contains("/time"));
		// State is ON after the previous click, so this click turns it OFF; with only an on
		// command given, nothing runs after the message.
		plugin.config.set("toggles.daytime.toggle", "cmd(on:\"/time set day\")");
		assertTrue(play("click Steve 22").contains("daytime toggled \u00a7cOFF\nInventoryClickEvent cancelled"));
		// Now only an off command is given: the first click turns ON with no command, and the
		// second turns OFF and runs /time set night.
		plugin.config.set("toggles.daytime.toggle", "cmd(off:\"/time set night\")");
		output = play("click Steve 22", "click Steve 22");
		assertTrue(output.contains("daytime toggled \u00a7aON\nInventoryClickEvent cancelled"));
		assertTrue(output.contains("daytime toggled \u00a7cOFF\nSteve issued server command: /time set night"));
	}

	@Test
	void anActionItemRunsItsCommandAndClosesTheGuiWhenAsked() throws Exception {
		String output = play("join Steve 127.0.0.2 op", "run Steve toggle", "click Steve 26", "look Steve");
		assertTrue(output.contains("Steve issued server command: /spawn"));
		assertTrue(output.contains("Steve sees \"Crafting\""));
		// With close-GUI false, the Toggle GUI stays open after the action runs.
		plugin.config.set("action-items.spawn.close-GUI", false);
		assertTrue(play("run Steve toggle", "click Steve 26", "look Steve").contains("Steve sees \"\u00a79Toggle GUI\""));
	}
}
