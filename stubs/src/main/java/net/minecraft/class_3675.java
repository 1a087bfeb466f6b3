// Stand-in for the game's input util: the key type, field_1668 a keyboard key.
package net.minecraft;

public class class_3675 {
	public enum class_307 { field_1668 }
}
