package unnamed;

/**
 * Each getScheme call returns a new scheme.
 */
class ActivateMsgSchemeFactory implements SchemeFactory {
	public ActivateMsgStandardScheme create() {
		return new ActivateMsgStandardScheme();
	}

	@Override
	public Scheme getScheme() {
		return create();
	}
}
