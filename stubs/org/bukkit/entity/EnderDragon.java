// Stand-in for Bukkit's EnderDragon.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A class built directly here, whereas Bukkit's EnderDragon is an interface.
 */
public class EnderDragon extends LivingEntity {
	public EnderDragon(World world, Location location, Player killer) {
		super(world, location, killer);
	}
}
