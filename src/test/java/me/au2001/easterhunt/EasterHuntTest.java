/*
 * Drives the EasterHunt plugin end to end through Server and checks what it prints and what it
 * writes to eggs.yml and config.yml. start() resets the plugin's static egg state, sends
 * System.out into one buffer, loads the plugin into a server rooted in a temporary folder, and
 * joins alice and bob. run and ticks clear that buffer first, so each returns only the output of
 * its own call. Tests that call start() again or server.stop() use the same data folder, which
 * imitates a server restart.
 */
package me.au2001.easterhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EasterHuntTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Gathers everything printed, including chat and command replies, because each sender prints
	 * the messages it is sent.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private File data;

	@Before
	public void start() throws Exception {
		// EasterEgg statics outlive a test and a restart, so they are reset before the plugin is
		// loaded again.
		EasterEgg.nextId = 0;
		EasterEgg.spawnedEggs.clear();
		EasterEgg.rspeggs.clear();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder.getRoot());
		// Enabling the plugin writes config.yml and eggs.yml into the data folder named on the
		// next line, as the first test checks.
		server.load(new File("target/classes"));
		data = new File(folder.getRoot(), "plugins/EasterHunt");
		// alice joins as an op at 1 2 3 and bob without op at 4 5 6; the next run discards the
		// output of the joins.
		run("join alice 1 2 3 op", "join bob 4 5 6");
	}

	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString("UTF-8");
	}

	private String ticks(int count) throws Exception {
		out.reset();
		while (count-- > 0) {
			server.tick();
		}
		return out.toString("UTF-8");
	}

	// alice gets eggs and drops one; gives the id of the dropped item.
	private String hide(boolean respawning) throws Exception {
		run("alice /easteregg give");
		if (respawning) {
			run("alice /easteregg respawning");
		}
		// The drop first prints '+ <entity id> Item at ...', so the second word is the id that
		// pickup and despawn need.
		return run("drop alice").split(" ")[1];
	}

	private YamlConfiguration eggs() {
		return YamlConfiguration.loadConfiguration(new File(data, "eggs.yml"));
	}

	private Player bob() {
		// Online players keep join order, so index 1 is bob.
		return Bukkit.getOnlinePlayers().toArray(new Player[2])[1];
	}

	@Test
	public void enableDropsSavedEggsAndKeepsTheirIds() throws Exception {
		assertTrue(new File(data, "config.yml").isFile() && new File(data, "eggs.yml").isFile());
		// Stores an egg owned by bob under id 5 at 7 8 9, so the next start() reloads the plugin
		// over it.
		Files.write(new File(data, "eggs.yml").toPath(), ("'5': {location: world 7 8 9, player: " + bob().getUniqueId()
				+ ", item: {type: SLIME_SPAWN_EGG, amount: 1, name: egg}}").getBytes("UTF-8"));
		start();
		assertTrue(run("entities").contains("Item at 7 8 9: egg x1"));
		hide(true);
		// The loaded id 5 is kept, and the newly hidden egg takes 6.
		assertEquals("[5, 6]", eggs().getKeys(false).toString());
	}

	@Test
	public void giveHandsEggsToPlayers() throws Exception {
		assertTrue(run("alice /easteregg give", "inventory alice").endsWith("throw it to spawn it.\n§9Easter Egg x64 (held)\n"));
		assertEquals("[console] You must be a player to use this command.\n", run("/easteregg give"));
	}

	@Test
	public void respawningSwitchesTheHeldEgg() throws Exception {
		run("alice /easteregg give");
		assertTrue(run("alice /easteregg respawning", "inventory alice").endsWith("respawning easter egg.\n§6Respawning Easter Egg x64 (held)\n"));
		assertTrue(run("alice /easteregg respawning", "inventory alice").endsWith("normal (non-respawning) easter egg.\n§9Easter Egg x64 (held)\n"));
	}

	@Test
	public void droppingAnEggHidesIt() throws Exception {
		hide(true);
		// hide's last run cleared the buffer just before the drop, so this reads only the drop's
		// messages.
		assertTrue(out.toString("UTF-8").contains("[bob] §6alice hid a respawning easter egg at 1 2 3 in world.\n"));
		assertEquals("world 1 2 3", eggs().getString("0.location"));
		// bob now holds the very stack alice holds: 64 given, one dropped, 63 left.
		bob().setItemInHand(Bukkit.getOnlinePlayers().iterator().next().getItemInHand());
		assertTrue(run("drop bob").contains("[bob] §cYou don't have permission to create an easter egg.\n"));
		// The refused drop took the shared stack down to 62 and then put it back to 63.
		assertEquals("§6Respawning Easter Egg x63 (held)\n", run("inventory bob"));
	}

	@Test
	public void findingAnEggRewardsOthers() throws Exception {
		String found = run("pickup bob " + hide(false));
		// No command named give is registered, so the reward is only echoed as '[console ran] give
		// bob ...'.
		assertTrue(found.matches("(?s)\\[console ran\\] give bob .*\\[alice\\] §bbob found .* at 1 2 3!\n.*\\[bob\\] §aYou found .*"));
		// Three parts means two firework entities were spawned.
		assertEquals(3, found.split("Firework").length);
		// Twelve parts means the note was heard eleven times over 20 ticks.
		assertEquals(12, ticks(20).split("hears PIANO G#1").length);
		assertFalse(run("entities").contains("Item"));
		String id = hide(false);
		assertEquals("[alice] §cYou cannot pickup an egg your created yourself.\n", run("pickup alice " + id));
		// A second try by the creator prints nothing at all.
		assertEquals("", run("pickup alice " + id));
	}

	@Test
	public void onlyEggsNeverDespawn() throws Exception {
		// Empty output means the egg's despawn was cancelled, so no '- ' removal line appears.
		assertEquals("", run("despawn " + hide(false)));
		bob().setItemInHand(new ItemStack(Material.AIR));
		// With AIR in bob's hand the dropped item is no egg, so it despawns and prints its '- '
		// line.
		assertTrue(run("despawn " + run("drop bob").split(" ")[1]).startsWith("- "));
	}

	@Test
	public void respawnTaskDropsEggsAfterTheirDelay() throws Exception {
		run("pickup bob " + hide(true));
		assertFalse(ticks(20).contains("Item"));
		// Setting egg 0's stored pickup value to 0 is what lets the next 20 ticks bring it back.
		EasterEgg.config.set("0.pickup", 0);
		assertTrue(ticks(20).contains("[bob] §6The easter egg of alice is back at 1 2 3 in world.\n"));
	}

	@Test
	public void forceRespawnDropsWaitingEggs() throws Exception {
		run("pickup bob " + hide(true));
		// The forced respawn spawns one item and then reports the count.
		assertTrue(run("/easteregg forcerespawn").matches("\\+ .* Item .*\n\\[console\\] §b1 pending egg was successfully respawned.\n"));
		assertEquals("[console] §cThere isn't any easter egg waiting for a respawn.\n", run("/easteregg forcerespawn"));
	}

	@Test
	public void clearRemovesEveryEgg() throws Exception {
		hide(false);
		hide(true);
		assertTrue(run("/easteregg clear", "entities").endsWith("§bAll the easter eggs were successfully cleared.\n"));
		assertTrue(eggs().getKeys(false).isEmpty());
		assertEquals("[console] §cThere isn't any easter egg created for now.\n", run("/easteregg clear"));
	}

	@Test
	public void reloadReadsTheChangedConfig() throws Exception {
		// {PLAYER} in the new message is filled in with the hider's name, alice.
		Files.write(new File(data, "config.yml").toPath(), "defaultcreated: '{PLAYER} hid one'".getBytes("UTF-8"));
		run("/easteregg reload");
		hide(false);
		assertTrue(out.toString("UTF-8").contains("[bob] alice hid one\n"));
	}

	@Test
	public void usageAndRefusal() throws Exception {
		assertEquals("[console] §cUsage: /easteregg <give/respawning/forcerespawn/reload>\n", run("/easteregg what"));
		assertEquals("[bob] §cYou don't have permission to execute this command.\n", run("bob /easteregg clear"));
	}

	@Test
	public void disableKeepsOnlyRespawningEggs() throws Exception {
		hide(false);
		hide(true);
		server.stop();
		assertFalse(run("entities").contains("Item"));
		assertEquals("[0]", eggs().getKeys(false).toString());
		start();
		assertTrue(run("entities").contains("Respawning Easter Egg"));
	}

	@Test
	public void rewardWithChanceZeroIsNeverDrawn() throws Exception {
		// With the cookies chance at 0, the diamond is drawn in all ten finds.
		EasterHunt.plugin.getConfig().set("rewards.cookies.chance", 0);
		for (int i = 0; i < 10; i++) {
			assertTrue(run("pickup bob " + hide(false)).contains("[bob] §aYou found a diamond.\n"));
		}
	}
}
