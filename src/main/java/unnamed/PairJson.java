/*
 * Builds a NamedValue from a two-element JSON array string, e.g. ["a",3] gives name a and value 3.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

public class PairJson extends NamedValue {
	public PairJson() {
	}

	public PairJson(String jsonString) throws JSONException {
		JSONArray jsonArray = new JSONArray(jsonString);
		parseFrom(jsonArray);
	}

	private void parseFrom(JSONArray jsonArray) throws JSONException {
		setName(jsonArray.getString(0));
		// getInt throws JSONException when element 1 is missing or not a number.
		setValue(jsonArray.getInt(1));
	}
}
