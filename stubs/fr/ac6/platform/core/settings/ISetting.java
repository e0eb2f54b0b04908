package fr.ac6.platform.core.settings;

/**
 * Stand-in for the platform's package setting: a value that can be read and changed.
 */
public interface ISetting {

	String getValue();

	void setValue(String value);
}
