package unnamed;

class ActivateMsgStandardScheme extends StandardScheme {
	/**
	 * Reads fields until a type-0 stop marker. Unknown ids, and ts with a type other than 10, are
	 * skipped.
	 */
	public void read(ApiResponse iprot, ActivateMsg struct) throws ApiException {
		iprot.readStructBegin();
		while (true) {
			FieldInfo schemeField = iprot.readFieldBegin();
			if (schemeField.type == 0) {
				break;
			}
			switch (schemeField.id) {
			case 1:
				if (schemeField.type == 10) {
					struct.ts = iprot.readLong();
					struct.setTsSet(true);
				} else {
					FieldSkipper.skip(iprot, schemeField.type);
				}
				break;
			default:
				FieldSkipper.skip(iprot, schemeField.type);
			}
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();

		// A missing ts fails the whole read, even if everything else parsed.
		if (!struct.isTsSet()) {
			throw new SerializationException("Required field 'ts' was not found in serialized data! Struct: " + struct.toString());
		}
		struct.validate();

	}

	@Override
	public void read(ApiResponse iprot, RequestCallback struct) throws ApiException {
		read(iprot, (ActivateMsg) struct);
	}

	/**
	 * Writes ts as field 1, followed by a stop marker.
	 */
	public void write(ApiResponse oprot, ActivateMsg struct) throws ProtocolWriteException {
		struct.validate();

		oprot.writeStructBegin(ActivateMsg.STRUCT_DESC);
		oprot.writeFieldBegin(ActivateMsg.TS_FIELD_DESC);
		oprot.writeLong(struct.ts);
		oprot.writeFieldEnd();
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public void write(ApiResponse oprot, RequestCallback struct) throws ProtocolWriteException {
		write(oprot, (ActivateMsg) struct);
	}
}
