/*
 * Relays page-adapter events to the collage activity: picking a page marks it selected and loads
 * that image, while the progress event shows the spinner and starts the image loader.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.view.View;

import mobo.andro.apps.camera.CollageMaker.adapters.PageAdapter;

class AdapterPageListener implements PageAdapter.PageSelectListener {
  final FreeCollageActivity activity;

  AdapterPageListener(FreeCollageActivity freecollageactivity)
  {
    super();
    activity = freecollageactivity;
  }

  @Override
  public void onImageSelected(int position, String page)
  {
    activity.pageAdapter.setSelectedPage(position);
    activity.loadImage(page);
  }

  @Override
  public void onProgressShown(int position, String page)
  {
    // Both arguments are ignored here.
    activity.progressView.setVisibility(View.VISIBLE);
    // The started task is kept on the activity.
    activity.loadTask = activity.imageLoader.start();
  }
}
