package com.dalsaza.lite.fragments.lives;

import com.vk.mvp.BaseContract;

/** The presenter of the live videos' tabs, whose lifecycle `LiveTabsBridge` forwards; no file shows more of it. */
public interface LiveTabs$Presenter extends BaseContract.Presenter {
}
