package app.errors;

/**
 * Unlike IllegalStateException, this never reports a cause, and subclasses cannot change that.
 */
public class SealedStateException extends IllegalStateException {

	/**
	 * @return null (where NO exception chain!)
	 */
	@Override
	public final Throwable getCause() {
		return null;
	}

}
