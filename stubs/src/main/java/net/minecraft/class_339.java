// Stand-in for the game's clickable widget: a labelled rectangle that takes the clicks within it.
package net.minecraft;

public abstract class class_339 {
	int x, y, width, height;
	class_2561 message;

	public boolean method_25405(double mouseX, double mouseY) {
		// Skips the game's active and visible checks.
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public void method_25355(class_2561 message) { this.message = message; }
	boolean method_25402(class_11909 click, boolean doubled) { return true; }
	void type(String text) {}
	@Override public String toString() { return x + "," + y + " " + width + "x" + height + " "; }
}
