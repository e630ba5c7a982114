package unnamed;

/**
 * Header of a field on the wire: its wire type (0 marks the end of a struct) and its id.
 */
public class FieldInfo {
	public final String name;
	public final byte type;
	public final short id;

	public FieldInfo(String name, byte type, short id) {
		this.name = name;
		this.type = type;
		this.id = id;
	}
}
