/*
 * Handles a tap on an image album row. loadFolderImages fills FolderFragment.imagePaths for the
 * tapped bucket, newest first, and this listener groups those paths by the calendar day of each
 * file's last-modified time. It then puts the groups in OpenGalleryItem.groups and the bucket name
 * in OpenGalleryItem.folderName before starting OpenGalleryItem.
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

class FolderSelectListener implements FolderFragment.FolderItemCallback {
    final FolderFragment fragment;

    FolderSelectListener(FolderFragment folderFragment) {
        fragment = folderFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // This call must run first, because the loop below reads the static imagePaths it
        // replaces.
        fragment.loadFolderImages(fragment.folderNames.get(position));
        OpenGalleryItem.folderName = fragment.folderNames.get(position);

        ArrayList<ArrayList<GalleryItem>> mainItems = new ArrayList<ArrayList<GalleryItem>>();

        ArrayList<GalleryItem> items = new ArrayList<>();
        ArrayList<String> dateList = new ArrayList<>();
        // itemDates stays parallel to items, since dateList is deduplicated in place further down.
        ArrayList<String> itemDates = new ArrayList<>();

        for (int i = 0; i < FolderFragment.imagePaths.size(); i++) {

            GalleryItem singleItem;
            String path;
            long dateCreated;
            String temp_date;

            path = FolderFragment.imagePaths.get(i);
            dateCreated = new File(path).lastModified();
            temp_date = new Date(dateCreated).toString();

            String dateAll[] = temp_date.split(" ");
            // Date.toString splits into weekday, month, day, time, zone and year tokens, so the
            // key joins the year, month abbreviation and two-digit day. Files from one calendar
            // day share a key, while the same day number in different months does not.
            String dateKey = dateAll[dateAll.length - 1] + " " + dateAll[1] + " " + dateAll[2];
            dateList.add(dateKey);
            itemDates.add(dateKey);

            // The GalleryItem gets the year, the month text and the day as an int, the fields
            // DateGroupAdapter later prints as its group label.
            singleItem =
                    new GalleryItem(
                            FolderFragment.imagePaths.get(i),
                            dateAll[dateAll.length - 1],
                            dateAll[1],
                            Integer.parseInt(dateAll[2]),
                            false);

            items.add(singleItem);
        }

        Log.e("temp_date_before", " : " + dateList);
        // Creating LinkedHashSet Set
        // from an existing ArrayList
        LinkedHashSet<String> listToSet = new LinkedHashSet<String>(dateList);

        // Creating Arraylist without duplicate
        // values
        dateList.clear();
        // Distinct keys keep their first-seen order, so keys [k1, k1, k2, k1] give two groups, the
        // first holding three items. Groups follow the order of imagePaths, not a sorted date
        // order.
        dateList.addAll(listToSet);

        Log.e("temp_date_after", " : " + dateList);

        // Return a map of dates with List of the same date items
        NavigableMap<String, List<GalleryItem>> map = new TreeMap<>();

        // Items are keyed by year, month and day.
        for (int i = 0; i < items.size(); i++) {
            GalleryItem item = items.get(i);
            List<GalleryItem> x = map.get(itemDates.get(i));
            if (x == null) {
                x = new ArrayList<GalleryItem>();
                map.put(itemDates.get(i), x);
            }
            x.add(item);
        }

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
