// Stand-in for the game's chest menu handler: the sync id its clicks name.
package net.minecraft;

public class class_1707 {
	public final int field_7763;
	public class_1707(int syncId) { field_7763 = syncId; }
}
