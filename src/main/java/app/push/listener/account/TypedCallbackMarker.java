/*
 * Empty generic interface whose type parameter T appears in no member.
 */
package app.push.listener.account;

public interface TypedCallbackMarker<T> {
}
