// Stand-in for Fabric API's client command manager: the literal words of client commands.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.LiteralArgumentBuilder;

public final class ClientCommandManager {
	public static LiteralArgumentBuilder literal(String name) { return new LiteralArgumentBuilder(name); }
}
