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
	 * Holds a reference to current applet's stub.
	 */
	public ElementList appletStub;

	/**
	 * Constructor
	 */
	public AppletHolder(String className) {
		// On failure the error is printed and applet stays null; SubmapFrame.showTextPanel then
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
	 * @param stub The applet stub.
	 */
	public void insert(int parentView, ElementList stub) {
		Jovw.mapConnection.getSubmap(parentView);
    	this.appletStub = stub;
		// The stub is stored before init runs, and every insert calls init again.
		applet.init();
	}

	
	/**
	 * @see PresenterView#add
     */
    public void add(ElementList stub) {
	}

	
	/**
	 * @see PresenterView#remove
     */
    public void remove(ElementList stub) {
	}


  	/**
	 * @see PresenterView#select
     */
    public void select(SubmapFrame canvasStub, boolean visible) {
	}

	/**
	 * Returns a reference to the applet that this view refers to.
	 */
 	public Applet getApplet() {
		return applet;
	}


	/**
	 * Returns the currently active applet stub.
	 */
	public ElementList getCurrent() {
		return appletStub;
	}


	/**
	 * Sets the applet stub associated with this view.
	 */
	public void setCurrent(ElementList stub) {
		// Replaces the stub without calling init, unlike insert.
		appletStub = stub;
	}
}
