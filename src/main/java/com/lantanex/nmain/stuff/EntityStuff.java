/*
 * Holds a named entry with an integer level and the name of the entry it is based on, as a plain
 * mutable value with getters, setters and no validation.
 */
package com.lantanex.nmain.stuff;

public class EntityStuff {
	private String StuffName;
	private int StuffLevel;
	private String BasisStuff;

	public EntityStuff(String stuffName, int StuffLevel, String basisStuff) {
		this.StuffName = stuffName;
		this.StuffLevel = StuffLevel;
		BasisStuff = basisStuff;
	}

	public String getStuffName() {
		return StuffName;
	}

	public void setStuffName(String stuffName) {
		StuffName = stuffName;
	}

	public int getStuffLevel() {
		return StuffLevel;
	}

	public void setStuffLevel(int stuffLevel) {
		StuffLevel = stuffLevel;
	}

	public String getBasisStuff() {
		return BasisStuff;
	}

	public void setBasisStuff(String basisStuff) {
		BasisStuff = basisStuff;
	}

}
