/*
 * Handles a tap on a video folder row. It loads that folder's videos and groups the paths in
 * VideoGalleryFragment.videoPaths by the day of month of each file's last-modified time. It then
 * opens OpenGalleryItem with those groups. The groups and folder name reach OpenGalleryItem
 * through static fields set before startActivity.
 */
package mobo.andro.apps.camera.Camera.CameraGallery.folder;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import mobo.andro.apps.camera.Camera.CameraGallery.GalleryItem;
import mobo.andro.apps.camera.Camera.CameraGallery.OpenGalleryItem;

class FolderGroupClickListener implements VideoGalleryFragment.OnItemClickListener {
    final VideoGalleryFragment fragment;

    FolderGroupClickListener(VideoGalleryFragment videoGalleryFragment) {
        fragment = videoGalleryFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        fragment.loadVideos(fragment.folderNames.get(position));
        OpenGalleryItem.folderName = fragment.folderNames.get(position);
        OpenGalleryItem.folderName = fragment.folderNames.get(position);

        ArrayList<ArrayList<GalleryItem>> mainItems = new ArrayList<ArrayList<GalleryItem>>();

        ArrayList<GalleryItem> items = new ArrayList<>();
        ArrayList<Integer> dateList = new ArrayList<>();

        for (int i = 0; i < VideoGalleryFragment.videoPaths.size(); i++) {

            GalleryItem singleItem;
            String path;
            long dateCreated;
            String temp_date;

            path = VideoGalleryFragment.videoPaths.get(i);
            // lastModified gives epoch milliseconds. Date.toString renders them as weekday, month
            // abbreviation, two-digit day, time, zone and year, separated by spaces, so token 1 is
            // the month, token 2 the day and the last token the year.
            dateCreated = new File(path).lastModified();
            temp_date = new Date(dateCreated).toString();

            String dateAll[] = temp_date.split(" ");
            // The grouping key is only the parsed day number, so a day token of 05 becomes 5, and
            // files from that day number in different months share a key.
            dateList.add(Integer.parseInt(dateAll[2]));

            singleItem =
                    new GalleryItem(
                            VideoGalleryFragment.videoPaths.get(i),
                            dateAll[dateAll.length - 1],
                            dateAll[1],
                            Integer.parseInt(dateAll[2]),
                            false);

            items.add(singleItem);
        }

        Log.e("temp_date_before", " : " + dateList);
        // Creating LinkedHashSet Set
        // from an existing ArrayList
        LinkedHashSet<Integer> listToSet = new LinkedHashSet<Integer>(dateList);

        // Creating Arraylist without duplicate
        // values
        dateList.clear();
        // A LinkedHashSet drops repeats but keeps first-seen order, so keys [5, 5, 3, 5] become
        // [5, 3]. Groups come out in the order their day first appears in videoPaths.
        dateList.addAll(listToSet);

        Log.e("temp_date_after", " : " + dateList);

        // Return a map of dates with List of the same date items
        NavigableMap<Integer, List<GalleryItem>> map = new TreeMap<>();

        for (GalleryItem item : items) {
            List<GalleryItem> x = map.get(item.getDay());
            if (x == null) {
                x = new ArrayList<GalleryItem>();
                map.put(item.getDay(), x);
            }
            x.add(item);
        }

        // The TreeMap only maps each day to its items; the group order comes from dateList, not
        // from the map's sorted keys.
        for (int i = 0; i < dateList.size(); i++) {
            ArrayList<GalleryItem> temp = new ArrayList<>();
            temp.addAll(map.get(dateList.get(i)));
            mainItems.add(temp);
        }

        OpenGalleryItem.groups.clear();
        OpenGalleryItem.groups = mainItems;

        Intent intent = new Intent(fragment.getContext(), OpenGalleryItem.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {}
}
