// Stand-in for the game's button; it is its own builder. A left click presses it.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 extends class_339 {
	private final Consumer<class_4185> onPress;

	private class_4185(class_2561 message, Consumer<class_4185> onPress) {
		this.message = message;
		this.onPress = onPress;
	}

	public static class_4185 method_46430(class_2561 message, Consumer<class_4185> onPress) { return new class_4185(message, onPress); }
	public class_4185 method_46434(int x, int y, int width, int height) {
		this.x = x; this.y = y; this.width = width; this.height = height;
		return this;
	}
	public class_4185 method_46431() { return this; }

	@Override boolean method_25402(class_11909 click, boolean doubled) {
		// Fires even when the button is inactive or hidden, unlike the game's button.
		if (click.method_74245() == 0) onPress.accept(this);
		return true;
	}
	@Override public String toString() { return "button " + super.toString() + message.getString(); }
}
