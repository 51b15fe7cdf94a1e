package hzy.app.networklibrary.view.headerrecycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that HeaderRecyclerView can put a header row above; isAddHeader() tells the
 * subclass that adapter positions then count the header first.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private boolean mAddHeader;

    public boolean isAddHeader() {
        return mAddHeader;
    }

    public void setAddHeader(boolean addHeader) {
        mAddHeader = addHeader;
    }
}
