/*
 * Triggers paged loading as a RecyclerView scrolls near its end. Subclasses implement onLoadMore.
 * onScrolled keeps the last seen total in previousTotalItemCount and uses the loading flag to
 * request one page at a time. It posts each request with the next page number. reset returns all
 * paging state to its start when the list is rebuilt.
 */
package br.com.velrerix.presentation.event.pages.calendar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import adapter.BaseAdapter;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public int visibleThreshold = 5;

    public int currentPage = 0;
    public int previousTotalItemCount = 0;
    public boolean loading = true;
    public int startingPageIndex = 0;

    public final RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    // Hands the current page to onLoadMore
    private void postLoadMore(int totalItemsCount) {
        onLoadMore(currentPage, totalItemsCount);
    }

    public void reset() {
        currentPage = 0;
        previousTotalItemCount = 0;
        startingPageIndex = 0;
        loading = true;
    }

    /**
     * Returns the largest of the per-span last positions, seeded with the first entry. For
     * example, {7, 9, 8} gives 9, and an empty array gives 0.
     */
    public int findMax(int [] lastPositions) {
        int max = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0) {
                max = lastPositions[i];
            } else if (lastPositions[i] > max) {
                max = lastPositions[i];
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        RecyclerView.Adapter adapter = view.getAdapter();
        // Any non-null adapter is cast to both BaseAdapter and EndlessAdapter, so it must be both.
        // While it reports loading, scroll events are ignored.
        if (adapter != null && ((BaseAdapter)adapter).isLoading()) {
            return;
        }

        // The threshold check uses the layout manager's count, the paging state the adapter's total
        int itemCount = layoutManager.getItemCount();
        EndlessAdapter endlessAdapter = (EndlessAdapter)view.getAdapter();
        int totalItemCount = itemCount;
        if (endlessAdapter != null)
            totalItemCount = endlessAdapter.getTotalItemCount();

        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);

            lastVisibleItemPosition = findMax(lastPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // A shrinking total means the data was replaced, so paging restarts at startingPageIndex.
        // An empty list re-arms loading so that the next arrival of items counts as a completed
        // load.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0)
                loading = true;
        }

        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // Example: itemCount 20, threshold 5 and last visible position 16 give 21 > 20, so
        // currentPage goes up and loading is set true at once, blocking more requests until the
        // total grows. The post defers onLoadMore past this scroll callback, and it reads
        // currentPage when it runs.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > itemCount) {
            currentPage++;
            final int totalItems = totalItemCount;
            view.post(() -> postLoadMore(totalItems));
            loading = true;
        }
    }
}
