/*
 * Holds one required 64-bit value, ts, as an Apache Thrift struct and serializes it through
 * whichever scheme the protocol names. write and read look the protocol's scheme class up in a
 * static map and delegate to a scheme built by the matching factory, such as
 * ActivateMsgStandardScheme. A one-byte bitfield records whether ts has been assigned, apart from
 * its value, so a ts of 0 can be told from an unset one. Copying, clearing, comparison and the
 * reader's required-field check all consult it.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class ActivateMsg implements TBase<ActivateMsg, ActivateMsgField>, Serializable, Cloneable {
	static final TStruct STRUCT_DESC = new TStruct("ActivateMsg");

	static final TField TS_FIELD_DESC = new TField("ts", TType.I64, (short) 1);

	/**
	 * Keyed by the scheme class a protocol reports, so write and read pick the standard or tuple
	 * encoding without inspecting the protocol further.
	 */
	private static final Map<Class<?>, SchemeFactory> schemeFactories = new HashMap<Class<?>, SchemeFactory>();
	static {
		schemeFactories.put(StandardScheme.class, new ActivateMsgSchemeFactory());
		schemeFactories.put(TupleScheme.class, new ActivateMsgTupleSchemeFactory());
	}

	public long ts;

	/**
	 * Bit 0 is the set flag for ts; no other bit is used.
	 */
	private byte setFieldsBitfield = 0;

	public static final Map<ActivateMsgField, FieldMetaData> metaDataMap;
	static {
		Map<ActivateMsgField, FieldMetaData> tmpMap = new EnumMap<ActivateMsgField, FieldMetaData>(ActivateMsgField.class);
		// Declares ts as required, id 1, type I64, and registers the map globally under this class
		// for Thrift's metadata lookups.
		tmpMap.put(ActivateMsgField.TS, new FieldMetaData("ts", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.I64)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(ActivateMsg.class, metaDataMap);
	}

	public ActivateMsg() {
	}

	public ActivateMsg(long ts) {
		this();
		this.ts = ts;
		// Marks ts as set even when the value is 0.
		setTsSet(true);
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		schemeFactories.get(oprot.getScheme()).getScheme().write(oprot, this);
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		schemeFactories.get(iprot.getScheme()).getScheme().read(iprot, this);
	}

	public void setTsSet(boolean value) {
		this.setFieldsBitfield = EncodingUtils.setBit(this.setFieldsBitfield, 0, value);
	}

	public boolean isTsSet() {
		return EncodingUtils.testBit(setFieldsBitfield, 0);
	}

	@Override
	public ActivateMsgField fieldForId(int fieldId) {
		// Only id 1 maps to a field; any other id yields null.
		return fieldId == ActivateMsgField.TS.id ? ActivateMsgField.TS : null;
	}

	@Override
	public boolean isSet(ActivateMsgField field) {
		// The field argument is ignored because ts is the only field; likewise getFieldValue
		// returns the boxed ts whether or not it is set.
		return isTsSet();
	}

	@Override
	public Object getFieldValue(ActivateMsgField field) {
		return ts;
	}

	@Override
	public void setFieldValue(ActivateMsgField field, Object value) {
		// A null value clears the set flag but leaves the old ts in place.
		if (value != null) {
			ts = (Long) value;
		}
		setTsSet(value != null);
	}

	@Override
	public ActivateMsg deepCopy() {
		ActivateMsg copy = new ActivateMsg();
		copy.ts = ts;
		// The bitfield is copied as is, so an unset ts stays unset in the copy.
		copy.setFieldsBitfield = setFieldsBitfield;
		return copy;
	}

	@Override
	public void clear() {
		setTsSet(false);
		ts = 0;
	}

	@Override
	public int compareTo(ActivateMsg other) {
		// An unset ts sorts before a set one; with equal flags the values decide, e.g. ts 5
		// against 9 gives a negative result.
		int bySet = Boolean.compare(isTsSet(), other.isTsSet());
		return bySet != 0 ? bySet : Long.compare(ts, other.ts);
	}

	/**
	 * No checks here; the required-ts rule is enforced by the standard scheme after reading.
	 */
	public void validate() {
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("ActivateMsg");
		sb.append("(");
		sb.append("ts:");
		// Prints ts even when unset, showing 0 or the last value held.
		sb.append(this.ts);
		sb.append(")");
		return sb.toString();
	}
}
