/*
 * Abstract model base whose constructors do nothing; the JSONObject constructor ignores its
 * argument.
 */
package unnamed;

import org.json.JSONObject;

public abstract class BaseJsonModel {

	public BaseJsonModel() {

	}

	public BaseJsonModel(JSONObject obj) {

	}

}
