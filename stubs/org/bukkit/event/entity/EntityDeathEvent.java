// Stand-in for Bukkit's EntityDeathEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/**
 * Holds only the entity, unlike Bukkit's event, which also carries drops and experience.
 */
public record EntityDeathEvent(LivingEntity entity) {
	public LivingEntity getEntity() {
		return entity;
	}
}
