/*
 * Callback with no arguments and no result, run through perform().
 */
package de.obvovan.callback;

public interface Action {

  public void perform();

}
