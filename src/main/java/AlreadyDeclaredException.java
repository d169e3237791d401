/**
 * Thrown by SymFactory.putSym when a factory already holds a symbol of the same name.
 */
public class AlreadyDeclaredException extends RuntimeException {
    public AlreadyDeclaredException(String message) {
	super(message);
    }
}
