/*
 * Holds the PARM fields of an incoming message, which TextResponse fills directly from the same
 * package. toString lists all four fields for logging.
 */
package alvoVan.max.response;

final class TextResponseParm {

    /**
     * 与方或会话方的唯一id
     */
    String from;

    /**
     * 交互标签
     */
    String tag;

    /**
     * 发送内容的类型
     */
    String type;

    /**
     * 交互内容
     */
    String body;

    @Override
    public final String toString() {
        return "Parm [from=" + from + ", tag=" + tag + ", type=" + type + ", body=" + body + "]";
    }
}
