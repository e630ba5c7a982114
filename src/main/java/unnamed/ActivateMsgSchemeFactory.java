/*
 * Hands out a new ActivateMsgStandardScheme on every call, which ActivateMsg uses when a protocol
 * names the standard scheme.
 */
package unnamed;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

class ActivateMsgSchemeFactory implements SchemeFactory {
	public ActivateMsgStandardScheme create() {
		return new ActivateMsgStandardScheme();
	}

	@Override
	public IScheme getScheme() {
		return create();
	}
}
