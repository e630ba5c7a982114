/*
 * Thrift field id for ActivateMsg's single field, ts, with id 1; both getters return the
 * constructor values.
 */
package unnamed;

import org.apache.thrift.TFieldIdEnum;

public enum ActivateMsgField implements TFieldIdEnum {
	TS((short) 1, "ts");

	public final short id;
	public final String fieldName;

	ActivateMsgField(short id, String fieldName) {
		this.id = id;
		this.fieldName = fieldName;
	}

	@Override
	public short getThriftFieldId() {
		return id;
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}
}
