package chained.errors;

/**
 * Its final getCause returns null for this class and every subclass.
 */
public class ChainlessException extends Exception {

	/**
	 * @return null (there is no exception chain!)
	 */
	@Override
	public final Throwable getCause() {
		return null;
	}

}
