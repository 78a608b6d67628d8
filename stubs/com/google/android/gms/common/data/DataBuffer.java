// Stand-in for Google Play Games services (com.google.android.gms.common.data.DataBuffer):
// a read-only list of loaded entries.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

public class DataBuffer<T> {
	private final List<T> entries;

	public DataBuffer(List<T> entries) {
		this.entries = new ArrayList<T>(entries);
	}

	public int getCount() {
		return entries.size();
	}

	public T get(int i) {
		return entries.get(i);
	}

	/** Releases the loaded entries; the buffer is empty afterwards. */
	public void close() {
		entries.clear();
	}
}
