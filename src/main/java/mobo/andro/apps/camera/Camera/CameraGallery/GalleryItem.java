package mobo.andro.apps.camera.Camera.CameraGallery;

/**
 * One picture or video of an opened folder, with the parts of its file date that the day groups
 * are built and labelled from (year "2024", month "Jan", day of month).
 */
public class GalleryItem {
    private String path;
    private String year;
    private String month;
    private int day;
    private boolean selected;

    public GalleryItem(String path, String year, String month, int day, boolean selected) {
        this.path = path;
        this.year = year;
        this.month = month;
        this.day = day;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isSelected() {
        return selected;
    }
}
