/*
 * Tuple encoding for ActivateMsg, in which reader and writer agree on exactly one i64 with no
 * presence bitset.
 */
package unnamed;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.scheme.TupleScheme;

/**
 * ts, the only field and a required one, as one long.
 */
class ActivateMsgTupleScheme extends TupleScheme {
	@Override
	public void read(TProtocol iprot, TBase struct) throws TException {
		ActivateMsg msg = (ActivateMsg) struct;
		msg.ts = iprot.readI64();
		// Marks ts as set, since the tuple form gives no other sign that the field arrived.
		msg.setTsSet(true);
	}

	@Override
	public void write(TProtocol oprot, TBase struct) throws TException {
		oprot.writeI64(((ActivateMsg) struct).ts);
	}
}
