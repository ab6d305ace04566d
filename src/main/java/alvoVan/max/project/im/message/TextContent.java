package alvoVan.max.project.im.message;

/**
 * A text part of a push message (push.ShowItem).
 */
public interface TextContent extends MessageContent {
	String getText();
}
