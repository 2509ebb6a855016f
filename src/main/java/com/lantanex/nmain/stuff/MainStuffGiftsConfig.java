/*
 * Stores each class's starter gift items in stuffgifts.yml in the plugin data folder. Under a mark
 * name, the key <mark>.count holds the number of items, and <mark>.items.count0 up to count-1 each
 * hold one ItemStack. addItem writes the held item at the next index and raises the count;
 * getGritsItems hands out copies of every stored item; getItemInfo lists them. The static file and
 * eFile are set only by the constructor through isExistsCreate, so an instance must exist before
 * the static methods run, and each write saves the file at once.
 */
package com.lantanex.nmain.stuff;

import com.lantanex.nmain.Nmain;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MainStuffGiftsConfig {

    public final static String fileName = "stuffgifts.yml";//文件名
    public static File file = null;//文件对象
    public static FileConfiguration eFile = null;//装备文件
    public Nmain nmain = null;

    public MainStuffGiftsConfig(Nmain nmain) {
        this.nmain = nmain;
        isExistsCreate();
    }

    /**
     * 给予玩家职业礼包中的物品
     *
     * @param player   玩家
     * @param markName 标识特征
     */
    public static void getGritsItems(Player player, String markName) {
        // getInt returns 0 when the mark has no count key, so an unknown mark takes the
        // no-contents message.
        int count = getItemNumber(markName);
        String dispName = MainStuff.StuffList.get(markName);
        if (count == 0) {
            player.sendMessage("§c[§4§l系统§c] §c" + dispName + "并没有放入礼包内容");
            return;
        }
        for (int i = 0; i < count; i++) {
            // Each stored stack is cloned so the player receives a separate object from the one
            // held in eFile.
            ItemStack itemStack = eFile.getItemStack(markName + ".items.count" + i).clone();
            player.getInventory().addItem(itemStack);
        }

    }

    /**
     * 得到储存的item数量
     *
     * @param markName 标识特征
     */
    public static int getItemNumber(String markName) {
        return eFile.getInt(markName + ".count");
    }

    public static void saveFile() {
        try {
            eFile.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加手持物品到文件中
     *
     * @param player   玩家
     * @param markName 标识特征
     */
    public void addItem(Player player, String markName) {
        // The current count is the next free index: with count 2 the item is stored at
        // items.count2 and the count becomes 3. The file is saved once for the item and again for
        // the count.
        int count = getItemNumber(markName);
        ItemStack itemStack = player.getInventory().getItemInMainHand().clone();

        eFile.set(markName + ".items.count" + count, itemStack);
        saveFile();

        setItemCount(markName, count + 1);

        player.sendMessage("§c[§4§l系统§c] §c存储成功");
    }

    public void getItemInfo(Player player, String markName) {
        int count = getItemNumber(markName);
        String dispName = MainStuff.StuffList.get(markName);

        if (count == 0) {
            player.sendMessage("§c[§4§l系统§c] §c" + dispName + "并没有放入礼包内容");
        } else {
            player.sendMessage("§c[§4§l系统§c] §c" + dispName + "礼包内容如下,共有" + count + "件物品");
        }

        for (int i = 0; i < count; i++) {
            ItemStack itemStack = eFile.getItemStack(markName + ".items.count" + i);
            // An empty hand is stored as AIR, which has no meta; its type is shown instead.
            player.sendMessage("§c[§4§l系统§c] §c" + i + ": " + (itemStack.getItemMeta() == null ? itemStack.getType() : itemStack.getItemMeta().getDisplayName()));
        }
    }

    /**
     * 设置item数量
     *
     * @param markName 标识特征
     * @param count    数量
     */
    public void setItemCount(String markName, int count) {
        eFile.set(markName + ".count", count);
        saveFile();
    }

    /**
     * 是否此文件存在? 不存在则创建
     */
    public void isExistsCreate() {
        // A missing file is created empty, and loading an empty file yields an empty configuration
        // in which every count reads 0.
        file = new File(nmain.getDataFolder(), fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
            }
        }

        eFile = YamlConfiguration.loadConfiguration(file);
    }


}
