/*
 * Subtype of ChainlessException, so getCause always returns null; it adds no members.
 */
package chained.errors;

public class ChainlessNoticeException extends ChainlessException {

}
