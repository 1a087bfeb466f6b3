// Stand-in for the game's draw context: text is printed with its position instead of drawn.
package net.minecraft;

public class class_332 {
	private final StringBuilder out;
	public class_332(StringBuilder out) { this.out = out; }

	public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) { line("text centred at " + centerX + "," + y + " " + text.getString()); }
	public void method_27535(class_327 font, class_2561 text, int x, int y, int color) { line("text " + x + "," + y + " " + text.getString()); }
	void line(String s) { out.append("\n  ").append(s); }
}
