package com.lantanex.Configuration;

import com.lantanex.Configuration.entity.SuitEntity;
import com.lantanex.nmain.Nmain;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SuitConfig {	
	public  HashMap<String,HashMap<Long,SuitEntity>> suitLore = new HashMap<>();
	public Nmain nmain = null;
	public File file;
	public FileConfiguration Efile;

	public SuitConfig(Nmain nmain) {
		this.nmain = nmain;
		file = new File(nmain.getDataFolder(), "SuitConfig.yml");
			if (!file.exists())
				try {
					file.createNewFile();
				} catch (Exception e) {
				}
			Efile = YamlConfiguration.loadConfiguration(file);
			init();
	}
	
	/**
	 * Prints every suit and level to stdout, then writes the file back unchanged.
	 */
	public void printSuits() {
		for(String s:suitLore.keySet()) {
			System.out.println(s);
			HashMap<Long, SuitEntity> levels = suitLore.get(s);
			for(Long l:levels.keySet()) {
				System.out.println(l);
				System.out.println(levels.get(l).infoLore.toString());
				System.out.println("-----");
			}
		}
		SaveFile();
	}
	
	/**
	 * Reads only keys exactly two levels deep ("name.level") and skips all others. The second part
	 * must parse as a long, or parsing throws; entries with no value after a ":" are skipped, as
	 * such lore lines are. For example, key "A.3" with entry "hp:10" gives
	 * suitLore["A"][3].infoLore["hp"] = "10".
	 */
	public void init() {
		Set<String> keys = Efile.getKeys(true);
		for(String key:keys) {
			if(key.split("\\.").length == 2) {
				List<String> ls = Efile.getStringList(key);
				HashMap<Long, SuitEntity> hs = suitLore.get(key.split("\\.")[0]);
				long dj = Long.parseLong(key.split("\\.")[1]);
				if(hs==null) {
					hs = new HashMap<>();
				}
				SuitEntity suitEntity = hs.get(dj);
				if(suitEntity == null) suitEntity = new SuitEntity();
				for(String s:ls) {
					// Only the text between the first and second ":" becomes the value, and
					// anything after a second ":" is dropped.
					if(s.split(":").length < 2) continue;
					String name = s.split(":")[0];
					String value = s.split(":")[1];
					suitEntity.infoLore.put(name, value);
				}
				hs.put(dj, suitEntity);
				suitLore.put(key.split("\\.")[0], hs);
			}
		}
	}
	
	public void SaveFile(){
		try {
			Efile.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
