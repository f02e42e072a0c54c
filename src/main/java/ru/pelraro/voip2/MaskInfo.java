/*
 * Plain holder for a mask's name, file path, preview path and version, all set by the constructor
 * and publicly mutable.
 */
package ru.pelraro.voip2;

public class MaskInfo {
    public String maskName;
    public String maskPath;
    public String previewPath;
    public int version;

    public MaskInfo(String name, String path, String previewPath, int version) {
        this.maskName = name;
        this.maskPath = path;
        this.previewPath = previewPath;
        this.version = version;
    }
}
