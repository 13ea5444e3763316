/*
 * Mutable float rectangle stored as left, top, width and height, with union, intersection and
 * containment used for bounds and hit regions. Edges count as inside for containsPoint and
 * containsRect but not for intersects, so rectangles that only share an edge do not intersect.
 */
package unnamed;

import java.io.Serializable;

public final class FloatRect implements Cloneable, Serializable {
	public float left;
	public float top;
	public float width;
	public float height;

	public FloatRect() {
		left = 0.0F;
		top = 0.0F;
		width = 0.0F;
		height = 0.0F;
	}

	/**
	 * Negative sizes are clamped to zero here, but setRect stores whatever it is given.
	 */
	public FloatRect(float leftside, float topside, float w, float h) {
		left = leftside;
		top = topside;
		height = (h >= 0.0F) ? h : 0.0F;
		width = (w >= 0.0F) ? w : 0.0F;
	}

	public FloatRect(FloatRect other) {
		this.left = other.left;
		this.top = other.top;
		this.width = other.width;
		this.height = other.height;
	}

	/**
	 * Grows just enough to cover the point; e.g. (10,10,5,5) with x=3 becomes left 3, width 12.
	 */
	public void includePoint(float x, float y) {
		if (x < left) {
			width += (left - x);
			left = x;
		} else if (x > left + width) {
			width = x - left;
		}

		if (y < top) {
			height += (top - y);
			top = y;
		} else {
			if (y > top + height) {
				height = y - top;
			}
		}
	}

	/**
	 * Ignores other if it has zero width or height; this rectangle's own corners always count, so
	 * an empty (0,0,0,0) receiver also grows to take in the origin.
	 */
	public void includeRect(FloatRect other) {
		if ((other.width == 0.0F) || (other.height == 0.0F)) {
			return;
		}

		float minX = Math.min(left, other.left);
		float maxX = Math.max(left + width, other.left + other.width);
		float minY = Math.min(top, other.top);
		float maxY = Math.max(top + height, other.top + other.height);

		left = minX;
		top = minY;
		width = (maxX - minX);
		height = (maxY - minY);
	}

	public boolean containsPoint(float x, float y) {
		if (x >= left && x <= left + width && y >= top && y <= top + height) {
			return true;
		}

		return false;
	}

	public void setRect(float x, float y, float w, float h) {
		this.left = x;
		this.top = y;
		this.width = w;
		this.height = h;
	}

	public boolean containsRect(FloatRect other) {
		if (other.left < left) {
			return false;
		}
		if (other.left + other.width > left + width) {
			return false;
		}
		if (other.top < top) {
			return false;
		}
		if (other.top + other.height > top + height) {
			return false;
		}
		return true;
	}

	public boolean intersects(FloatRect r) {
		if (left >= r.left + r.width) {
			return false;
		}
		if (left + width <= r.left) {
			return false;
		}
		if (top >= r.top + r.height) {
			return false;
		}
		if (top + height <= r.top) {
			return false;
		}

		return true;
	}

	/**
	 * Clips to the overlap; e.g. (0,0,10,10) with (5,5,10,10) gives (5,5,5,5). With no overlap,
	 * width and height become zero while left and top keep the larger values.
	 */
	public void intersect(FloatRect other) {
		float ar = left + width;
		float ab = top + height;
		left = Math.max(left, other.left);
		top = Math.max(top, other.top);
		float br = other.left + other.width;
		float bb = other.top + other.height;
		float w = Math.min(ar, br) - left;
		float h = Math.min(ab, bb) - top;
		if (w <= 0.0F || h <= 0.0F) {
			width = 0.0F;
			height = 0.0F;
			return;
		}
		width = w;
		height = h;
	}

	public Object clone() {
		return new FloatRect(this);
	}

	public String toString() {
		return left + " " + top + " " + width + " " + height;
	}

}
