package unnamed;

/**
 * Thrown by hp.ov.session.Session when the web server gives no session description.
 */
public class NoSessionException extends Exception {
}
