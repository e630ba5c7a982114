package unnamed;

public enum ActivateMsgField {
	TS((short) 1, "ts");

	public final short id;
	public final String fieldName;

	ActivateMsgField(short id, String fieldName) {
		this.id = id;
		this.fieldName = fieldName;
	}
}
