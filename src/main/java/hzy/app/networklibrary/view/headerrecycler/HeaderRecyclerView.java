package hzy.app.networklibrary.view.headerrecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView that can show one header view above the rows of its adapter. The adapter set
 * by the caller is wrapped; its own notify calls still reach the list, shifted past the header.
 */
public class HeaderRecyclerView extends RecyclerView {

    private static final int TYPE_HEADER = Integer.MIN_VALUE + 7;

    private View mHeaderView;
    private RecyclerView.Adapter mInnerAdapter;

    public HeaderRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HeaderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        mHeaderView = view;
        if (mInnerAdapter != null) setAdapter(mInnerAdapter);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        mInnerAdapter = adapter;
        if (adapter instanceof BaseRecyclerViewAdapter) {
            ((BaseRecyclerViewAdapter<?>) adapter).setAddHeader(mHeaderView != null);
        }
        if (adapter != null && mHeaderView != null) {
            super.setAdapter(new HeaderAdapter(adapter, mHeaderView));
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * The caller's adapter (not the header wrapper).
     */
    @Nullable
    public Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter mInner;
        private final View mHeader;
        private final AdapterDataObserver mObserver;

        HeaderAdapter(RecyclerView.Adapter inner, View header) {
            mInner = inner;
            mHeader = header;
            setHasStableIds(inner.hasStableIds());
            mObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) notifyItemMoved(fromPosition + 1 + i, toPosition + 1 + i);
                }
            };
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.registerAdapterDataObserver(mObserver);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : mInner.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? NO_ID : mInner.getItemId(position - 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                ViewParent old = mHeader.getParent();
                if (old instanceof ViewGroup) ((ViewGroup) old).removeView(mHeader);
                if (mHeader.getLayoutParams() == null) {
                    mHeader.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new RecyclerView.ViewHolder(mHeader) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position > 0) mInner.onBindViewHolder(holder, position - 1);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position > 0) mInner.onBindViewHolder(holder, position - 1, payloads);
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + 1;
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_HEADER) mInner.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_HEADER) mInner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_HEADER) mInner.onViewDetachedFromWindow(holder);
        }
    }
}
