// Stand-in for the game's connection to the server: the tab list, and the commands sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
	private final List<class_640> players = new ArrayList<>();
	public List<class_640> method_2880() { return players; }
	/**
	 * Prints instead of sending to the server.
	 */
	public void method_45730(String command) { System.out.println("sent /" + command); }
}
