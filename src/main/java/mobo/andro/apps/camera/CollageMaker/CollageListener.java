package mobo.andro.apps.camera.CollageMaker;

/**
 * What the collage screen pushes to the template being edited: border width (dp), corner radius,
 * filter config and filter strength.
 */
public interface CollageListener {
    void setPadding(int value);

    void setCornerRadius(int value);

    void setFilterConfig(String filterConfig);

    void setFilterProgress(float value);
}
