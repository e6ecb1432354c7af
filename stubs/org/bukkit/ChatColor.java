// Stand-in for Bukkit's colours: the stand-in console shows none.
package org.bukkit;

public enum ChatColor {
	BLACK, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, WHITE;

	@Override
	public String toString() {
		return "";
	}
}
