// Stand-in for Fabric API's client command registration event.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;

public interface ClientCommandRegistrationCallback {
	Event<ClientCommandRegistrationCallback> EVENT = new Event<>(ls -> (dispatcher, access) -> ls.forEach(l -> l.register(dispatcher, access)));

	/**
	 * Untyped here; Fabric API passes CommandRegistryAccess.
	 */
	void register(CommandDispatcher dispatcher, Object registryAccess);
}
