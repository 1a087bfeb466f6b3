// Stand-in for Brigadier's command: what a literal runs; literal commands read nothing from their context.
package com.mojang.brigadier;

public interface Command { int run(Object context); }
