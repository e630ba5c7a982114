package unnamed;

public class ValueMeta {
	public final byte type;

	public ValueMeta(byte type) {
		this.type = type;
	}
}
