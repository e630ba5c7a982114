/*
 * Supplies a new ActivateMsgTupleScheme on every getScheme call.
 */
package unnamed;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

class ActivateMsgTupleSchemeFactory implements SchemeFactory {
	@Override
	public IScheme getScheme() {
		return new ActivateMsgTupleScheme();
	}
}
