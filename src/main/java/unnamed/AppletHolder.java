package unnamed;

import hp.ov.jovw.Jovw;

import java.applet.Applet;

/**
 * This class handles an applet component. Since a java
 * applet is a special element we just 'hold' the reference to this applet.
 * We do not add it to either the viewport or the workport.
 */
public class AppletHolder implements PresenterView {
	/**
	 * Holds a reference to the applet's class.
	 */
	public Class appletClass;
	/**
	 * Holds a reference to the applet instance.
	 */
	public Applet applet;
	/**
	 * Holds the current element list.
	 */
	public ElementList elements;

	/**
	 * Constructor
	 */
	public AppletHolder(String className) {
		// On failure the error is printed and applet stays null; SubmapFrame.showCustomPanel then
		// keeps its current view, as setVisible and insert need the applet.
		try {
			appletClass = java.lang.Class.forName(className);
			applet = (Applet)appletClass.newInstance();
		} catch(Exception e) {
			System.out.println("AppletHolder instantiate failed: " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * @see PresenterView#setVisible
	 */
	public void setVisible(boolean visible) {
		if(visible) {
			// Visibility maps onto the applet lifecycle: showing starts it, hiding stops it.
			applet.start();
		} else {
			applet.stop();
		}
	}

	/**
	 * @see PresenterView#clear
	 */
	public void clear() {
		
	}

	/**
	 * @see PresenterView#insert
	 * @param elements The element list.
	 */
	public void insert(int parentView, ElementList elements) {
		Jovw.mapConnection.getSubmap(parentView);
    	this.elements = elements;
		// The list is stored before init runs, and every insert calls init again.
		applet.init();
	}

	
	/**
	 * @see PresenterView#add
     */
    public void add(ElementList elements) {
	}

	
	/**
	 * @see PresenterView#remove
     */
    public void remove(ElementList elements) {
	}


  	/**
	 * @see PresenterView#select
     */
    public void select(SubmapFrame frame, boolean visible) {
	}

	/**
	 * Returns a reference to the applet that this view refers to.
	 */
 	public Applet getApplet() {
		return applet;
	}


	/**
	 * Returns the current element list.
	 */
	public ElementList getCurrent() {
		return elements;
	}


	/**
	 * Sets the element list of this view.
	 */
	public void setCurrent(ElementList elements) {
		// Replaces the list without calling init, unlike insert.
		this.elements = elements;
	}
}
