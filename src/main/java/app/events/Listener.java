/*
 * Callback contract that receives a single result value of type T.
 */
package app.events;

public interface Listener<T> {

    void onResult(T result);
}
