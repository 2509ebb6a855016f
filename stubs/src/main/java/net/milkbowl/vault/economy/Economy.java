// Stand-in for Vault's Economy service: one balance per player name.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Economy {
    private final Map<String, Double> balances = new ConcurrentHashMap<>();

    public double getBalance(String playerName) {
        return balances.getOrDefault(playerName, 0.0);
    }

    /** Refused (false, nothing taken) when the balance is short. */
    public boolean withdrawPlayer(String playerName, double amount) {
        if (getBalance(playerName) < amount) {
            return false;
        }
        balances.put(playerName, getBalance(playerName) - amount);
        return true;
    }

    public boolean depositPlayer(String playerName, double amount) {
        balances.put(playerName, getBalance(playerName) + amount);
        return true;
    }
}
