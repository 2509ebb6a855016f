/*
 * Builds a 36-slot menu titled guiName with the three class icons at slots 10, 13 and 16;
 * MainStuffGuiEvent recognises the menu by that title and those slots.
 */
package com.lantanex.nmain.stuff;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class MainStuffGui {
    public static final String guiName = "§4§l请慎重选择游戏职业,否不得修改!";

    public void openGui(Player player) {
        Inventory inv = Bukkit.createInventory(null, 9 * 4, guiName);//创建玩家界面
        inv.setItem(10, MainStuffItemStack.getJianShi());
        inv.setItem(13, MainStuffItemStack.getGongJianShou());
        inv.setItem(16, MainStuffItemStack.getQiShi());
        player.openInventory(inv);//打开玩家界面
    }
}
