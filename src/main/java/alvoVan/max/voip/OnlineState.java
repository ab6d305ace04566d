/*
 * Registration states; wait_online counts as registration already under way.
 */
package alvoVan.max.voip;

 enum OnlineState {
    /**
     * Pending to be offline
     */
    wait_offline,
    /**
     * Offline
     */
    offline,
    /**
     * Log in pending approved
     */
    wait_online,
    /**
     * Connected state
     */
    online
}
