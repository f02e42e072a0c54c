/*
 * Presenter side of the flying-icon contract, adding start and teardown hooks.
 */
package com.dalsaza.lite.live.views.fly;

public interface FlyContract$Presenter extends FlyContract$BasePresenter {
    void dispose();

    void onStart();
}
