package alvoVan.max.db.sms;

import java.util.Date;

/**
 * Date helpers of the chat screens; the parsing is RecordDao's.
 */
public final class DateUtils {

	/** null when the text does not match the pattern */
	public static Date parse(String source, String pattern) {
		return RecordDao.parseDate(source, pattern);
	}
}
