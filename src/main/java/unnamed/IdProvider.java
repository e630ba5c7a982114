/*
 * Base for sources of the device id; subclasses supply the id and keep the given kind name.
 */
package unnamed;

/**
 * A source of the device's id, with the name of the kind of id it gives.
 */
public abstract class IdProvider {
	protected final String name;

	public IdProvider(String name) {
		this.name = name;
	}

	public abstract String getAndroidId();
}
