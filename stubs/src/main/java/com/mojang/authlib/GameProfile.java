// Stand-in for authlib's game profile: a player's name.
package com.mojang.authlib;

public record GameProfile(String name) {}
