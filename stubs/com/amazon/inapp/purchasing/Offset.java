// Stand-in for Amazon in-app purchasing v1 (com.amazon.inapp.purchasing.Offset): where a purchase-updates listing starts.
package com.amazon.inapp.purchasing;

public class Offset {
	public static final Offset BEGINNING = new Offset(0);
	final int position;

	Offset(int position) {
		this.position = position;
	}

	@Override
	public String toString() {
		return String.valueOf(position);
	}
}
