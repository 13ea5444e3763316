package unnamed;

/**
 * This client's protocol version and capability, sent in every value list. The peer's are kept
 * on the channel.
 */
public class Header {

    public static int getCurrentVersion() {
	return 6;
    }

    public static int getDefaultVersion() {
	return 1;
    }
}
