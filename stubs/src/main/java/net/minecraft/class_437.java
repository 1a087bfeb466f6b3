// Stand-in for the game's screen: a title, widgets that take clicks and typed text, and a render that prints them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	private final class_2561 title;
	private final List<class_339> children = new ArrayList<>();
	private class_339 focused;
	public class_310 field_22787;
	public int field_22789, field_22790;
	public class_327 field_22793;

	protected class_437(class_2561 title) { this.title = title; }

	void method_25423(class_310 client, int width, int height) {
		// A new text renderer each time; the game's screen takes the client's.
		field_22787 = client; field_22789 = width; field_22790 = height; field_22793 = new class_327();
		children.clear();
		method_25426();
	}

	protected void method_25426() {}
	protected <T extends class_339> T method_37063(T widget) { children.add(widget); return widget; }

	public boolean method_25402(class_11909 click, boolean doubled) {
		for (class_339 w : children) {
			if (w.method_25405(click.comp_4798(), click.comp_4799())) { focused = w; return w.method_25402(click, doubled); }
		}
		return false;
	}

	public void type(String text) { if (focused != null) focused.type(text); }

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 w : children) context.line(w.toString());
	}

	public void method_25419() { field_22787.method_1507(null); }
	public class_2561 method_25440() { return title; }
}
