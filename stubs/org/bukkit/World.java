// Stand-in for Bukkit's World.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;

public class World {
	public final List<EnderDragon> entities = new ArrayList<>();

	/**
	 * Always spawns an EnderDragon and returns nothing, unlike Bukkit.
	 */
	public void spawnEntity(Location location, EntityType type) {
		entities.add(new EnderDragon(this, location, null));
		System.out.println(type + " spawned at " + location);
	}
}
