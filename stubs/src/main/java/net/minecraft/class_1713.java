// Stand-in for the game's slot action type; field_7794 picks up.
package net.minecraft;

public enum class_1713 { field_7794 }
