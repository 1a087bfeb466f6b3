// Stand-in for the game's text field: a line of text kept within its maximum length; typing appends to it.
package net.minecraft;

public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;

	public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
		this.x = x; this.y = y; this.width = width; this.height = height;
	}

	public void method_1852(String text) { this.text = text.length() > maxLength ? text.substring(0, maxLength) : text; }
	public void method_1880(int maxLength) { this.maxLength = maxLength; method_1852(text); }
	public String method_1882() { return text; }
	/**
	 * Appends at the end; the game inserts at the cursor.
	 */
	@Override void type(String typed) { method_1852(text + typed); }
	@Override public String toString() { return "field " + super.toString() + text; }
}
