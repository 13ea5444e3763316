/*
 * Checked exception for rule expression errors, with or without a message.
 */
package unnamed;

public class ExpressionException extends Exception {

    public ExpressionException() { 
        super();
    }

    public ExpressionException(String msg) {
        super(msg);
    }
}
