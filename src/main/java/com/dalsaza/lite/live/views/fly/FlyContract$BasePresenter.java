package com.dalsaza.lite.live.views.fly;

/** What every live-stream presenter hears from its view: the screen stops. */
public interface FlyContract$BasePresenter {
    void onStop();
}
