// Stand-in for the game's draw context: text is printed with its position instead of drawn; like the game, none with alpha 0.
package net.minecraft;

public class class_332 {
	private final StringBuilder out;
	public class_332(StringBuilder out) { this.out = out; }

	public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) { text("text centred at " + centerX + "," + y + " " + text.getString(), color); }
	public void method_27535(class_327 font, class_2561 text, int x, int y, int color) { text("text " + x + "," + y + " " + text.getString(), color); }
	private void text(String s, int color) { if (color >>> 24 != 0) line(s); }
	void line(String s) { out.append("\n  ").append(s); }
}
