package alvoVan.max.db.entity;

import java.util.ArrayList;

/**
 * One page of a search: its number, size, the total, the keyword, where it came from and the
 * items found.
 */
public class SearchResult {

	private int page;
	private int pageSize;
	private int total;
	private String keyword;
	private String source;
	private ArrayList<String> items = new ArrayList<String>();

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}
}
