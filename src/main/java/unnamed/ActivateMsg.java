package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Message with one required field, ts (field id 1, type code 10).
 */
public class ActivateMsg implements RequestCallback, Serializable, Cloneable {
	static final StructInfo STRUCT_DESC = new StructInfo("ActivateMsg");

	static final FieldInfo TS_FIELD_DESC = new FieldInfo("ts", (byte) 10, (short) 1);

	/**
	 * Keyed by the protocol's scheme class. An unregistered scheme type gets null here, which
	 * fails with a NullPointerException.
	 */
	private static final Map<Class<?>, SchemeFactory> schemeFactories = new HashMap<Class<?>, SchemeFactory>();
	static {
		schemeFactories.put(StandardScheme.class, new ActivateMsgSchemeFactory());
		schemeFactories.put(TupleScheme.class, new ActivateMsgTupleSchemeFactory());
	}

	public long ts;

	/**
	 * Bit 0 records whether ts was assigned, since a primitive long cannot show that.
	 */
	private byte setFieldsBitfield = 0;

	public static final Map<ActivateMsgField, FieldMeta> metaDataMap;
	static {
		Map<ActivateMsgField, FieldMeta> tmpMap = new EnumMap<ActivateMsgField, FieldMeta>(ActivateMsgField.class);
		tmpMap.put(ActivateMsgField.TS, new FieldMeta("ts", (byte) 1, new ValueMeta((byte) 10)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMeta.register(ActivateMsg.class, metaDataMap);
	}

	public ActivateMsg() {
	}

	public ActivateMsg(long ts) {
		this();
		this.ts = ts;
		setTsSet(true);
	}

	@Override
	public void onFailure(ApiResponse oprot) throws ApiException {
		schemeFactories.get(oprot.getSchemeType()).getScheme().write(oprot, this);
	}

	@Override
	public void onSuccess(ApiResponse iprot) throws ApiException {
		schemeFactories.get(iprot.getSchemeType()).getScheme().read(iprot, this);
	}

	public void setTsSet(boolean value) {
		this.setFieldsBitfield = BitFlags.setBit(this.setFieldsBitfield, 0, value);
	}

	public boolean isTsSet() {
		return BitFlags.isBitSet(setFieldsBitfield, 0);
	}

	public void validate() {
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("ActivateMsg");
		sb.append("(");
		sb.append("ts:");
		sb.append(this.ts);
		sb.append(")");
		return sb.toString();
	}
}
