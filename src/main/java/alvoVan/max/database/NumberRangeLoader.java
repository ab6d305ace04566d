/*
 * Loads the comma-separated integers of the NUMBE_RANGE asset once into a shared static array that
 * NumberLocator reads.
 */
package alvoVan.max.database;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * @Description: 从NUMBE_RANGE资源文件加载以逗号分隔的号码数据偏移范围
 * 
 */
public final class NumberRangeLoader {

	/**
	 * The one-element placeholder fails the length check, which forces the first load; afterwards
	 * the array has ten slots.
	 */
	private static volatile int[] numberRanges = new int[1];

	public static int[] getNumberRanges(Context context) throws IOException {
		// Double-checked so that concurrent first callers load only once, and volatile publishes
		// the finished array.
		if (numberRanges == null || numberRanges.length < 9) {
			synchronized (numberRanges) {
				if (numberRanges == null || numberRanges.length < 9) {
					loadNumberRanges(context);
				}
			}
		}
		return numberRanges;
	}

	public static void loadNumberRanges(Context context) throws IOException {
		// 读取NUMBE_RANGE文件中的数字偏移范围
		InputStream inStream = context.getAssets().open("NUMBE_RANGE");
		int length = inStream.available();
		byte[] buffer = new byte[length];
		inStream.read(buffer);
		String numberRangeStr = EncodingUtils.getAsciiString(buffer);
		if (numberRangeStr != null) {
			// Always ten slots: parts the asset lacks stay 0, and a part that is not an integer
			// throws NumberFormatException.
			int[] temp = new int[10];
			String offsetParts[] = numberRangeStr.split(",");
			for (int i = 0; i < offsetParts.length; i++) {
				temp[i] = Integer.parseInt(offsetParts[i]);
			}
			numberRanges = temp;
		}
		inStream.close();
	}
}
