// Stand-in for the game's interaction manager: a slot click is sent to the server.
package net.minecraft;

public class class_636 {
	public void method_2906(int syncId, int slot, int button, class_1713 action, class_746 player) {
		// Only prints; no packet is sent.
		System.out.println("slot click: menu " + syncId + " slot " + slot + " button " + button);
	}
}
