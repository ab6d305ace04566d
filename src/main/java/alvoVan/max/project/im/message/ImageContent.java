package alvoVan.max.project.im.message;

/**
 * An image part of a push message (push.NoticeItem).
 */
public interface ImageContent extends MessageContent {
}
