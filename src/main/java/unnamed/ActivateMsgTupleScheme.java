package unnamed;

/**
 * ts, the only field and a required one, as one long.
 */
class ActivateMsgTupleScheme extends TupleScheme {
	@Override
	public void read(ApiResponse iprot, RequestCallback struct) throws ApiException {
		ActivateMsg msg = (ActivateMsg) struct;
		msg.ts = iprot.readLong();
		msg.setTsSet(true);
	}

	@Override
	public void write(ApiResponse oprot, RequestCallback struct) throws ProtocolWriteException {
		oprot.writeLong(((ActivateMsg) struct).ts);
	}
}
