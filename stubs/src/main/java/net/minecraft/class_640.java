// Stand-in for the game's tab-list entry: one online player's profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_640(GameProfile method_2966) {}
