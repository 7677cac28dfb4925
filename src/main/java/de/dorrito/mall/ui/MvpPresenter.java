package de.dorrito.mall.ui;

/**
 * A presenter receives view events and delegates work to subsystems based on the
 * current event.
 *
 * @param <V> the type of view that the presenter aims to present
 */
public interface MvpPresenter<V> {

    /**
     * The presenter may call back into its view only between attachView and detachView.
     */
    void attachView(V view);
    void detachView();

}
