// Stand-in for the game's client player: its profile, closing the open menu, and messages shown to it.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_746(GameProfile method_7334) {
	public void method_7346() {
		System.out.println("menu closed");
		class_310.method_1551().method_1507(null);
	}

	public void method_7353(class_2561 message, boolean overlay) {
		System.out.println((overlay ? "actionbar: " : "chat: ") + message.getString());
	}
}
