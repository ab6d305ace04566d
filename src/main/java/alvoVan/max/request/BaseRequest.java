/*
 * Base class for all outgoing requests. It carries the protocol version, a type set by subclasses,
 * and a sequence id taken from a shared counter.
 */
package alvoVan.max.request;

public class BaseRequest {

    /**
     * 协议版本号
     */
    private String version = "1.0";

    /**
     * 交互标识(比如:visit.login)
     */
    private String type;

    /**
     * 交互唯一编号（由client自行定义生成）
     */
    private String seq;

    public static int sequence = 1;

    public BaseRequest() {
        // Each new request takes the next counter value, so the first request gets seq "1Bon" and
        // the second "2Bon".
        seq = ((sequence++) + "Bon");
    }

    public final String getVersion() {
        return version;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

    public final String getSeq() {
        return seq;
    }

}
