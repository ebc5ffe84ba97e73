/*
 * Holds the locale and sound flag as one value that BaseBeanStorage reads and writes together.
 */
package com.mirator.utils.beans;

public class AppSettings {
	private String locale;
	private boolean sound;
	
	public AppSettings(String locale, boolean sound) {
		super();
		this.locale = locale;
		this.sound = sound;
	}
	
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public boolean isSound() {
		return sound;
	}
}
