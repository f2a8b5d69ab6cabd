/*
 * Callback from the caption category strip, given the tapped row view and its adapter position.
 */
package captions;

import android.view.View;

/** Told which category of the caption strip was tapped. */
public interface ItemClickListener {
    void onItemClick(View v, int position);
}
