// Stand-in for Fabric Loader: the config folder under the working folder, and the entrypoints that fabric.mod.json names.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() { return INSTANCE; }
	public Path getConfigDir() { return Path.of("config").toAbsolutePath(); }

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> found = new ArrayList<>();
		ClassLoader loader = FabricLoader.class.getClassLoader();
		try {
			for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
				try (Reader r = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
					JsonArray names = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(key);
					if (names == null) continue;
					// Entries are read only as class names built by a no-argument constructor;
					// Fabric Loader also accepts adapter objects and field or method references.
					for (JsonElement name : names) found.add(type.cast(Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance()));
				}
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot load the " + key + " entrypoints", e);
		}
		return found;
	}
}
