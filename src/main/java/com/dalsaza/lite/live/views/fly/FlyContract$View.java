/*
 * View side of the flying-icon contract, which receives each loaded bitmap to animate.
 */
package com.dalsaza.lite.live.views.fly;

import android.graphics.Bitmap;

import com.dalsaza.lite.live.base.BaseView;

public interface FlyContract$View extends BaseView<FlyContract$Presenter> {
    void showBitmap(Bitmap bitmap);
}
