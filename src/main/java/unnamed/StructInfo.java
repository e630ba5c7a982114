package unnamed;

/**
 * Header of a struct on the wire.
 */
public class StructInfo {
	public final String name;

	public StructInfo(String name) {
		this.name = name;
	}
}
