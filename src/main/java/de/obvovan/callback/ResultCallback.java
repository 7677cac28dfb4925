/*
 * Receives one value of type T once an operation finishes.
 */
package de.obvovan.callback;

public interface ResultCallback<T> {

  public void onResult(T result);

}
