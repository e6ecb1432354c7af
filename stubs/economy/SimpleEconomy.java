// Stand-in for an economy plugin that Vault hooks: balances kept in memory.
package economy;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;

public class SimpleEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public double getBalance(String name) {
		return balances.getOrDefault(name, 0.0);
	}

	@Override
	public EconomyResponse depositPlayer(Player player, double amount) {
		if (amount < 0) {
			return new EconomyResponse(false);
		}
		balances.merge(player.getName(), amount, Double::sum);
		return new EconomyResponse(true);
	}
}
