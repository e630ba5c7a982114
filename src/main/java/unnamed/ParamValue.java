/*
 * Setting one kind of value clears the other, so at most one field is non-null, and isSet reports
 * whether either kind was set.
 */
package unnamed;

/**
 * An event parameter holding either a string or a long.
 */
public class ParamValue {
	String stringValue;
	Long longValue;

	public void setStringValue(String value) {
		stringValue = value;
		longValue = null;
	}

	public void setLongValue(long value) {
		longValue = value;
		stringValue = null;
	}

	public boolean isSet() {
		return stringValue != null || longValue != null;
	}
}
