package net.bratelor.library.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a list that holds at least one full page is scrolled to its end
 * while no page is loading and the last page has not been reached.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener
{
    /** The page size of the paged requests. */
    private static final int DEFAULT_PAGE_SIZE = 50;

    private final LinearLayoutManager layoutManager;
    private final int pageSize;

    public PaginationScrollListener(LinearLayoutManager layoutManager)
    {
        this(layoutManager, DEFAULT_PAGE_SIZE);
    }

    public PaginationScrollListener(LinearLayoutManager layoutManager, int pageSize)
    {
        this.layoutManager = layoutManager;
        this.pageSize = pageSize;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()
                && firstVisibleItemPosition >= 0
                && visibleItemCount + firstVisibleItemPosition >= totalItemCount
                && totalItemCount >= pageSize)
        {
            loadMoreItems();
        }
    }

    /** The page size this listener waits for before asking for more. */
    public int getThreshold()
    {
        return pageSize;
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
