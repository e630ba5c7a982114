package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ActivateMsgTest {
	private static ActivateMsg read(byte[] data, boolean tuple) throws ApiException {
		WireProtocol in = new WireProtocol(new RequestData(data));
		in.tuple = tuple;
		ActivateMsg msg = new ActivateMsg();
		msg.onSuccess(in);
		assertEquals(0, in.buf.remaining());
		return msg;
	}

	@Test
	public void tsSurvivesBothSchemes() throws ApiException {
		for (boolean tuple : new boolean[] { false, true }) {
			WireProtocol out = new WireProtocol();
			out.tuple = tuple;
			new ActivateMsg(1234567890123L).onFailure(out);
			assertEquals(tuple ? 8 : 12, out.bytes().length);
			ActivateMsg msg = read(out.bytes(), tuple);
			assertEquals(1234567890123L, msg.ts);
			assertTrue(msg.isTsSet());
		}
	}

	@Test
	public void unknownFieldsAreSkipped() throws ApiException {
		WireProtocol w = new WireProtocol();
		w.buf.put((byte) 11).putShort((short) 2).putInt(2).put("hi".getBytes());
		w.buf.put((byte) 12).putShort((short) 3)
				.put((byte) 15).putShort((short) 1).put((byte) 8).putInt(2).putInt(1).putInt(2)
				.put((byte) 13).putShort((short) 2).put((byte) 3).put((byte) 4).putInt(1).put((byte) 9).putDouble(1.5)
				.put((byte) 0);
		w.buf.put((byte) 14).putShort((short) 4).put((byte) 2).putInt(2).put((byte) 1).put((byte) 0);
		w.buf.put((byte) 6).putShort((short) 5).putShort((short) 9);
		w.buf.put((byte) 10).putShort((short) 1).putLong(7).put((byte) 0);
		assertEquals(7, read(w.bytes(), false).ts);
	}

	@Test
	public void dataWithoutTsIsRefused() {
		WireProtocol w = new WireProtocol();
		w.buf.put((byte) 8).putShort((short) 1).putInt(5).put((byte) 0);
		try {
			read(w.bytes(), false);
			fail();
		} catch (ApiException e) {
			assertTrue(e instanceof SerializationException);
		}
	}
}
