package unnamed;

/**
 * Header of a map, list or set on the wire. keyType is used by maps only.
 */
public class ContainerInfo {
	public final byte keyType;
	public final byte valueType;
	public final int size;

	public ContainerInfo(byte keyType, byte valueType, int size) {
		this.keyType = keyType;
		this.valueType = valueType;
		this.size = size;
	}
}
