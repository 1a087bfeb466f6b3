// Stand-in for the game's client (MinecraftClient): its player, connection, open screen and the client thread's tasks.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;

public class class_310 {
	private static class_310 instance;
	public class_746 field_1724;
	public class_437 field_1755;
	public class_636 field_1761 = new class_636();
	private final class_634 connection = new class_634();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public class_310(String player) {
		instance = this;
		field_1724 = new class_746(new GameProfile(player));
		connection.method_2880().add(new class_640(field_1724.method_7334()));
	}

	public static class_310 method_1551() { return instance; }
	public class_634 method_1562() { return connection; }
	public void execute(Runnable task) { tasks.add(task); }
	public void runTasks() { for (Runnable t; (t = tasks.poll()) != null; ) t.run(); }

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		// Sized at a fixed 320 by 240, where the game uses the scaled window size.
		if (screen != null) screen.method_25423(this, 320, 240);
	}
}
