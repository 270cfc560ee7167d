package app.zalsarix;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that ignores all scroll events.
 */
public final class NoOpScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Both overrides are empty, so registering this listener makes scroll events have no effect.
     */
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Do nothing
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Do nothing
    }
}
