package alvoVan.max.project.im.push;

import alvoVan.max.project.im.message.ImageContent;

/**
 * A notice picture; its title is the image url, also the key of the image cache.
 */
public class NoticeItem extends BaseItem implements ImageContent {
	private static final long serialVersionUID = 1L;

	public NoticeItem(String imageUrl) {
		super(imageUrl);
	}
}
