/*
 * AWT event with the fixed id 5022 that carries one string from a given source.
 */
package unnamed;

import java.awt.AWTEvent;

public class StringEvent extends AWTEvent {

public StringEvent (Object source, String text) {
    super (source, 5022);
    this.text = text;
}
public String text;
}
