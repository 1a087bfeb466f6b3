/*
 * Sends a "duel" chat command to each other player on the connection's player list in turn. It
 * then clicks through two container menus, found by title: a kit choice and then a confirmation.
 * onTick runs the state machine from three things: the enabled flag, the current Stage and the
 * nextActionAt timestamp. The chat listener can end the run when a duel is accepted, or put the
 * last target on cooldown. One static CONFIG is loaded from a properties file, written back at
 * once and edited live by SetupScreen and the /aduel commands.
 */
package com.fenvavik;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_476;
import net.minecraft.class_640;

public class FenvaVikClient implements ClientModInitializer {

	private static final class_304.class_11900 KEY_CATEGORY =
			class_304.class_11900.method_74698(class_2960.method_60655("fenvavik", "main"));

	/**
	 * Loaded once when the class initialises and shared with SetupScreen, so edits made there take
	 * effect on the next tick without a reload.
	 */
	private static final FenvaVikConfig CONFIG = FenvaVikConfig.load();

	/**
	 * IDLE sends the next request, WAIT_KIT waits for the kit menu and WAIT_CONFIRM waits for the
	 * confirmation menu; both wait stages are dropped after menuTimeoutMs.
	 */
	private enum Stage { IDLE, WAIT_KIT, WAIT_CONFIRM }

	private static class_304 toggleKey;

	private boolean enabled = false;
	private Stage stage = Stage.IDLE;

	/**
	 * Wall-clock milliseconds before which onTick does nothing; 0 means act on the next tick.
	 */
	private long nextActionAt = 0;
	private long stageStartedAt = 0;

	/**
	 * Rebuilt from the player list before every send, so index can point past the end after
	 * players leave and is wrapped in sendDuelToNext.
	 */
	private final List<String> queue = new ArrayList<>();
	/**
	 * Player name mapped to the time in milliseconds before which no new request goes to that
	 * player.
	 */
	private final Map<String, Long> playerCooldowns = new HashMap<>();
	private int index = 0;
	/**
	 * Cooldown messages are charged to this name, since chat lines are not matched to a particular
	 * player.
	 */
	private String lastTarget = null;

	/**
	 * Matched as substrings of the lowercased chat text, so every entry must itself be lowercase.
	 */
	private static final String[] ACCEPT_KEYWORDS = {
			"принял ваш запрос", "поединок начался", "дуэль началась", "телепортированы на арену"
	};
	private static final String[] COOLDOWN_KEYWORDS = {
			"подождите", "кд", "cooldown", "уже отправили", "уже в поединке", "нельзя отправить"
	};

	public static class_437 createConfigScreen(class_437 parent) { return new SetupScreen(parent); }

