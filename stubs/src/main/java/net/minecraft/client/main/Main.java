// Stand-in for the game's start: joins as the player its argument names, loads the client mods as Fabric would, then runs
// 20 ticks a second while it takes one action a line from standard input (the README lists them) and prints what happens.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_1707;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_476;
import net.minecraft.class_640;

public class Main {
	private static boolean running = true;
	private static int menus = 0;
	private static String shown = "screen: none";

	/**
	 * The game's main parses launch options and opens a window; this one takes an optional player
	 * name, Player by default, and reads actions from standard input.
	 */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		run(args.length > 0 ? args[0] : "Player", new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public static void run(String player, BufferedReader input) throws InterruptedException {
		class_310 client = new class_310(player);
		for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
		CommandDispatcher commands = new CommandDispatcher();
		ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
		new Thread(() -> read(client, commands, input)).start();
		while (running) {
			client.runTasks();
			ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
			show(client.field_1755);
			Thread.sleep(50);
		}
	}

	private static void read(class_310 client, CommandDispatcher commands, BufferedReader input) {
		try {
			for (String line; (line = input.readLine()) != null && !line.equals("quit"); ) {
				String action = line.trim();
				if (action.startsWith("wait ")) Thread.sleep(Long.parseLong(action.substring(5)));
				else if (!action.isEmpty()) client.execute(() -> act(client, commands, action));
			}
		} catch (Exception e) {
			System.out.println("input stopped: " + e);
		}
		client.execute(() -> running = false);
	}

	private static void act(class_310 client, CommandDispatcher commands, String line) {
		String word = line.split(" ")[0], rest = line.substring(word.length()).trim();
		class_437 screen = client.field_1755;
		try {
			switch (word) {
				case "join" -> client.method_1562().method_2880().add(new class_640(new GameProfile(rest)));
				case "leave" -> client.method_1562().method_2880().removeIf(e -> e.method_2966().name().equals(rest));
				case "key" -> class_304.press(Integer.parseInt(rest));
				case "msg" -> ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(rest), false);
				case "menu" -> client.method_1507(new class_476(new class_1707(++menus), class_2561.method_43470(rest)));
				case "click" -> {
					String[] a = rest.split(" +");
					screen.method_25402(new class_11909(Double.parseDouble(a[0]), Double.parseDouble(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0), false);
				}
				case "type" -> screen.type(rest);
				case "esc" -> screen.method_25419();
				case "modmenu" -> {
					for (ModMenuApi mod : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) client.method_1507(mod.getModConfigScreenFactory().create(screen));
				}
				default -> {
					if (!line.startsWith("/")) throw new IllegalArgumentException("unknown action");
					try { commands.execute(line.substring(1)); } catch (IllegalArgumentException e) { client.method_1562().method_45730(line.substring(1)); }
				}
			}
		} catch (RuntimeException e) {
			System.out.println("cannot do '" + line + "': " + e);
		}
		show(client.field_1755);
	}

	/** Prints the open screen when it is not as last printed. */
	private static void show(class_437 screen) {
		StringBuilder out = new StringBuilder("screen: " + (screen == null ? "none" : screen.method_25440().getString()));
		if (screen != null) screen.method_25394(new class_332(out), 0, 0, 0);
		if (!out.toString().equals(shown)) System.out.println(shown = out.toString());
	}
}
