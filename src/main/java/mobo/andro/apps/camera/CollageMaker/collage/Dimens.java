package mobo.andro.apps.camera.CollageMaker.collage;

/**
 * Sizes in px that the templates place their panes with: the collage side and its halves,
 * thirds, quarters and fifths (integer division).
 */
public class Dimens {
    public static int fullSize;
    public static int halfSize;
    public static int thirdSize;
    public static int quarterSize;
    public static int fifthSize;

    public static void setCollageSize(int size) {
        fullSize = size;
        halfSize = size / 2;
        thirdSize = size / 3;
        quarterSize = size / 4;
        fifthSize = size / 5;
    }
}
