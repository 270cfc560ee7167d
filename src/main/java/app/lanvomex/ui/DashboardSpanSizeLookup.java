/*
 * Makes the grid item at adapter position 6 span three columns and every other item span one.
 */
package app.lanvomex.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class DashboardSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public DashboardSpanSizeLookup() {
    }

    @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int position) {
        return position == 6 ? 3 : 1;
    }
}
