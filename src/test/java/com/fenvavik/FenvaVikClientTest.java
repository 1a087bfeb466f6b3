/*
 * Drives the client mod through scripted game sessions and checks what the game prints. Each test
 * writes the config. play() then runs Main in its own class loader over a list of actions and
 * captures standard output as lines. The asserts compare those lines, or read back the config that
 * the mod rewrote. The config file on disk is shared, so every test overwrites it first.
 */
package com.fenvavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import com.google.gson.Gson;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class FenvaVikClientTest {
	/**
	 * The same folder that FabricLoader.getConfigDir() gives the mod, so the test and the mod both
	 * use this file.
	 */
	static final Path CONFIG = Path.of("config", "fenvavik.properties");
	/**
	 * Short delays so the duel loop acts within the scripts' waits; 13 is the confirm slot that
	 * the duel test expects to be clicked.
	 */
	static final String FAST = "delayMs=100\nguiOpenDelayMs=0\nguiClickDelayMs=0\nmenuTimeoutMs=1000\ntargetCooldownMs=60000\nconfirmSlot=13\n";
	static final String ON = "actionbar: [FenvaVik] ON (F7)", OFF = "actionbar: [FenvaVik] OFF", KIT = "  button 50,65 220x20 §6Кит: §f";

	/** Writes the config, then runs the stand-in game over the lines with the mod loaded afresh; returns what it printed. */
	static List<String> play(String config, String... lines) throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, config);
		// Only Main's and Gson's locations go on the classpath, over the platform loader, so no
		// class is shared with the test's loader. Statics such as Main.running and its menu
		// counter start fresh each run; a reused Main would stop at once, since running is left
		// false.
		URL[] classpath = { Main.class.getProtectionDomain().getCodeSource().getLocation(), Gson.class.getProtectionDomain().getCodeSource().getLocation() };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		try (URLClassLoader game = new URLClassLoader(classpath, ClassLoader.getPlatformClassLoader())) {
			// System is shared across loaders, so this also catches what the game's reader thread
			// prints.
			System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
			// Found by name through the new loader, because calling Main.run directly would use
			// the test loader's copy.
			game.loadClass(Main.class.getName()).getMethod("run", String.class, BufferedReader.class)
					.invoke(null, "Steve", new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(console);
		}
		return List.of(out.toString(StandardCharsets.UTF_8).split("\n"));
	}

	/** Asserts the printed lines less the screens. */
	static void assertEvents(List<String> out, String... expected) {
		// Expected lines are joined and split again so that a duel() entry counts as two lines;
		// screen titles and the two-space render lines under them are dropped.
		assertEquals(List.of(String.join("\n", expected).split("\n")), out.stream().filter(l -> !l.startsWith("screen:") && !l.startsWith("  ")).toList());
	}

	static void assertInOrder(List<String> out, String... lines) {
		int from = 0;
		for (String line : lines) {
			// Each line must come after the previous match, so a line listed twice needs two
			// occurrences.
			int at = out.subList(from, out.size()).indexOf(line);
			assertTrue(at >= 0, line + " is missing from " + out);
			from += at + 1;
		}
	}

	static Properties saved() throws Exception {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(CONFIG)) { p.load(r); }
		return p;
	}

	static String duel(String name) { return "sent /duel " + name + "\nactionbar: [FenvaVik] duel -> " + name; }

	@Test
	void loadRegistersTheKeyAndWritesBackEveryConfigKey() throws Exception {
		// Code 296 is the mod's key, shown as F7; given only delayMs, the mod writes back all 8
		// keys.
		assertEvents(play("delayMs=250\n", "key 296", "wait 100"), ON);
		assertEquals(8, saved().size());
		assertEquals("250", saved().getProperty("delayMs"));
	}

	@Test
	void f7TogglesAndResetsTheLoopWhosePlayersOnCooldownAreSkipped() throws Exception {
		// The third press restarts the loop, which skips Alice, still within the 60000 ms
		// cooldown, and asks Bob.
		assertEvents(play(FAST, "join Alice", "join Bob", "key 296", "wait 150", "key 296", "wait 150", "key 296", "wait 150"),
				ON, duel("Alice"), OFF, ON, duel("Bob"));
	}

	@Test
	void duelLoopClicksKitAndConfirmThenAsksTheNextPlayerButNotItself() throws Exception {
		// sTEVE is skipped as the player itself; the menus get sync ids 1 and 2, and the second
		// click is on confirmSlot 13.
		assertEvents(play(FAST, "join Alice", "join sTEVE", "join Bob", "key 296", "wait 150", "menu Выбор набора", "wait 150",
				"menu Настройка поединка", "wait 400"),
				ON, duel("Alice"), "slot click: menu 1 slot 3 button 0", "slot click: menu 2 slot 13 button 0", "menu closed", duel("Bob"));
	}

	@Test
	void cooldownReplyDropsTheMenuWaitAndAcceptStopsTheLoop() throws Exception {
		assertEvents(play(FAST, "join Alice", "join Bob", "key 296", "wait 150", "msg Подождите 5 секунд", "wait 250",
				"msg Bob принял ваш запрос", "wait 1200"),
				ON, duel("Alice"), duel("Bob"), "actionbar: [FenvaVik] Отключен: дуэль принята");
	}

	@Test
	void acceptAndCooldownInOneMessageKeepTheMenuWaitUntilItsTimeoutWhenAutoStopIsOff() throws Exception {
		assertEvents(play(FAST + "autoStopOnAccept=false\n", "join Alice", "join Bob", "key 296", "wait 150",
				"msg Alice принял ваш запрос, подождите", "wait 250", "/aduel status", "wait 1000"),
				ON, duel("Alice"), "actionbar: [FenvaVik] ON | kit=тотемы | delayMs=100 | cdMs=60000", duel("Bob"));
	}

	@Test
	void aduelToggleStartsAndStopsTheLoop() throws Exception {
		assertEvents(play(FAST, "join Alice", "/aduel toggle", "wait 150", "/aduel toggle", "wait 100"), ON, duel("Alice"), OFF);
	}

	@Test
	void aduelStatusTellsStateKitDelayAndCooldown() throws Exception {
		assertEvents(play(FAST + "kit=bow\n", "/aduel status", "wait 100"), "actionbar: [FenvaVik] OFF | kit=лук | delayMs=100 | cdMs=60000");
	}

	@Test
	void aduelSetupOpensOverTheCurrentScreenAndClosesBackToIt() throws Exception {
		assertInOrder(play(FAST, "menu Сундук", "/aduel setup", "wait 100", "esc", "wait 100"),
				"screen: Сундук", "screen: FenvaVik Setup", KIT + "тотемы", "  text centred at 160,45 §l§eFenvaVik §f— §lНастройки",
				"  text 50,91 §7Задержка:", "  text 155,107 мс", "  text 50,123 §7Авто-выкл. когда противник принял:",
				"  text centred at 160,193 §eF7 §7- старт/стоп  |  §e/aduel setup §7- настройки", "screen: Сундук");
	}

	@Test
	void setupScreenSavesKitDelayAndAutoStop() throws Exception {
		// 60,70 hits the kit button at 50,65 220x20; 60,105 focuses the delay field, so typing 5
		// turns 100 into 1005; 60,170 saves and closes.
		assertInOrder(play(FAST, "/aduel setup", "wait 100", "click 60 70", "click 60 105", "type 5", "click 60 140", "click 60 170",
				"wait 100", "/aduel status", "wait 100"),
				KIT + "недобафф", "  field 50,101 100x20 1005", "  button 50,133 220x20 §7Авто-стоп: §cВЫКЛ", "screen: none",
				"actionbar: [FenvaVik] OFF | kit=недобафф | delayMs=1005 | cdMs=60000");
		assertEquals(List.of("NODEBUFF", "1005", "false"), List.of(saved().getProperty("kit"), saved().getProperty("delayMs"), saved().getProperty("autoStopOnAccept")));
	}

	@Test
	void setupKitWrapsBothWaysBadDelayKeepsTheOldAndCancelSavesNothing() throws Exception {
		// A left click goes to щит; right clicks (button 1) step back to незеритка, then wrap to
		// читерский рай. Typing x makes 100x, which is rejected, so 100 stays. The click at
		// 170,170 closes without saving.
		assertInOrder(play(FAST + "kit=NETHERITE\n", "/aduel setup", "wait 100", "click 60 70", "click 60 70 1", "click 60 70 1",
				"click 60 105", "type x", "click 60 170", "wait 100", "/aduel setup", "wait 100", "click 60 70", "click 170 170", "wait 100"),
				KIT + "незеритка", KIT + "щит", KIT + "незеритка", KIT + "читерский рай", "screen: none", KIT + "читерский рай", KIT + "незеритка", "screen: none");
		assertEquals(List.of("CHEATER_HEAVEN", "100"), List.of(saved().getProperty("kit"), saved().getProperty("delayMs")));
	}

	@Test
	void configFallsBackOnUnknownKitAndBadNumbersAndClampsConfirmSlot() throws Exception {
		// An unknown kit, an unparsable delay and an out-of-range slot fall back to тотемы, 700
		// and 53, and these values are written back.
		assertEvents(play("kit=nosuch\nconfirmSlot=60\ndelayMs=abc\n", "/aduel status", "wait 100"),
				"actionbar: [FenvaVik] OFF | kit=тотемы | delayMs=700 | cdMs=45000");
		assertEquals(List.of("TOTEMS", "53", "700"), List.of(saved().getProperty("kit"), saved().getProperty("confirmSlot"), saved().getProperty("delayMs")));
	}

	@Test
	void modMenuOpensTheSetupScreenOverItsOwn() throws Exception {
		assertInOrder(play(FAST, "menu Mods", "modmenu", "wait 100", "esc", "wait 100"), "screen: Mods", "screen: FenvaVik Setup", KIT + "тотемы", "screen: Mods");
	}
}
