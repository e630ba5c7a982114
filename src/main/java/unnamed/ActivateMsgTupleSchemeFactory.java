package unnamed;

class ActivateMsgTupleSchemeFactory implements SchemeFactory {
	@Override
	public Scheme getScheme() {
		return new ActivateMsgTupleScheme();
	}
}
