/*
 * Gives Mod Menu's config button the setup screen through createConfigScreen, passing the parent
 * screen along.
 */
package com.fenvavik;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class FenvaVikModMenu implements ModMenuApi {

	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return FenvaVikClient::createConfigScreen;
	}
}