	@Override
	public void onInitializeClient() {

		toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.fenvavik.toggle", class_3675.class_307.field_1668, 296, KEY_CATEGORY
		));

		ClientTickEvents.END_CLIENT_TICK.register(this::onTick);

		// Acceptance keywords are checked first, so a line holding both kinds of keyword ends the
		// run instead of setting a cooldown; with autoStopOnAccept off, an acceptance line is
		// simply ignored.
		ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
			String msg = message.getString().toLowerCase(Locale.ROOT);
			long now = System.currentTimeMillis();
			for (String k : ACCEPT_KEYWORDS) {
				if (msg.contains(k)) {
					if (CONFIG.autoStopOnAccept && enabled) {
						enabled = false;
						stage = Stage.IDLE;
						send("[FenvaVik] Отключен: дуэль принята");
					}
					return;
				}
			}
			if (lastTarget != null) {
				for (String k : COOLDOWN_KEYWORDS) {
					if (msg.contains(k)) {
						// Restarts the target's cooldown from this message, e.g. a message at
						// t=10000 with the default 45000 gives 55000, and abandons any pending
						// menu wait.
						playerCooldowns.put(lastTarget, now + CONFIG.targetCooldownMs);
						stage = Stage.IDLE;
						nextActionAt = now + CONFIG.delayMs;
						return;
					}
				}
			}
		});

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			dispatcher.register(
					ClientCommandManager.literal("aduel")
							.then(ClientCommandManager.literal("setup").executes(ctx -> {
								class_310 c = class_310.method_1551();
								// Opening is deferred through execute, and the current screen is
								// passed as parent so closing returns to it.
								c.execute(() -> c.method_1507(new SetupScreen(c.field_1755)));
								return 1;
							}))
							.then(ClientCommandManager.literal("toggle").executes(ctx -> {
								// Unlike the key handler, this leaves stageStartedAt, index and
								// the queue alone; the queue is rebuilt at the next send anyway.
								enabled = !enabled;
								stage = Stage.IDLE; nextActionAt = 0;
								send(enabled ? "[FenvaVik] ON (F7)" : "[FenvaVik] OFF");
								return 1;
							}))
							.then(ClientCommandManager.literal("status").executes(ctx -> {
								send("[FenvaVik] " + (enabled ? "ON" : "OFF")
										+ " | kit=" + CONFIG.kit.display
										+ " | delayMs=" + CONFIG.delayMs
										+ " | cdMs=" + CONFIG.targetCooldownMs);
								return 1;
							}))
			);
		});
	}

	private void onTick(class_310 client) {

		// Drains every press queued since the last tick, so two presses in one tick toggle twice
		// and cancel out.
		while (toggleKey.method_1436()) {
			enabled = !enabled;
			stage = Stage.IDLE;
			nextActionAt = 0;
			stageStartedAt = 0;
			rebuildQueue(client);
			index = 0;
			send(enabled ? "[FenvaVik] ON (F7)" : "[FenvaVik] OFF");
		}

		if (!enabled) return;
		if (client.field_1724 == null || client.method_1562() == null) return;

		long now = System.currentTimeMillis();
		if (now < nextActionAt) return;

		if (stage == Stage.WAIT_KIT || stage == Stage.WAIT_CONFIRM) {
			// The timeout is checked before the menus, e.g. with stageStartedAt 1000 and
			// menuTimeoutMs 2000, at now 3001 the stage drops to IDLE and the next send waits
			// delayMs.
			if (now - stageStartedAt > CONFIG.menuTimeoutMs) {
				stage = Stage.IDLE;
				nextActionAt = now + CONFIG.delayMs;
				return;
			}
			handleMenus(client, now);
			return;
		}

		sendDuelToNext(client, now);
	}

	private void handleMenus(class_310 client, long now) {
		// With no matching container open nothing changes, and later ticks retry until the
		// timeout.
		if (!(client.field_1755 instanceof class_476 screen)) return;

		String title = screen.method_25440().getString();

		// Titles are matched as substrings of the raw text; a kit click moves to WAIT_CONFIRM and
		// restarts the timeout clock.
		if (stage == Stage.WAIT_KIT && title.contains("Выбор набора")) {
			clickSlot(client, screen, CONFIG.kit.slot);
			stage = Stage.WAIT_CONFIRM;
			stageStartedAt = now;
			nextActionAt = now + CONFIG.guiClickDelayMs;
			return;
		}

		if (stage == Stage.WAIT_CONFIRM && title.contains("Настройка поединка")) {
			clickSlot(client, screen, CONFIG.confirmSlot);
			client.field_1724.method_7346();
			stage = Stage.IDLE;
			nextActionAt = now + CONFIG.delayMs;
		}
	}

	private void sendDuelToNext(class_310 client, long now) {
		rebuildQueue(client);
		// An empty list, such as when alone on the server, is polled again after 250 ms.
		if (queue.isEmpty()) { nextActionAt = now + 250; return; }

		// Visits each queue position at most once per call, round-robin across calls; e.g. with
		// three names and index 2 it tries position 2, then wraps to 0, then 1.
		int tries = queue.size();
		while (tries-- > 0) {
			if (index >= queue.size()) index = 0;
			String target = queue.get(index++);

			long cd = playerCooldowns.getOrDefault(target, 0L);
			if (cd > now) continue;

			client.method_1562().method_45730("duel " + target);

			lastTarget = target;
			// The cooldown is set at send time, so each player gets at most one request per
			// targetCooldownMs whatever the reply.
			playerCooldowns.put(target, now + CONFIG.targetCooldownMs);

			stage = Stage.WAIT_KIT;
			stageStartedAt = now;
			nextActionAt = now + CONFIG.guiOpenDelayMs;

			send("[FenvaVik] duel -> " + target);
			return;
		}

		// When every player is on cooldown, waits delayMs but never less than 100 ms.
		nextActionAt = now + Math.max(100, CONFIG.delayMs);
	}

	private void rebuildQueue(class_310 client) {
		queue.clear();
		if (client.field_1724 == null || client.method_1562() == null) return;
		// Own name is excluded case-insensitively; queue order follows the player list's iteration
		// order.
		String self = client.field_1724.method_7334().name();
		for (class_640 entry : client.method_1562().method_2880()) {
			String name = entry.method_2966().name();
			if (!name.equalsIgnoreCase(self)) queue.add(name);
		}
	}

	private void clickSlot(class_310 client, class_476 screen, int slot) {
		if (client.field_1761 == null || client.field_1724 == null) return;
		// Sends a click with button 0 to the given slot of this screen's container.
		client.field_1761.method_2906(screen.method_17577().field_7763, slot, 0,
				class_1713.field_7794, client.field_1724);
	}

	private void send(String msg) {
		class_310 c = class_310.method_1551();
		// Silently dropped when there is no player, e.g. before joining a world.
		if (c.field_1724 != null) c.field_1724.method_7353(class_2561.method_43470(msg), true);
	}

	/**
	 * slot is clicked in the kit menu; display is shown by /aduel status and the setup screen.
	 */
	public enum Kit {
		SHIELD("щит", 0), THORNS("шипы", 1), BOW("лук", 2), TOTEMS("тотемы", 3),
		NODEBUFF("недобафф", 4), BALLS("шары", 5), CLASSIC("классик", 6),
		CHEATER_HEAVEN("читерский рай", 7), NETHERITE("незеритка", 8);
		public final String display;
		public final int slot;
		Kit(String display, int slot) { this.display = display; this.slot = slot; }
		public static Kit fromName(String name) {
			for (Kit k : values()) if (k.name().equalsIgnoreCase(name)) return k;
			// Unknown or missing names fall back to TOTEMS, so a misspelt config value silently
			// selects that kit.
			return TOTEMS;
		}
	}

	// ================== CONFIG ==================

	static class FenvaVikConfig {
		Kit kit = Kit.TOTEMS;
		int confirmSlot = 0;
		long delayMs = 700;
		long targetCooldownMs = 45000;
		long guiOpenDelayMs = 130;
		long guiClickDelayMs = 70;
		long menuTimeoutMs = 2000;
		boolean autoStopOnAccept = true;

		/**
		 * A missing file yields the defaults; each key falls back to its default separately, and
		 * the save afterwards rewrites the file with every key in normalised form.
		 */
		static FenvaVikConfig load() {
			FenvaVikConfig c = new FenvaVikConfig();
			Path file = FabricLoader.getInstance().getConfigDir().resolve("fenvavik.properties");
			Properties p = new Properties();
			try {
				if (Files.exists(file)) {
					try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) { p.load(r); }
				}
				c.kit = Kit.fromName(p.getProperty("kit", c.kit.name()));
				// Clamped to 0..53, e.g. 60 becomes 53.
				c.confirmSlot = clamp(parseInt(p.getProperty("confirmSlot"), c.confirmSlot), 0, 53);
				c.delayMs = parseLong(p.getProperty("delayMs"), c.delayMs);
				c.targetCooldownMs = parseLong(p.getProperty("targetCooldownMs"), c.targetCooldownMs);
				c.guiOpenDelayMs = parseLong(p.getProperty("guiOpenDelayMs"), c.guiOpenDelayMs);
				c.guiClickDelayMs = parseLong(p.getProperty("guiClickDelayMs"), c.guiClickDelayMs);
				c.menuTimeoutMs = parseLong(p.getProperty("menuTimeoutMs"), c.menuTimeoutMs);
				// Any value other than "true" in any case reads as false, but an absent key gives
				// true.
				c.autoStopOnAccept = Boolean.parseBoolean(p.getProperty("autoStopOnAccept", "true"));
				c.save();
			} catch (Exception ignored) {}
			return c;
		}

		void save() {
			Path file = FabricLoader.getInstance().getConfigDir().resolve("fenvavik.properties");
			Properties p = new Properties();
			p.setProperty("kit", kit.name());
			p.setProperty("confirmSlot", String.valueOf(confirmSlot));
			p.setProperty("delayMs", String.valueOf(delayMs));
			p.setProperty("targetCooldownMs", String.valueOf(targetCooldownMs));
			p.setProperty("guiOpenDelayMs", String.valueOf(guiOpenDelayMs));
			p.setProperty("guiClickDelayMs", String.valueOf(guiClickDelayMs));
			p.setProperty("menuTimeoutMs", String.valueOf(menuTimeoutMs));
			p.setProperty("autoStopOnAccept", String.valueOf(autoStopOnAccept));
			try {
				Files.createDirectories(file.getParent());
				try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
					p.store(w, "FenvaVik config");
				}
			} catch (Exception ignored) {}
		}

		private static int parseInt(String s, int def) {
			// A missing key passes null, which throws in trim and returns the default.
			try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
		}
		private static long parseLong(String s, long def) {
			try { return Long.parseLong(s.trim()); } catch (Exception e) { return def; }
		}
		private static int clamp(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }
	}

	// ================== CONFIG SCREEN ==================

	public static class SetupScreen extends class_437 {
		private final class_437 parent;
		private class_4185 kitBtn;
		private class_4185 autoStopBtn;
		private class_342 delayField;
		/**
		 * Holds the kit choice locally until Save; cycling never touches CONFIG.
		 */
		private int kitIndex;

		protected SetupScreen(class_437 parent) {
			super(class_2561.method_43470("FenvaVik Setup"));
			this.parent = parent;
		}

		@Override
		protected void method_25426() {
			int cx = this.field_22789 / 2;
			int y = this.field_22790 / 2 - 55;

			kitIndex = CONFIG.kit.ordinal();

			// The handler is empty because cycling happens in method_25402, which tells left
			// clicks from right clicks.
			kitBtn = class_4185.method_46430(class_2561.method_43470(getKitText()), b -> {})
					.method_46434(cx - 110, y, 220, 20).method_46431();
			method_37063(kitBtn);

			delayField = new class_342(this.field_22793, cx - 110, y + 36, 100, 20, class_2561.method_43470(""));
			delayField.method_1852(String.valueOf(CONFIG.delayMs));
			delayField.method_1880(6);
			method_37063(delayField);

			autoStopBtn = class_4185.method_46430(class_2561.method_43470(getStopText()), b -> {
				// Writes CONFIG at once, so the change stays in memory even after Cancel, although
				// only Save writes it to disk.
				CONFIG.autoStopOnAccept = !CONFIG.autoStopOnAccept;
				b.method_25355(class_2561.method_43470(getStopText()));
			}).method_46434(cx - 110, y + 68, 220, 20).method_46431();
			method_37063(autoStopBtn);

			method_37063(class_4185.method_46430(class_2561.method_43470("§aСохранить"), b -> {
				CONFIG.kit = Kit.values()[kitIndex];
				// A non-numeric entry keeps the previous delay.
				CONFIG.delayMs = parseLong(delayField.method_1882(), CONFIG.delayMs);
				CONFIG.save();
				method_25419();
			}).method_46434(cx - 110, y + 100, 108, 20).method_46431());

			method_37063(class_4185.method_46430(class_2561.method_43470("§cОтмена"), b -> method_25419())
					.method_46434(cx + 2, y + 100, 108, 20).method_46431());
		}

		@Override
		public boolean method_25402(class_11909 click, boolean doubled) {
			// Button 0 cycles forward and button 1 backward, with wrap-around; e.g. with 9 kits,
			// backward from index 0 gives (0-1+9)%9 = 8, NETHERITE.
			if (kitBtn != null && kitBtn.method_25405(click.comp_4798(), click.comp_4799())) {
				if (click.method_74245() == 0) kitIndex = (kitIndex + 1) % Kit.values().length;
				else if (click.method_74245() == 1) kitIndex = (kitIndex - 1 + Kit.values().length) % Kit.values().length;
				kitBtn.method_25355(class_2561.method_43470(getKitText()));
				return true;
			}
			return super.method_25402(click, doubled);
		}

		private String getKitText() { return "§6Кит: §f" + Kit.values()[kitIndex].display; }
		private String getStopText() {
			return "§7Авто-стоп: " + (CONFIG.autoStopOnAccept ? "§aВКЛ" : "§cВЫКЛ");
		}

		@Override
		public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
			super.method_25394(context, mouseX, mouseY, delta);
			// Labels use the same offsets from cx and y as the widgets placed in method_25426, so
			// layout changes must be made in both places.
			int cx = this.field_22789 / 2;
			int y = this.field_22790 / 2 - 55;
			context.method_27534(this.field_22793,
					class_2561.method_43470("§l§eFenvaVik §f— §lНастройки"), cx, y - 20, 0xFFFFFFFF);
			context.method_27535(this.field_22793,
					class_2561.method_43470("§7Задержка:"), cx - 110, y + 26, 0xFFFFFFFF);
			context.method_27535(this.field_22793,
					class_2561.method_43470("мс"), cx - 5, y + 42, 0xFFFFFF55);
			context.method_27535(this.field_22793,
					class_2561.method_43470("§7Авто-выкл. когда противник принял:"), cx - 110, y + 58, 0xFFFFFFFF);
			context.method_27534(this.field_22793,
					class_2561.method_43470("§eF7 §7- старт/стоп  |  §e/aduel setup §7- настройки"), cx, y + 128, 0xFFAAAAAA);
		}

		@Override
		public void method_25419() {
			// Returns to the screen that opened this one rather than closing to none.
			if (this.field_22787 != null) this.field_22787.method_1507(parent);
		}

		private static long parseLong(String s, long def) {
			try { return Long.parseLong(s.trim()); } catch (Exception e) { return def; }
		}
	}
}
