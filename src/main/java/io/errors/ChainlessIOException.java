package io.errors;

import java.io.IOException;

/**
 * Its final getCause returns null, so stack traces never print a cause.
 */
public class ChainlessIOException extends IOException {

	/**
	 * @return null (there is no exception chain!)
	 */
	@Override
	public final Throwable getCause() {
		return null;
	}

}
