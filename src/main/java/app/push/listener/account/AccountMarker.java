/*
 * Declares an empty interface with no methods, usable as a type marker.
 */
package app.push.listener.account;

public interface AccountMarker {
}
