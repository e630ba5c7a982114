/*
 * Reads and writes ActivateMsg with Thrift's standard field-by-field encoding. Reading loops over
 * fields until the STOP marker, accepts ts only as id 1 with type I64, skips everything else, and
 * then rejects input that never supplied ts. Writing always emits ts followed by the stop marker.
 */
package unnamed;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.StandardScheme;

class ActivateMsgStandardScheme extends StandardScheme {
	public void read(TProtocol iprot, ActivateMsg struct) throws TException {
		iprot.readStructBegin();
		while (true) {
			TField schemeField = iprot.readFieldBegin();
			if (schemeField.type == TType.STOP) {
				break;
			}
			switch (schemeField.id) {
			case 1:
				// A field with id 1 but another type is skipped, so it does not count as setting
				// ts.
				if (schemeField.type == TType.I64) {
					struct.ts = iprot.readI64();
					struct.setTsSet(true);
				} else {
					TProtocolUtil.skip(iprot, schemeField.type);
				}
				break;
			default:
				// Unknown ids are skipped, so data carrying extra fields can still be read.
				TProtocolUtil.skip(iprot, schemeField.type);
			}
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();

		// The flag is tested only after the loop, so a missing ts fails once the whole struct is
		// consumed; the message shows whatever ts currently holds.
		if (!struct.isTsSet()) {
			throw new TProtocolException("Required field 'ts' was not found in serialized data! Struct: " + struct.toString());
		}
		struct.validate();

	}

	@Override
	public void read(TProtocol iprot, TBase struct) throws TException {
		read(iprot, (ActivateMsg) struct);
	}

	public void write(TProtocol oprot, ActivateMsg struct) throws TException {
		struct.validate();

		oprot.writeStructBegin(ActivateMsg.STRUCT_DESC);
		oprot.writeFieldBegin(ActivateMsg.TS_FIELD_DESC);
		// ts is written regardless of its set flag.
		oprot.writeI64(struct.ts);
		oprot.writeFieldEnd();
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public void write(TProtocol oprot, TBase struct) throws TException {
		write(oprot, (ActivateMsg) struct);
	}
}
