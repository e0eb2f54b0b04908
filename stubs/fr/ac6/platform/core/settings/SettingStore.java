package fr.ac6.platform.core.settings;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the platform's setting store: the package's settings, by id.
 */
public class SettingStore {

	private final Map<String, ISetting> mapInternalSettings = new TreeMap<String, ISetting>();

	/**
	 * Adds or replaces a setting; the modules plug-in only adds "internal" ones.
	 */
	public void addNewSetting(String id, String name, String value, String type) {
		this.mapInternalSettings.put(id, new Setting(value));
	}

	public Map<String, ISetting> getMapInternalSettings() {
		return this.mapInternalSettings;
	}

	/** Returns the setting, or null when there is none of that id. */
	public ISetting getSetting(String id) {
		return this.mapInternalSettings.get(id);
	}

	public String getValue(String id) {
		return this.getValue(id, null);
	}

	/** Returns the setting's value, or defaultValue when there is none of that id. */
	public String getValue(String id, String defaultValue) {
		ISetting setting = this.getSetting(id);
		return setting == null ? defaultValue : setting.getValue();
	}

	private static class Setting implements ISetting {

		private String value;

		Setting(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
