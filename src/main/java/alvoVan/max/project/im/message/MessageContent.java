package alvoVan.max.project.im.message;

/**
 * A part of a push message (push.BaseItem is the one kind of it).
 */
public interface MessageContent {
}
