/*
 * Round-trip tests of the Thrift struct ActivateMsg, whose single field ts is written and read
 * under the standard (binary) and tuple schemes. read() decodes a byte array and insists every
 * byte was consumed, and bytes() trims the memory buffer to what was written. Hand-written binary
 * data shows that unknown or mistyped fields are skipped and that a missing ts is refused.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TMemoryInputTransport;
import org.apache.thrift.transport.TTransport;
import org.junit.Test;

public class ActivateMsgTest {
	private static TProtocol protocol(TTransport transport, boolean tuple) {
		// Thrift picks the tuple scheme when the protocol is a TTupleProtocol and the standard
		// scheme otherwise.
		return tuple ? new TTupleProtocol(transport) : new TBinaryProtocol(transport);
	}

	private static ActivateMsg read(byte[] data, boolean tuple) throws TException {
		TMemoryInputTransport in = new TMemoryInputTransport(data);
		ActivateMsg msg = new ActivateMsg();
		msg.read(protocol(in, tuple));
		// Checks that decoding ends exactly where the data does.
		assertEquals(0, in.getBytesRemainingInBuffer());
		return msg;
	}

	private static byte[] bytes(TMemoryBuffer out) {
		// getArray() returns the whole backing array, which can be longer than what was written.
		return Arrays.copyOf(out.getArray(), out.length());
	}

	@Test
	public void tsSurvivesBothSchemes() throws TException {
		for (boolean tuple : new boolean[] { false, true }) {
			TMemoryBuffer out = new TMemoryBuffer(32);
			new ActivateMsg(1234567890123L).write(protocol(out, tuple));
			// the standard scheme adds a field header and a stop marker, the tuple scheme only the value
			assertEquals(tuple ? 6 : 12, out.length());
			ActivateMsg msg = read(bytes(out), tuple);
			assertEquals(1234567890123L, msg.ts);
			assertTrue(msg.isTsSet());
		}
	}

	@Test
	public void unknownFieldsAndTsOfAnotherTypeAreSkipped() throws TException {
		TMemoryBuffer out = new TMemoryBuffer(32);
		TProtocol w = new TBinaryProtocol(out);
		// The binary protocol writes nothing for struct or field ends, so these calls alone make
		// valid struct bytes.
		w.writeFieldBegin(new TField("", TType.STRING, (short) 2));
		w.writeString("hi");
		w.writeFieldBegin(new TField("", TType.I32, (short) 1));
		w.writeI32(5);
		// Field 1 comes first as an i32, which must be skipped, then as the i64 ts, which is kept:
		// 7.
		w.writeFieldBegin(new TField("", TType.I64, (short) 1));
		w.writeI64(7);
		w.writeFieldStop();
		assertEquals(7, read(bytes(out), false).ts);
	}

	@Test
	public void dataWithoutTsIsRefused() throws TException {
		TMemoryBuffer out = new TMemoryBuffer(32);
		TProtocol w = new TBinaryProtocol(out);
		w.writeFieldBegin(new TField("", TType.I32, (short) 1));
		w.writeI32(5);
		w.writeFieldStop();
		try {
			read(bytes(out), false);
			fail();
		} catch (TProtocolException e) {
			// The required-field check names ts in its message.
			assertTrue(e.getMessage().contains("'ts'"));
		}
	}
}
