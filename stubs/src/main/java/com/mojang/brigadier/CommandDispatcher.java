// Stand-in for Brigadier's dispatcher: runs the command that the input's literal words name.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher {
	private final Map<String, LiteralArgumentBuilder> roots = new HashMap<>();

	public void register(LiteralArgumentBuilder command) { roots.put(command.literal, command); }

	/** Throws IllegalArgumentException when no command stands at the input's words. */
	public int execute(String input) {
		String[] words = input.trim().split(" +");
		LiteralArgumentBuilder node = roots.get(words[0]);
		for (int i = 1; node != null && i < words.length; i++) node = node.children.get(words[i]);
		if (node == null || node.command == null) throw new IllegalArgumentException("Unknown command: " + input);
		// Brigadier passes a CommandContext built from a source; here the context is null.
		return node.command.run(null);
	}
}
