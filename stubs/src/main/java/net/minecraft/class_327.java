// Stand-in for the game's text renderer; the draw context prints text instead.
package net.minecraft;

public class class_327 {}
