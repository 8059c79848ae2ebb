/*
 * Click handler bound to one adapter position; it forwards that position and the adapter's item
 * there to the adapter's listener.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.view.View;

class ItemClickListener
    implements android.view.View.OnClickListener {
  final int position;
  final ImageAdapter adapter;

  ItemClickListener(ImageAdapter imageadapter, int position) {
    adapter = imageadapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    adapter.listener.onItemClick(position, adapter.items.get(position));
  }
}
