/*
 * Maps a page number from 1 to 10 to a fresh array of collage template fragments, each created in
 * show-off mode so that it only displays a preview without editing. Any other page number returns
 * an empty array. Each call builds new fragment instances, so callers should not expect the same
 * objects back on a second call.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.app.Fragment;

public class CollageFragmentGroups {
    /**
     * Only pages 1 to 10 are handled; zero, negative numbers or values above ten all fall through
     * to the empty array below.
     */
    public static Fragment[] fragmentsForPage(int page) {
        switch (page) {
            case 1:
                return groupOneFragments();
            case 2:
                return groupTwoFragments();
            case 3:
                return groupThreeFragments();
            case 4:
                return groupFourFragments();
            case 5:
                return groupFiveFragments();
            case 6:
                return groupSixFragments();
            case 7:
                return groupSevenFragments();
            case 8:
                return groupEightFragments();
            case 9:
                return groupNineFragments();
            case 10:
                return groupTenFragments();
        }
        return new Fragment[]{};
    }

    /**
     * Page one holds a single template.
     */
    private static Fragment[] groupOneFragments() {
        return new Fragment[]{CollageTemplate32Fragment.newInstance(true),};
    }

    private static Fragment[] groupTwoFragments() {
        return new Fragment[]{CollageTemplate50Fragment.newInstance(true),
                CollageTemplate51Fragment.newInstance(true),};
    }

    private static Fragment[] groupThreeFragments() {
        return new Fragment[]{CollageFragment.newInstance(true),
                CollageTemplate45Fragment.newInstance(true),
                CollageTemplate46Fragment.newInstance(true),
                CollageFragment34.newInstance(true),
                CollageFragment19.newInstance(true),
                CollageFragment27.newInstance(true),};
    }

    /**
     * Ten templates, each created with newInstance(true) so that it shows a non-interactive
     * preview.
     */
    private static Fragment[] groupFourFragments() {
        return new Fragment[]{CollageFragment5.newInstance(true),
                CollageFragment24.newInstance(true),
                CollageFragment32.newInstance(true),
                CollageFragment8.newInstance(true),
                CollageTemplate22Fragment.newInstance(true),
                CollageFragment35.newInstance(true),
                CollageFragment22.newInstance(true),
                CollageFragment30.newInstance(true),
                CollageLayoutFragment2.newInstance(true),
                CollageFragment33.newInstance(true),};
    }

    /**
     * The largest group: sixteen previews, including CollageFragment18.
     */
    private static Fragment[] groupFiveFragments() {
        return new Fragment[]{CollageFragment31.newInstance(true),
                CollageTemplate04Fragment.newInstance(true),
                CollageFragment9.newInstance(true),
                CollageFragment16.newInstance(true),
                CollageFragment13.newInstance(true),
                CollageFragment3.newInstance(true),
                CollageFragment2.newInstance(true),
                CollageHost.newInstance(true),
                CollageFragment11.newInstance(true),
                CollageFragment36.newInstance(true),
                CollageFragment6.newInstance(true),
                CollageFragment10.newInstance(true),
                CollageFragment18.newInstance(true),
                CollageFragment28.newInstance(true),
                CollageFragment4.newInstance(true),
                CollageFragment15.newInstance(true),};
    }

    /**
     * Seven previews for page six.
     */
    private static Fragment[] groupSixFragments() {
        return new Fragment[]{CollageFragment26.newInstance(true),
                CollageFragment14.newInstance(true),
                CollageTemplate35Fragment.newInstance(true),
                CollageTemplate36Fragment.newInstance(true),
                CollageFragment21.newInstance(true),
                CollageFragment12.newInstance(true),
                CollageLayoutFragment.newInstance(true),};
    }

    /**
     * Pages seven to nine each hold two previews.
     */
    private static Fragment[] groupSevenFragments() {
        return new Fragment[]{CollageFragmentA.newInstance(true),
                CollageFragment29.newInstance(true),};
    }

    private static Fragment[] groupEightFragments() {
        return new Fragment[]{CollageFragment25.newInstance(true),
                CollageFragment23.newInstance(true),};
    }

    private static Fragment[] groupNineFragments() {
        return new Fragment[]{CollageFragment7.newInstance(true),
                CollageTemplate29Fragment.newInstance(true),};
    }

    /**
     * Page ten holds four previews, the last group that fragmentsForPage returns.
     */
    private static Fragment[] groupTenFragments() {
        return new Fragment[]{CollageTemplate40Fragment.newInstance(true),
                CollageTemplate41Fragment.newInstance(true),
                CollageFragment20.newInstance(true),
                CollageFragment17.newInstance(true),};
    }
}
