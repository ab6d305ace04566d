/*
 * Holds the single logout field, which is always created as an empty status.
 */
package alvoVan.max.request;

/**
 * 登出包参数
 */
final class LogoutRequestParm {

    public String status;

    LogoutRequestParm() {
        status = "";
    }

}
