package unnamed;

public class FieldSkipper {
	/**
	 * Reads past one value of the given wire type: 2 bool, 3 byte, 4 double, 6 short, 8 int,
	 * 10 long, 11 string, 12 struct, 13 map, 14 set, 15 list.
	 */
	public static void skip(ApiResponse prot, byte type) throws ApiException {
		switch (type) {
		case 2:
			prot.readBool();
			break;
		case 3:
			prot.readByte();
			break;
		case 4:
			prot.readDouble();
			break;
		case 6:
			prot.readShort();
			break;
		case 8:
			prot.readInt();
			break;
		case 10:
			prot.readLong();
			break;
		case 11:
			prot.readString();
			break;
		case 12:
			prot.readStructBegin();
			while (true) {
				FieldInfo field = prot.readFieldBegin();
				if (field.type == 0) {
					break;
				}
				skip(prot, field.type);
				prot.readFieldEnd();
			}
			prot.readStructEnd();
			break;
		case 13:
			ContainerInfo map = prot.readMapBegin();
			for (int i = 0; i < map.size; i++) {
				skip(prot, map.keyType);
				skip(prot, map.valueType);
			}
			prot.readMapEnd();
			break;
		case 14:
			ContainerInfo set = prot.readSetBegin();
			for (int i = 0; i < set.size; i++) {
				skip(prot, set.valueType);
			}
			prot.readSetEnd();
			break;
		case 15:
			ContainerInfo list = prot.readListBegin();
			for (int i = 0; i < list.size; i++) {
				skip(prot, list.valueType);
			}
			prot.readListEnd();
			break;
		default:
			throw new SerializationException("Unknown wire type " + type);
		}
	}
}
