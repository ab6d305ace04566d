package alvoVan.max.project.im.push;

import alvoVan.max.project.im.message.TextContent;

/**
 * A line of text shown in the message body.
 */
public class ShowItem extends BaseItem implements TextContent {
	private static final long serialVersionUID = 1L;

	public ShowItem(String title) {
		super(title);
	}

	public String getText() {
		return getTitle();
	}
}
