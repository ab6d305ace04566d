/*
 * Holds the text message fields. tag starts empty and type starts as "chat".
 */
package alvoVan.max.request;

final class TextRequestParm {

    /** 与方或会话方的唯一id */
    public String to;

    /** 交互标签 */
    public String tag;

    /** 发送内容的类型 */
    public String type;

    /** 交互内容 */
    public String body;

    TextRequestParm() {
        tag = "";
        type = "chat";
    }

}
