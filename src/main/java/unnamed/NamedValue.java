/*
 * Holds a name and an int value, each set by its own setter.
 */
package unnamed;

public class NamedValue {
	String name;
	int value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
