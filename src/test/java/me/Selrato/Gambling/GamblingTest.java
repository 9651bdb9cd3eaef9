/*
 * Drives the plug-in end to end by feeding text lines such as "Alice /game create poker" or "Alice
 * click 0 64 5 NORTH" to Server.handle, then checking the messages each sender kept, sign lines
 * and Vault balances. Each test deletes plugins/ and builds a new Server, which loads plugin.yml
 * and enables the plug-in, so no config, games or signs carry over between tests. The helpers
 * stack: aliceEdits grants every gambling.game node and opens an edit session on poker, and
 * alicePlaces then arms a placement with a bet of 10 and clicks a stone block. restart sends
 * "stop" and builds a new Server over the same files, so tests can check what persists.
 */
package me.Selrato.Gambling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Server;
import org.bukkit.block.Sign;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the plug-in as its users do: through the console host's line handler, from an empty
 * plugins/ folder (the working folder is target/).
 */
class GamblingTest {
	/**
	 * Expected replies, in the form CommandSender keeps them, with every § colour code already
	 * removed by sendMessage.
	 */
	private static final String INVALID = "[Gambling]Invalid number format.";
	private static final String NOT_CONSOLE = "[Gambling]This is not a console command.";
	private static final String NO_PERMISSION = "[Gambling]You do not have permission to do that.";

	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Deleting in reverse path order removes files before their folders, because File.delete
		// fails on a folder that still holds anything.
		Path plugins = Paths.get("plugins");
		if (Files.exists(plugins))
			Files.walk(plugins).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		// Building the Server registers Vault's services and enables the plug-in, so every test
		// starts with a freshly enabled plug-in.
		server = new Server();
	}

	/**
	 * handle catches and prints any exception a line throws, so a malformed line fails a test only
	 * through the assertions that follow it.
	 */
	private void run(String... lines) {
		for (String line : lines)
			server.handle(line);
	}

	/**
	 * A new Server starts with no players, grants or balances; only what the plug-in wrote under
	 * plugins/ survives.
	 */
	private void restart() throws Exception {
		run("stop");
		server = new Server();
	}

	/**
	 * getPlayer creates a player at world 0 64 0 on first use, so a player who was never addressed
	 * gives an empty list, not null.
	 */
	private List<String> told(String name) {
		return server.getPlayer(name).messages;
	}

	/**
	 * An empty message list makes this throw IndexOutOfBoundsException.
	 */
	private String last(String name) {
		return told(name).get(told(name).size() - 1);
	}

	private String[] sign(int x, int y, int z) {
		// The cast fails unless the block is a WALL_SIGN, since getState returns a plain
		// BlockState for any other type.
		Sign sign = (Sign) server.getWorld("world").getBlockAt(x, y, z).getState();
		return new String[] {sign.getLine(0), sign.getLine(1), sign.getLine(2), sign.getLine(3)};
	}

	private double balance(String name) {
		// Reads through the registered Economy, which reports 0 for a name that has never had
		// money.
		return server.getServicesManager().getRegistration(Economy.class).getProvider().getBalance(name);
	}

	// Alice, with every node of the plug-in, owns poker and edits it, with the given rules.
	private void aliceEdits(String... rules) {
		// Grant lines send no message, so "created" is Alice's message 0, "now editing" is 1 and
		// each rule adds one more; the subList indices below count from this.
		for (String node : new String[] {"list", "create", "edit", "rule", "place", "use"})
			run("Alice grant gambling.game." + node);
		run("Alice /game create poker", "Alice /game edit poker");
		for (String rule : rules)
			run("Alice /game rule add " + rule);
	}

	// Alice puts up poker's signs with a bet of 10: the lower at 0 64 4, the upper at 0 65 4.
	private void alicePlaces() {
		// Clicking the NORTH face of the stone at 0 64 5 steps z by -1, giving 0 64 4 as the block
		// for the lower sign.
		run("Alice /game place 10", "set world 0 64 5 STONE", "Alice click 0 64 5 NORTH");
	}

	@Test
	void enableHooksVaultAndWritesFilesAndDisableSaysSo() throws Exception {
		assertEquals(8, Gambling.getInstance().gamecommands.size());
		// assertSame checks that the plug-in kept the exact provider objects the Server registered
		// before it called onEnable.
		assertSame(server.getServicesManager().getRegistration(Permission.class).getProvider(), Gambling.permissions);
		assertSame(server.getServicesManager().getRegistration(Economy.class).getProvider(), Gambling.eco);
		assertTrue(new File("plugins/Gambling/storage/signs.yml").isFile());
		String config = new String(Files.readAllBytes(Paths.get("plugins/Gambling/config.yml")), "UTF-8");
		// The first enable writes config.yml with these defaults.
		assertTrue(config.contains("maxGames: 0") && config.contains("autoUpdates: AUTOMATIC"), config);
		final List<String> logged = new ArrayList<String>();
		// Collects every record logged to the "Minecraft" logger while "stop" runs; the handler is
		// removed again before the assertion so it cannot see later tests.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger.getLogger("Minecraft").addHandler(handler);
		run("stop");
		Logger.getLogger("Minecraft").removeHandler(handler);
		assertEquals(Arrays.asList("[Gambling] disabled."), logged);
	}

	@Test
	void rollIsToldToPlayersNearbyInRange() {
		// Bob stands 10 blocks from Alice, who is at world 0 64 0, Carl 100 blocks away and Dan in
		// another world; the test expects only Bob to hear the roll.
		run("Bob at world 0 64 10", "Carl at world 100 64 0", "Dan at nether 0 64 0", "Alice /roll 2 6");
		Matcher roll = Pattern.compile("\\[Gambling\\]Alice just rolled a (\\d+)\\. \\(2-6\\)").matcher(last("Alice"));
		assertTrue(roll.matches(), last("Alice"));
		assertTrue(Integer.parseInt(roll.group(1)) >= 2 && Integer.parseInt(roll.group(1)) <= 6);
		assertEquals(told("Alice"), told("Bob"));
		assertEquals(0, told("Carl").size() + told("Dan").size());
		// Labels are looked up lowercased, so "/RND" works. With fixed bounds the result is known,
		// so these rolls are checked exactly.
		run("Alice /RND 4 4", "Alice /random 1");
		assertEquals(Arrays.asList("[Gambling]Alice just rolled a 4. (4-4)", "[Gambling]Alice just rolled a 1. (1-1)"), told("Alice").subList(1, 3));
	}

	@Test
	void helpListsEverySubcommand() {
		run("Bob /game", "Bob /game help", "Bob /game ?");
		// 27 = three pages of a header and eight entries: /game and /game help give the same page
		// (0-8 and 9-17), and /game ? gives a page with a different header from 18.
		assertEquals(27, told("Bob").size());
		assertEquals("----Displaying Help Page No 1----", told("Bob").get(0));
		assertEquals("----Game Help Page No 1----", told("Bob").get(18));
		assertEquals(told("Bob").subList(1, 9), told("Bob").subList(10, 18));
		assertEquals("rule    Manage rules.", told("Bob").get(5));
	}

	@Test
	void createMakesOneGameOfEachName() {
		aliceEdits();
		assertEquals("[Gambling] Game poker successfully created.", told("Alice").get(0));
		run("Alice /game create poker");
		assertEquals("[Gambling] Game poker does already exist.", last("Alice"));
	}

	@Test
	void listNamesTheSendersGames() {
		aliceEdits();
		// "add" and "games" are used as other names for create and list. Bob holds the list node
		// but owns no game.
		run("Alice /game add dice", "Alice /game list", "Bob grant gambling.game.list", "Bob /game games");
		assertEquals("[Gambling]Your games: poker, dice", last("Alice"));
		assertEquals("[Gambling]You don't have any games.", last("Bob"));
	}

	@Test
	void editStartsAndCountEndsTheSession() {
		aliceEdits();
		assertEquals("[Gambling]You are now editing poker.", last("Alice"));
		run("Alice /game done");
		assertEquals("[Gambling]You are no longer editing poker.", last("Alice"));
		run("Alice /game modify poker");
		assertEquals("[Gambling]You are now editing poker.", last("Alice"));
	}

	@Test
	void rulesAreAddedListedAndRemoved() {
		aliceEdits();
		run("Alice /game rule list");
		assertEquals("[Gambling]This game has no rules.", last("Alice"));
		// The listing keeps the order in which rules were added (50:2 before 0:0); only the signs
		// sort them.
		run("Alice /game rule add 50 2", "Alice /game rules add 0 0", "Alice /game rule list");
		assertEquals("[Gambling]Rules for game poker: 50:2, 0:0", last("Alice"));
		run("Alice /game rule remove 50", "Alice /game rule list");
		assertEquals("[Gambling]Rules for game poker: 0:0", last("Alice"));
	}

	@Test
	void placeWaitsForAClickAndCancelStopsIt() {
		aliceEdits("0 1");
		run("Alice /game put 25");
		assertEquals("[Gambling]You are now placing a sign for game poker with bet 25", last("Alice"));
		run("Alice /game cancel", "Alice /game cancel");
		// Messages 0-3 are create, edit, rule add and place, so the two cancels are 4 and 5.
		assertEquals(Arrays.asList("[Gambling]Cancelled placing.", "[Gambling]You are not placing."), told("Alice").subList(4, 6));
	}

	@Test
	void clickPutsUpTwoSignsWithTheSortedRules() {
		aliceEdits("90 5", "0 0", "50 2");
		alicePlaces();
		assertEquals("[Gambling]Sign placed for poker.", last("Alice"));
		// Rules added as 90, 0, 50 come out sorted, each range running to one below the next
		// threshold: 0-49, 50-89, and 90+ for the last.
		assertEquals(Arrays.asList("poker", "0-49: 0", "50-89: 2", "90+: 5"), Arrays.asList(sign(0, 65, 4)));
		// The grey code stays in the sign text, because only sendMessage removes colour codes.
		assertEquals(Arrays.asList("Bet: 10", "\u00a77(Press Here)", "[CASINO]", "Alice"), Arrays.asList(sign(0, 64, 4)));
		run("Alice /game cancel");
		// A successful click ends the placement, so cancel finds nothing to stop.
		assertEquals("[Gambling]You are not placing.", last("Alice"));
	}

	@Test
	void clickOnTheLowerSignPaysBetTimesTheHighestRuleReached() {
		aliceEdits("0 0", "50 2", "90 5");
		alicePlaces();
		run("Alice money 100", "Bob at world 0 64 10", "Alice click 0 64 4 NORTH");
		Matcher bet = Pattern.compile("\\[Gambling\\]Alice rolled a (\\d+) on poker and won (\\d+)\\.\\(Multiplier: (\\d)\\)").matcher(last("Alice"));
		assertTrue(bet.matches(), last("Alice"));
		int roll = Integer.parseInt(bet.group(1));
		// Recomputes the highest rule reached, e.g. a roll of 73 passes 50 but not 90, giving
		// multiplier 2.
		int multiplier = roll >= 90 ? 5 : roll >= 50 ? 2 : 0;
		assertTrue(roll >= 1 && roll <= 100);
		assertEquals(multiplier, Integer.parseInt(bet.group(3)));
		assertEquals(10 * multiplier, Integer.parseInt(bet.group(2)));
		// The bet is 100 - 10 + 10 × multiplier, e.g. a roll of 73 gives 90 + 20 = 110.
		assertEquals(90 + 10 * multiplier, balance("Alice"));
		assertEquals(last("Alice"), last("Bob"));
	}

	@Test
	void aCasinoSignWrittenByHandStaysBlank() {
		// The first sign's third line matches [CASINO] in any case and is refused; the second
		// lacks the brackets and is kept as written.
		run("Bob write 3 64 3 x|y|[casino]|z", "Bob write 4 64 3 x|y|casino|z");
		assertEquals("[Gambling]Please use /game place <bet> to place casinosigns.", last("Bob"));
		assertEquals(1, told("Bob").size());
		// The cancelled event leaves the lines that setTypeIdAndData blanked, so the sign stays
		// empty.
		assertEquals(Arrays.asList("", "", "", ""), Arrays.asList(sign(3, 64, 3)));
		assertEquals(Arrays.asList("x", "y", "casino", "z"), Arrays.asList(sign(4, 64, 3)));
	}

	@Test
	void subcommandsRefuseTheConsoleAndPlayersWithoutThePermission() {
		// The console is refused for list under either name, and Bob is refused twice until
		// granted create; "ADD" in capitals still runs create.
		run("console /game list", "console /game games", "Bob /game create poker", "Bob /game add poker", "Bob grant gambling.game.create", "Bob /game ADD poker");
		assertEquals(Arrays.asList(NOT_CONSOLE, NOT_CONSOLE), server.getConsoleSender().messages);
		assertEquals(Arrays.asList(NO_PERMISSION, NO_PERMISSION, "[Gambling] Game poker successfully created."), told("Bob"));
	}

	@Test
	void gamesAndRulesSurviveARestart() throws Exception {
		aliceEdits("50 2");
		restart();
		// Grants live only in the Server, so they are given again after the restart; "does already
		// exist" and the 50:2 rule show that the game was saved.
		aliceEdits();
		run("Alice /game list", "Alice /game rule list");
		assertEquals(Arrays.asList("[Gambling] Game poker does already exist.", "[Gambling]You are now editing poker.",
				"[Gambling]Your games: poker", "[Gambling]Rules for game poker: 50:2"), told("Alice"));
	}

	// The rules and error paths that the jobs rest on, by part.

	@Test
	void rollRefusesBadNumbersAndTooManyArguments() {
		// Three numbers are too many, so Bob gets the usage line instead of a roll.
		run("Bob /roll x", "Bob /roll 1 y", "Bob /roll 1 2 3");
		assertEquals(Arrays.asList(INVALID, INVALID, "roll    Roll a random number."), told("Bob"));
	}

	@Test
	void maxGamesStopsCreation() throws Exception {
		// The config is replaced with only maxGames: 2 before the restart re-reads it, so the
		// third create (chess) is refused.
		Files.write(Paths.get("plugins/Gambling/config.yml"), "options:\n  maxGames: 2\n".getBytes("UTF-8"));
		restart();
		aliceEdits();
		run("Alice /game create dice", "Alice /game create chess", "Alice /game list");
		assertEquals(Arrays.asList("You already have the maximum amount of games.", "[Gambling]Your games: poker, dice"), told("Alice").subList(3, 5));
	}

	@Test
	void ruleAddAndRemoveRefuseBadRulesAndAFourth() {
		aliceEdits("0 0", "50 2");
		// A second rule at threshold 50 is refused even with another multiplier; -1 and x are
		// rejected as numbers; 90:5 becomes the third rule and 95:9 is refused as a fourth.
		run("Alice /game rule add 50 3", "Alice /game rule add -1 2", "Alice /game rule add x 2", "Alice /game rule remove 70",
				"Alice /game rule remove x", "Alice /game rule add 90 5", "Alice /game rule add 95 9", "Alice /game rule list");
		assertEquals(Arrays.asList("[Gambling]Rule does already exist.", INVALID, INVALID, "[Gambling]Rule does not exist.", INVALID,
				"[Gambling]Successfully added rule 90:5 to game poker.", "[Gambling]You already have the maximum amount of rules.",
				"[Gambling]Rules for game poker: 0:0, 50:2, 90:5"), told("Alice").subList(4, 12));
	}

	@Test
	void editAndPlaceRefuseToRunOutOfOrder() {
		aliceEdits();
		// Replies from index 2 follow these lines one to one. The last two replies have no
		// [Gambling] prefix and are matched exactly.
		run("Alice /game edit poker", "Alice /game place 10", "Alice /game rule add 0 1", "Alice /game place ten", "Alice /game place 10",
				"Alice /game place 10", "Alice /game count", "Alice /game count", "Alice /game place 10", "Alice /game rule list",
				"Alice /game edit chess");
		assertEquals(Arrays.asList("[Gambling]You are already editing poker.", "[Gambling]This game doesn't have any rules.",
				"[Gambling]Successfully added rule 0:1 to game poker.", INVALID,
				"[Gambling]You are now placing a sign for game poker with bet 10", "[Gambling]You are already placing.",
				"[Gambling]You are no longer editing poker.", "[Gambling]You are not editing.", "[Gambling]You are not editing.",
				"You are not editing.", "This game does not exist."), told("Alice").subList(2, 13));
	}

	@Test
	void aBetNeedsMoneyThePermissionAndTheUpperSign() {
		aliceEdits("0 1");
		alicePlaces();
		// Bob holds the use node but has 9 against a bet of 10. Carl has money but no node. After
		// the upper sign at 0 65 4 is turned to air, Bob's top-up to 10 meets the missing-sign
		// check.
		run("Bob grant gambling.game.use", "Bob money 9", "Bob click 0 64 4 NORTH", "Carl money 50", "Carl click 0 64 4 NORTH",
				"set world 0 65 4 AIR", "Bob money 1", "Bob click 0 64 4 NORTH");
		assertEquals(Arrays.asList("[Gambling]You don't have enough money for that.", "[Gambling]Upper Casino Sign is missing."), told("Bob"));
		assertEquals(Arrays.asList("[Gambling]You do not have permission to do this."), told("Carl"));
		// Refused bets move no money: Bob's 9 + 1 = 10 and Carl's 50 are unchanged.
		assertEquals(10, balance("Bob"));
		assertEquals(50, balance("Carl"));
	}
}
