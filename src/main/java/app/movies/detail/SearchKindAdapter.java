/*
 * Lists VodTagKindEx entries in a RecyclerView, each row a text label colored by the entry's
 * status, and passes clicks, key-downs and focus gains on rows to registered OnAdapterItemListener
 * observers along with the row's adapter position. The adapter builds one click, key and focus
 * listener, shared by every row, that reaches back through its owner field to read recyclerView
 * and the observer list when an event fires. kinds, recyclerView and statusColors are public
 * fields assigned from outside. recyclerView must be set before focusItem or row events can
 * resolve positions.
 */
package app.movies.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.Utils;
import com.models.vod.datas.VodTagKindEx;
import com.newvod.dream.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchKindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public LayoutInflater inflater;
    @Nullable
    public List<VodTagKindEx> kinds;
    public RecyclerView recyclerView;

    @Nullable
    public ItemClickListener clickListener;
    @Nullable
    public ItemKeyListener keyListener;
    @Nullable
    public ItemFocusListener focusListener;
    public int selectedPosition;
    public int focusedPosition;

    /**
     * Indexed by each kind's getStatus() during binding, so it needs an entry for every status
     * value in use; when null, rows keep the layout's own text color.
     */
    public ColorStateList statusColors[];
    public ArrayList<OnAdapterItemListener> listeners;

    /**
     * Null and already-registered observers are ignored, so each observer is called once per
     * event.
     */
    public void addRvItemListener(OnAdapterItemListener tar)
    {
        if(tar == null)return ;
        if(this.listeners == null)return ;
        if(this.listeners.contains(tar)) return;
        this.listeners.add(tar);
    }

    public void delRvItemListener(OnAdapterItemListener tar)
    {
        if(tar == null)return ;
        if(this.listeners == null)return ;
        this.listeners.remove(tar);
    }

    public final static class KindViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;

        public KindViewHolder(View view, SearchKindAdapter adapter)
        {
            super(view);
            this.titleView = view.findViewById(R.id.search_page_ex_kinds_item_text_v);
            // Each row gets the adapter's shared listeners, which the constructor creates before
            // any holder can exist.
            view.setOnClickListener(adapter.clickListener);
            view.setOnFocusChangeListener(adapter.focusListener);
            view.setOnKeyListener(adapter.keyListener);
        }
    }

    public final static class ItemClickListener implements View.OnClickListener
    {
        public SearchKindAdapter owner;

        public ItemClickListener(SearchKindAdapter owner)
        {
            this.owner = owner;
        }

        @Override
        public final void onClick(View v)
        {
            SearchKindAdapter owner = this.owner;

            if(owner == null) return ;

            try
            {
                // The position is RecyclerView.NO_POSITION when the view is not bound; an
                // exception from the lookup or from an observer ends the loop silently.
                int pos = owner.recyclerView.getChildAdapterPosition(v);
                int size = owner.listeners.size();

                for(int index = 0 ; index < size ; index+=1)
                {
                    owner.listeners.get(index).onItemClick(v,pos);
                }
            }
            catch(Exception e)
            {
            }
        }
    }

    public final static class ItemKeyListener implements View.OnKeyListener
    {
        public SearchKindAdapter owner;

        public ItemKeyListener(SearchKindAdapter table)
        {
            this.owner = table;
        }

        @Override
        public final boolean onKey(View v,int keyCode,KeyEvent event)
        {
            SearchKindAdapter owner = this.owner;

            // Only key-down and repeat events are forwarded; false is returned in every case so
            // default key handling, such as moving focus, carries on.
            if(event.getAction() == KeyEvent.ACTION_UP ||owner ==null)return false;

            try
            {
                int pos = owner.recyclerView.getChildAdapterPosition(v);
                int size = owner.listeners.size();

                for(int index = 0 ; index <size; index+=1)
                {
                    owner.listeners.get(index).onItemKeyCode(v,keyCode,event,pos);
                }
            }
            catch(Exception e)
            {
            }

            return false;
        }
    }

    public final static class ItemFocusListener implements View.OnFocusChangeListener
    {
        public SearchKindAdapter owner;

        public ItemFocusListener(SearchKindAdapter owner)
        {
            this.owner = owner;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus)
        {
            SearchKindAdapter owner = this.owner;

            if(owner == null)return ;

            try
            {
                // Losing focus notifies nobody; only the newly focused row is reported.
                if(hasFocus)
                {
                    int pos = owner.recyclerView.getChildAdapterPosition(v);
                    int size = owner.listeners.size();

                    for(int index = 0 ; index < size ; index+=1)
                    {
                        owner.listeners.get(index).onItemSelected(v,pos);
                    }
                }
            }
            catch(Exception ex)
            {
            }
        }
    }

    public SearchKindAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);

        if(this.listeners != null)
        {
            this.listeners.clear();
        }

        ItemClickListener clickListener =this.clickListener;

        if(clickListener != null)
        {
            clickListener.owner = null;
            this.clickListener = null;
        }

        ItemKeyListener keyListener =this.keyListener;

        if(keyListener != null)
        {
            keyListener.owner = null;
            this.keyListener = null;
        }

        ItemFocusListener focusListener = this.focusListener;

        if(focusListener != null)
        {
            focusListener.owner = null;
            this.focusListener = null;
        }


        // Listeners and the observer list are made here, so a new adapter can accept observers and
        // create holders at once.
        this.clickListener = new ItemClickListener(this);
        this.keyListener = new ItemKeyListener(this);
        this.focusListener = new ItemFocusListener(this);
        this.listeners = new ArrayList<>();
    }

    @Override
    public final int getItemCount()
    {
        // A null kinds list counts as empty, so RecyclerView never binds a row while kinds is
        // null.
        return this.kinds == null?0:this.kinds.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int vType)
    {
        return new KindViewHolder(this.inflater.inflate(R.layout.search_page_ex_kinds_item_layout,parent,false),this);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        KindViewHolder kindHolder = (KindViewHolder) holder;
        // position is always below kinds.size() here, since binding only happens for positions
        // under getItemCount.
        VodTagKindEx kind = this.kinds.get(position);
        ColorStateList statusColors[] = this.statusColors;

        kindHolder.titleView.setText(kind.getShowName());
        // Example: a kind with status 1 is drawn with statusColors[1]; a status the array does not
        // cover throws.
        if(statusColors != null) kindHolder.titleView.setTextColor(statusColors[kind.getStatus()]);
    }

    /**
     * Focuses the row at position, or row 0 when position is out of range (with 3 rows, 5 becomes
     * 0); returns at once on an empty list and needs recyclerView set otherwise.
     */
    public final void focusItem(int position)
    {
        int itemCount = this.getItemCount();
        KindViewHolder kindHolder;
        RecyclerView recyView = this.recyclerView;

        if(itemCount == 0)
        {
            return ;
        }

        // positions outside the list fall back to the first item
        position = position >= 0 && position < itemCount ? position : 0;
        kindHolder = (KindViewHolder) recyView.findViewHolderForAdapterPosition(position);
        if(kindHolder == null)
        {
            // not laid out yet: scroll there and focus afterwards
            recyView.scrollToPosition(position);
            // No holder means the row is not laid out yet, so a scroll is requested and the focus
            // task, carrying the adapter and the clamped position, is posted to run after it.
            recyView.post(new KindFocusTask(this,position,4));
        }
        else
        {
            Utils.changeViewFocus(kindHolder.itemView,true,true);
        }
    }
}
