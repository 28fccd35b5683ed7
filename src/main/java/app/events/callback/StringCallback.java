package app.events.callback;

/**
 * Has one abstract method, so a lambda or method reference can implement it.
 */
public interface StringCallback {

    /**
     * 接收一个字符串
     * @param str 传入的字符串
     */
    void accept(String str);
}
