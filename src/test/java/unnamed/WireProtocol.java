package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Test protocol: field = type byte + short id, stop = 0, containers = type byte(s) + int size,
 * string = int length + UTF-8.
 */
class WireProtocol extends ApiResponse {
	final ByteBuffer buf;
	boolean tuple;

	WireProtocol() {
		buf = ByteBuffer.allocate(256);
	}

	WireProtocol(RequestData data) {
		buf = ByteBuffer.wrap(data.readAllBytes());
	}

	byte[] bytes() {
		return Arrays.copyOf(buf.array(), buf.position());
	}

	@Override public Class<?> getSchemeType() { return tuple ? TupleScheme.class : super.getSchemeType(); }
	@Override public void writeFieldBegin(FieldInfo f) { buf.put(f.type).putShort(f.id); }
	@Override public void writeFieldStop() { buf.put((byte) 0); }
	@Override public void writeLong(long v) { buf.putLong(v); }
	@Override public FieldInfo readFieldBegin() { byte t = buf.get(); return new FieldInfo("", t, t == 0 ? 0 : buf.getShort()); }
	@Override public ContainerInfo readMapBegin() { return new ContainerInfo(buf.get(), buf.get(), buf.getInt()); }
	@Override public ContainerInfo readListBegin() { return new ContainerInfo((byte) 0, buf.get(), buf.getInt()); }
	@Override public ContainerInfo readSetBegin() { return readListBegin(); }
	@Override public boolean readBool() { return buf.get() != 0; }
	@Override public byte readByte() { return buf.get(); }
	@Override public short readShort() { return buf.getShort(); }
	@Override public int readInt() { return buf.getInt(); }
	@Override public long readLong() { return buf.getLong(); }
	@Override public double readDouble() { return buf.getDouble(); }
	@Override public String readString() {
		byte[] b = new byte[buf.getInt()];
		buf.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
