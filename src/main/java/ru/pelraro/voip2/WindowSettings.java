/*
 * Bundles the rendering settings for a call window: colors, borders, headers, preview flags,
 * detached-stream limits, glow, text sizes, focus effect and button bitmaps, plus per-theme avatar
 * and layout entries. The constructor allocates every array and nested object, so a fresh instance
 * has no null reference field and only needs its values filled in.
 */
package ru.pelraro.voip2;

public class WindowSettings
{
    public WindowSettings() {
        _avatarAnimationCurve = new float[500];
        // Each color is a four-int array; the field names mark the order as BGRA.
        _detachedStreamsBorderColorBgra = new int[4];
        _highlightColorBgra = new int[4];
        _normalColorBgra = new int[4];
        _connectedGlowColor = new int[4];
        _disconnectedGlowColor = new int[4];
        _theme = Types.WindowThemeType.WindowTheme_One;
        _buttonContext = new ButtonContext();
        // Both arrays hold one entry per theme and are sized by WindowTheme_Total.get(). The loop
        // fills every slot, so no entry is null.
        _avatarDesc = new AvatarDesc[Types.WindowThemeType.WindowTheme_Total.get()];
        _layoutParams = new LayoutParams[Types.WindowThemeType.WindowTheme_Total.get()];
        for (int i = 0; i < Types.WindowThemeType.WindowTheme_Total.get(); ++i) {
            _avatarDesc[i] = new AvatarDesc();
            _layoutParams[i] = new LayoutParams();
        }

        _cameraFocusEffectContext = new FocusEffectContext();
    }

    public float[] _avatarAnimationCurve;
    /**
     * Number of meaningful values in _avatarAnimationCurve; the array itself stays 500 long.
     */
    public int _avatarAnimationCurveLen;
    public int _detachedStreamsRoundedRadius;
    public int _detachedStreamsBorderWidth;
    public int[] _detachedStreamsBorderColorBgra;
    public int[] _highlightColorBgra;
    public int[] _normalColorBgra;
    public int _highlightBorderPix;
    public int _headerHeightPix;
    public int _gapWidthPix;
    public Types.WindowThemeType _theme;
    public AvatarDesc[] _avatarDesc;
    public boolean _previewDisable;
    public boolean _previewSelfieMode;
    public boolean _previewSolo;
    public boolean _disableMouseEventsHandler;
    public int _detachedStreamMinArea;
    public int _detachedStreamMaxArea;

    public LayoutParams[] _layoutParams;

    public int[] _connectedGlowColor;
    public int[] _disconnectedGlowColor;
    public double _glowAttenuation;
    public int _statusGlowRadius;
    public int _headerOffset;
    public int _channelTextDisplayH;
    public int _channelTextDisplayW;
    public int _channelStatusDisplayH;
    public int _channelStatusDisplayW;

    public FocusEffectContext _cameraFocusEffectContext;

    public ButtonContext _buttonContext;
}
