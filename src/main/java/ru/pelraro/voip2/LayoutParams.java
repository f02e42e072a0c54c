/*
 * Groups grid, gap, header, tray and aspect settings for one layout, with separate move and click
 * touch restrictions.
 */
package ru.pelraro.voip2;

public class LayoutParams
{
    /**
     * Package-private, so only this package creates instances. Neither restriction field starts
     * null.
     */
    LayoutParams() {
        _restrictClick = new RestrictTouchArea();
    }

    public int _gridType;
    public int _channelsGapWidth;
    public int _channelsGapHeight;
    public boolean _useHeaders;
    public float _aspectRatio;
    public boolean _trayOverlapped;
    public float _trayMaxSize;
    public int _layoutType;
    public int _videoAspect;
    public RestrictTouchArea _restrictMove = new RestrictTouchArea();
    public RestrictTouchArea _restrictClick;
    public int _traySize;
}
