/*
 * Orders SessionState items by ascending getCount, which MenuListRequest uses to sort its menu and
 * plugin entries by sort_num.
 */
package alvoVan.max.request2;

import com.talretor.hb.bakapp.bean.SessionState;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {

	final MenuListRequest owner;

	ItemOrderComparator(MenuListRequest request) {
		this.owner = request;
	}

	@Override
	public final int compare(Object one, Object another) {
		SessionState itemOne = (SessionState) one;
		SessionState itemTwo = (SessionState) another;
		int oneCount = itemOne.getCount();
		int anotherCount = itemTwo.getCount();
		// Counts 5 and 2 give 1, counts 2 and 5 give -1, and equal counts give 0.
		return oneCount - anotherCount > 0 ? 1 : oneCount - anotherCount < 0 ? -1 : 0;
	}
}
