package alvoVan.max.payment.model;

import java.io.Serializable;
import java.util.List;

/*
 * PaymentBundle's params
 */
public final class PaymentBundle implements Serializable {
	
	/**
	 * Title and note default to empty strings; orderId and items default to null until set.
	 */
	private String title = "";
    private int count;
    private String orderId;
    /**
     * The list reference is stored and returned as given, so changes made by the caller through it
     * show up here.
     */
    private List<AlipayNotify> items; 
    private String note = "";
    
	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}
	
	/**
	 * @param title the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * @param count the count to set
	 */
	public final void setCount(int count) {
		// Count is never checked against the size of items; the two can disagree.
		this.count = count;
	}
	
	/**
	 * @param items the items to set
	 */
	public final void setItems(List<AlipayNotify> items) {
		this.items = items;
	}
	
	/**
	 * @return the note
	 */
	public final String getNote() {
		return note;
	}
	
	/**
	 * @param note the note to set
	 */
	public final void setNote(String note) {
		this.note = note;
	}
	
	/**
	 * @return the items
	 */
	public final List<AlipayNotify> getItems() {
		return items;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
