package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The wire string (type 3): its byte length, -1 for null, then the bytes in the encoding set for
 * all sessions, UTF-8 when none or an unknown one is set.
 */
public class TextValue extends Value {
    public static String encoding = null;
    public String value;

    public static void setEncoding(String name) {
	encoding = name;
    }

    private static Charset charset() {
	try {
	    return Charset.forName(encoding);
	} catch (Exception e) {
	    return StandardCharsets.UTF_8;
	}
    }

    public TextValue(String s) {
	value = s;
    }

    public TextValue(MsgChannel mc) {
	int n = mc.receiveInt();
	if (n >= 0)
	    value = new String(mc.receiveBytes(n), charset());
    }

    public String getValue() {
	return value;
    }

    public int getType() {
	return 3;
    }

    public void write(MsgChannel mc) {
	if (value == null) {
	    mc.sendInt(-1);
	} else {
	    byte[] b = value.getBytes(charset());
	    mc.sendInt(b.length);
	    mc.sendBytes(b);
	}
    }
}
