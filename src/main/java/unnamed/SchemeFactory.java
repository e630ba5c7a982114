package unnamed;

public interface SchemeFactory {
	Scheme getScheme();
}
