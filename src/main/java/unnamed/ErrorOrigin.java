/*
 * The two origin values an ErrorBase can carry, LEGIT and ALIEN.
 */
package unnamed;

public enum ErrorOrigin {
	LEGIT, ALIEN
}
