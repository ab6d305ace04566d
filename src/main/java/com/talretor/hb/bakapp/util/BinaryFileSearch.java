package com.talretor.hb.bakapp.util;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Binary search in the index part of a data file of the app's files dir. The index between the
 * byte offsets start and end holds big-endian 4-byte entries sorted ascending, each
 * prefix * 1000 + record number, e.g. 1380013 * 1000 + 5 for the prefix 1380013 at record 5.
 */
public final class BinaryFileSearch {

	/**
	 * @return the entry of the prefix (its record number is entry % 1000), 0 when the prefix is
	 *         not in the index
	 */
	public static int findOffset(Context context, String fileName, int start, int end, int prefix)
			throws IOException {
		RandomAccessFile file = new RandomAccessFile(context.getFileStreamPath(fileName), "r");
		try {
			int low = 0;
			int high = (end - start) / 4 - 1;
			while (low <= high) {
				int mid = (low + high) >>> 1;
				file.seek(start + mid * 4L);
				int entry = file.readInt();
				int key = entry / 1000;
				if (key < prefix) {
					low = mid + 1;
				} else if (key > prefix) {
					high = mid - 1;
				} else {
					return entry;
				}
			}
			return 0;
		} finally {
			file.close();
		}
	}
}
