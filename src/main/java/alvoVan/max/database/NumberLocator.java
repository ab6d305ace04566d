/*
 * Finds the region of a phone number in the private NUMBER_DATA file, using offsets from the
 * NUMBE_RANGE asset. queryLocation strips dashes and routes by shape: numbers starting with 1 go
 * to a binary search on a seven-digit prefix, numbers starting with 00 to a scan of international
 * records, and other numbers of ten or more digits to an area-code scan. Results are two-element
 * arrays, with both strings empty when nothing is found, and a lookup that completes caches its
 * region text in MaxApplication.
 */
package alvoVan.max.database;

import android.content.Context;

import com.talretor.hb.bakapp.util.BinaryFileSearch;

import alvoVan.max.project.im.MaxApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/*******************************************************************************
 * @Description: 根据号码查找本地的NUMBER_DATA
 ******************************************************************************/
public final class NumberLocator {

	private Context context;
	/**
	 * Entries 0-4 bound the mobile sectors, and 4 also starts the 44-byte region records. Entry 5
	 * starts the 35-byte international records, 6-8 are scan indices that shorten the code, and 9
	 * is the international record count.
	 */
	private int[] ranges = null;

	public NumberLocator(Context context) {
		this.context = context;
		// On failure ranges stays null, and each lookup then throws inside its own try and returns
		// empty strings.
		try {
			// 读取NUMBE_RANGE文件中的数字偏移范围
			ranges = NumberRangeLoader.getNumberRanges(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***************************************************************************
	 * 功能：获取手机号码的归属地
	 * 
	 * @param phoneNumberStr
	 **************************************************************************/
	private String[] queryMobileLocation(String phoneNumberStr) {
		String telLocation[] = new String[2];
		telLocation[0] = "";
		telLocation[1] = "";
		try {
			// 截取到中国归属地查询所需的7位电话号码
			Integer phoneNumber = Integer.valueOf(phoneNumberStr.substring(0, 7));
			// 取前两位数，该数决定在二分法查找时的扇区
			int fiveInt = phoneNumber / 100000;
			int offset;
			// 在对应扇区中进行二分法查找，得到偏移序号
			if (fiveInt == 13) {
				offset = BinaryFileSearch.findOffset(context,
						"NUMBER_DATA", 0, ranges[0], phoneNumber);
			} else if (fiveInt == 14) {
				offset = BinaryFileSearch.findOffset(context,
						"NUMBER_DATA", ranges[0], ranges[1], phoneNumber);
			} else if (fiveInt == 15) {
				offset = BinaryFileSearch.findOffset(context,
						"NUMBER_DATA", ranges[1], ranges[2], phoneNumber);
			} else if (fiveInt == 17) {
				offset = BinaryFileSearch.findOffset(context,
						"NUMBER_DATA", ranges[2], ranges[3], phoneNumber);
			} else if (fiveInt == 18) {
				offset = BinaryFileSearch.findOffset(context,
						"NUMBER_DATA", ranges[3], ranges[4], phoneNumber);
			} else {
				return telLocation;
			}
			// 如果找到,则取出对应的归属数据
			int num = offset % 1000;
			if (num > 0) {
				DataInputStream inStream = new DataInputStream(context.openFileInput("NUMBER_DATA"));
				// Example: num 3 skips 2 * 44 = 88 bytes past ranges[4].
				int skipStep = (num - 1) * 44 + ranges[4];
				inStream.skip(skipStep);
				// readUTF reads a two-byte length and then the text, which splits into two region
				// names and the field the landline scan matches as area code.
				String locationData[] = inStream.readUTF().split(",");
				if (locationData[0].equals(locationData[1]))
					telLocation[0] = locationData[0];
				else
					telLocation[0] = locationData[0] + " " + locationData[1];
				telLocation[1] = locationData[2];
				inStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This also runs after an exception, so a failed lookup caches an empty region.
		MaxApplication.getInstance().cacheLocation(phoneNumberStr, telLocation[0]);
		return telLocation;
	}

	/***************************************************************************
	 * @Description: 根据固话号码的区号，赋予固话号码以归属地
	 * @Return String[0]:归属地，String[1]:区号
	 **************************************************************************/
	private String[] queryLandlineLocation(String telephone)
			throws IOException {
		String telLocation[] = new String[2];
		telLocation[0] = "";
		telLocation[1] = "";
		String areCode;
		// "0105551234" gives "010", and every other prefix takes four characters, e.g.
		// "07551234567" gives "0755".
		if (telephone.startsWith("01") || telephone.startsWith("02")) // 前辍区号为3位的城市
			areCode = telephone.substring(0, 3);
		else
			areCode = telephone.substring(0, 4);
		int rangeNumber = 413; // 区号数据共413条
		File file = context.getFileStreamPath("NUMBER_DATA");
		RandomAccessFile input = new RandomAccessFile(file, "r");
		String locationMsg[];
		for (int i = 0; i < rangeNumber; i++) {
			// Linear scan of the same 44-byte records, which stops at the first record whose third
			// field equals the code.
			int skipSteps = i * 44 + ranges[4];
			input.seek(skipSteps);
			locationMsg = input.readUTF().split(",");
			if (areCode.equals(locationMsg[2])) {
				if (locationMsg[0].equals(locationMsg[1]))
					telLocation[0] = locationMsg[0];
				else
					telLocation[0] = locationMsg[0] + " " + locationMsg[1];
				telLocation[1] = locationMsg[2];
				break;
			}
		}
		input.close();
		MaxApplication.getInstance().cacheLocation(telephone, telLocation[0]);
		return telLocation;
	}

	/***************************************************************************
	 * @Description: 根据不同电话号码查询相应归属地信息
	 * @return: String[0]:归属地
	 **************************************************************************/
	public String[] queryLocation(String phoneNumberStr) {
		String telLocation[] = new String[2];
		telLocation[0] = "";
		telLocation[1] = "";
		try {
			phoneNumberStr = phoneNumberStr.replace("-", ""); // 去掉号码中的"-"
			if (phoneNumberStr.startsWith("1")
					&& phoneNumberStr.length() >= 10) { // 以1开头的手机号码
				telLocation = queryMobileLocation(phoneNumberStr);
			} else if (phoneNumberStr.startsWith("00")
					&& phoneNumberStr.length() > 12) { // 以00开头的号码，取00之后的4位代码
				String mRet[] = new String[2];
				mRet[0] = "";
				mRet[1] = "";
				// E.g. "001234567890123" gives "1234".
				String areaCode = phoneNumberStr.substring(2, 6);
				File file = context.getFileStreamPath("NUMBER_DATA");
				RandomAccessFile input = new RandomAccessFile(file, "r");
				for (int i = 0; i < ranges[9]; i++) {
					input.seek(i * 35 + ranges[5]);
					String arr[] = input.readUTF().split(",");
					// The cuts add up, so from each of these indices on the code is one character
					// shorter: "1234", then "123", "12", "1".
					if (i == ranges[6] || i == ranges[7] || i == ranges[8]) { // 根据精确匹配范围对数据进行相应的处理
						areaCode = areaCode.substring(0,
								areaCode.length() - 1);
					}
					if (areaCode.equals(arr[1])) {
						mRet[0] = arr[0];
						mRet[1] = arr[1];
						break;
					}
				}
				input.close();
				telLocation = mRet;
				MaxApplication.getInstance().cacheLocation(phoneNumberStr, telLocation[0]);
			} else if (phoneNumberStr.length() >= 10) { // 归属地查询的号码长度不低于10位
				telLocation = queryLandlineLocation(phoneNumberStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return telLocation;
	}
}
