// Stand-in for Mod Menu's API: a mod's factory for its config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi { ConfigScreenFactory<?> getModConfigScreenFactory(); }
