package alvoVan.max.project.im.push;

import alvoVan.max.project.im.message.MessageContent;

import java.io.Serializable;

/**
 * One part of a push message: an alert, a notice image or a line of text.
 */
public abstract class BaseItem implements MessageContent, Serializable {
	private static final long serialVersionUID = 1L;

	private final String title;

	protected BaseItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
