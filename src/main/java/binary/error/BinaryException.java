/*
 * Checked exception type that adds nothing to what it inherits from Exception.
 */
package binary.error;

public class BinaryException extends Exception {

}
