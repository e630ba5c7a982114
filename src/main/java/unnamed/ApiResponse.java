package unnamed;

/**
 * A wire protocol: the reads and writes that schemes and FieldSkipper use. Begin and end markers
 * default to writing and reading nothing.
 */
public abstract class ApiResponse {

	/**
	 * The kind of scheme a struct uses with this protocol.
	 */
	public Class<?> getSchemeType() {
		return StandardScheme.class;
	}

	public void writeStructBegin(StructInfo struct) throws ProtocolWriteException {
	}

	public void writeStructEnd() throws ProtocolWriteException {
	}

	public abstract void writeFieldBegin(FieldInfo field) throws ProtocolWriteException;

	public void writeFieldEnd() throws ProtocolWriteException {
	}

	public abstract void writeFieldStop() throws ProtocolWriteException;

	public abstract void writeLong(long value) throws ProtocolWriteException;

	public void readStructBegin() throws ApiException {
	}

	public void readStructEnd() throws ApiException {
	}

	public abstract FieldInfo readFieldBegin() throws ApiException;

	public void readFieldEnd() throws ApiException {
	}

	public abstract ContainerInfo readMapBegin() throws ApiException;

	public void readMapEnd() throws ApiException {
	}

	public abstract ContainerInfo readListBegin() throws ApiException;

	public void readListEnd() throws ApiException {
	}

	public abstract ContainerInfo readSetBegin() throws ApiException;

	public void readSetEnd() throws ApiException {
	}

	public abstract boolean readBool() throws ApiException;

	public abstract byte readByte() throws ApiException;

	public abstract short readShort() throws ApiException;

	public abstract int readInt() throws ApiException;

	public abstract long readLong() throws ApiException;

	public abstract double readDouble() throws ApiException;

	public abstract String readString() throws ApiException;
}
