// Stand-in for Brigadier's literal builder: a word, the words that may follow it, and what it runs.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

public class LiteralArgumentBuilder {
	final String literal;
	final Map<String, LiteralArgumentBuilder> children = new HashMap<>();
	Command command;

	public LiteralArgumentBuilder(String literal) { this.literal = literal; }
	/**
	 * A repeated literal replaces the old child; Brigadier merges them.
	 */
	public LiteralArgumentBuilder then(LiteralArgumentBuilder child) { children.put(child.literal, child); return this; }
	public LiteralArgumentBuilder executes(Command command) { this.command = command; return this; }
}
