/*
 * Scrollbar that keeps its own copy of the value, visible amount, minimum and maximum and answers
 * the getters from that copy. On a JVM whose java.vendor starts with Microsoft, every call goes
 * straight to Scrollbar instead. setValues clamps its inputs, stores them under the object's lock
 * and then forwards them to the superclass. The setters for minimum, maximum and visible amount
 * alone only print a warning and change nothing.
 */
package unnamed;

import java.awt.Scrollbar;

public class SafeScrollbar extends Scrollbar {
	public int value;
	public int maximum;
	public int minimum;
	public int visibleAmount;
	public boolean vendor_checked = false;
	public boolean microsoftJVM = false;

	public SafeScrollbar(int orientation, int value, int visibleAmount,
			int minimum, int maximum) {
		super(orientation);

		setValues(value, visibleAmount, minimum, maximum);
	}

	/**
	 * The vendor property is read on the first call and its answer cached in the two flags for
	 * later calls.
	 */
	private boolean isMicrosoftJvm() {
		if (!this.vendor_checked) {
			String vendor = System.getProperty("java.vendor");
			if (vendor.startsWith("Microsoft")) {
				this.microsoftJVM = true;
			}
			this.vendor_checked = true;
		}
		return this.microsoftJVM;
	}

	public void setMinimum(int minimum) {
		System.out.println("SBWarning: setMinimum called");
	}

	public void setMaximum(int maximum) {
		System.out.println("SBWarning: setMaximum called");
	}

	public void setVisibleAmount(int amount) {
		System.out.println("SBWarning: setVisibleAmount called");
	}

	public int getMinimum() {
		if (isMicrosoftJvm()) {
			return super.getMinimum();
		}
		return this.minimum;
	}

	public int getMaximum() {
		if (isMicrosoftJvm()) {
			return super.getMaximum();
		}
		return this.maximum;
	}

	public int getVisible() {
		if (isMicrosoftJvm()) {
			return super.getVisible();
		}
		return this.visibleAmount;
	}

	public int getVisibleAmount() {
		return getVisible();
	}

	public int getValue() {
		if (isMicrosoftJvm()) {
			return super.getValue();
		}
		return this.value;
	}

	/**
	 * Keeps the current range and visible amount and reruns setValues, so the new value is clamped
	 * the same way.
	 */
	public void setValue(int value) {
		if (isMicrosoftJvm()) {
			super.setValue(value);
		} else {
			int oldVisibleAmount = 0;
			int oldMinimum = 0;
			int oldMaximum = 0;
			synchronized (this) {
				oldVisibleAmount = this.visibleAmount;
				oldMinimum = this.minimum;
				oldMaximum = this.maximum;
			}
			setValues(value, oldVisibleAmount, oldMinimum, oldMaximum);
		}
	}

	public void setValues(int value, int visibleAmount, int minimum, int maximum) {
		if (isMicrosoftJvm()) {
			super.setValues(value, visibleAmount, minimum, maximum);
		} else {
			// The clamps run in order: the range first, then the visible amount, then the value.
			// E.g. value 50, visible 30, min 0, max 40 keeps visible at 30 and drops value to 10
			// (max minus visible). With max at or below min, max becomes min+1 and visible becomes
			// 1.
			if (maximum <= minimum) {
				maximum = minimum + 1;
			}
			if (visibleAmount > maximum - minimum) {
				visibleAmount = maximum - minimum;
			}
			if (visibleAmount < 1) {
				visibleAmount = 1;
			}
			if (value < minimum) {
				value = minimum;
			}
			if (value > maximum - visibleAmount) {
				value = maximum - visibleAmount;
			}
			synchronized (this) {
				// An unchanged set of values returns early and skips the superclass call.
				if ((value == this.value) && (visibleAmount == this.visibleAmount)
						&& (minimum == this.minimum) && (maximum == this.maximum))
					return;
				this.value = value;
				this.visibleAmount = visibleAmount;
				this.minimum = minimum;
				this.maximum = maximum;
			}

			// Scrollbar keeps the same values and hands them to the peer once there is one.
			super.setValues(value, visibleAmount, minimum, maximum);
		}
	}
}
