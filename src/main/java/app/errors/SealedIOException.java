package app.errors;

import java.io.IOException;

/**
 * getCause is final and always null, so no cause is ever reported.
 */
public class SealedIOException extends IOException {

	/**
	 * @return null (where NO exception chain!)
	 */
	@Override
	public final Throwable getCause() {
		return null;
	}

}
