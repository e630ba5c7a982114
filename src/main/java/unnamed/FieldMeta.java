package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description of a struct's field: name, requirement (1 required) and value type.
 */
public class FieldMeta {
	private static final Map<Class<?>, Map<?, FieldMeta>> structMaps = new ConcurrentHashMap<Class<?>, Map<?, FieldMeta>>();

	public final String name;
	public final byte requirement;
	public final ValueMeta valueMeta;

	public FieldMeta(String name, byte requirement, ValueMeta valueMeta) {
		this.name = name;
		this.requirement = requirement;
		this.valueMeta = valueMeta;
	}

	public static void register(Class<?> struct, Map<?, FieldMeta> map) {
		structMaps.put(struct, map);
	}
}
