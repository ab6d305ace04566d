package alvoVan.max.project.im.message;

/**
 * A voice part of a push message; no push carries one yet.
 */
public interface VoiceContent extends MessageContent {
}
