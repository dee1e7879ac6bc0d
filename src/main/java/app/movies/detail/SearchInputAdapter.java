/*
 * Shows an array of strings as single TextView rows in a RecyclerView and reports clicks,
 * key-downs and focus gains on each row to registered OnAdapterItemListener observers with the
 * row's adapter position. One click, key and focus listener per adapter is shared by all rows and
 * reaches the adapter through its owner field, reading recyclerView and the observer list when the
 * event fires. Every focus change is also passed to scaleAnimator before observers hear of it.
 * recyclerView is a public field that must be assigned before focusItem or any row event can
 * resolve positions.
 */
package app.movies.detail;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.Utils;
import com.newvod.dream.R;

import java.util.ArrayList;

public final class SearchInputAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public LayoutInflater inflater;
    /**
     * Receives every row's focus changes, gained and lost, through onFocusChange(view, hasFocus) in
     * ItemFocusListener.
     */
    public ScaleAnimator scaleAnimator;
    public String keys[];
    public String values[];
    public RecyclerView recyclerView;

    public ItemClickListener clickListener;
    public ItemKeyListener keyListener;
    public ItemFocusListener focusListener;
    public ArrayList<OnAdapterItemListener> listeners;
    public int selectedPosition;

    /**
     * Null and duplicate observers are ignored; the dispatch loops read listeners.size() at event
     * time, so no separate count is kept here.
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

    public final static class ItemClickListener implements View.OnClickListener
    {
        public SearchInputAdapter owner;

        public ItemClickListener(SearchInputAdapter owner)
        {
            this.owner = owner;
        }

        @Override
        public final void onClick(View v)
        {
            SearchInputAdapter owner = this.owner;

            if(owner == null) return ;

            try
            {
                // Exceptions from a missing recyclerView or from an observer are printed rather
                // than rethrown, and observers later in the list are skipped for this click.
                int pos = owner.recyclerView.getChildAdapterPosition(v);
                int size = owner.listeners.size();

                for(int index = 0 ; index < size ; index+=1)
                {
                    owner.listeners.get(index).onItemClick(v,pos);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public final static class ItemKeyListener implements View.OnKeyListener
    {
        public SearchInputAdapter owner;

        public ItemKeyListener(SearchInputAdapter owner)
        {
            this.owner = owner;
        }

        @Override
        public final boolean onKey(View v,int keyCode,KeyEvent event)
        {
            SearchInputAdapter owner = this.owner;

            // Key-up events and a cleared owner report nothing; false is always returned so the
            // row never consumes the key and default navigation still happens.
            if(event.getAction() == KeyEvent.ACTION_UP || owner == null)return false;

            try
            {
                int pos = owner.recyclerView.getChildAdapterPosition(v);
                int size = owner.listeners.size();

                for(int index = 0 ; index < size ; index+=1)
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
        public SearchInputAdapter owner;

        public ItemFocusListener(SearchInputAdapter owner)
        {
            this.owner = owner;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus)
        {
            SearchInputAdapter owner = this.owner;

            if(owner == null) return ;

            try
            {
                // The animator runs for both gaining and losing focus and before any observer; if
                // it throws, observers are not told about this change.
                owner.scaleAnimator.onFocusChange(v,hasFocus);
                // Observers only hear about focus gained, never focus lost.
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

    public final static class InputViewHolder extends RecyclerView.ViewHolder
    {
        public TextView textView;

        public InputViewHolder(View view, SearchInputAdapter owner)
        {
            super(view);

            // The inflated root is cast straight to TextView, so search_page_ex_input_item_layout
            // must have a TextView as its root view.
            this.textView = (TextView)view;
            // Every row shares the adapter's single listener objects, which the constructor
            // creates before any holder exists.
            view.setOnClickListener(owner.clickListener);
            view.setOnFocusChangeListener(owner.focusListener);
            view.setOnKeyListener(owner.keyListener);
        }
    }

    public SearchInputAdapter(Context context)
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

        // Listeners and the observer list are created here, so a new adapter can take observers
        // and build holders straight away.
        this.clickListener = new ItemClickListener(this);
        this.keyListener = new ItemKeyListener(this);
        this.focusListener = new ItemFocusListener(this);
        this.listeners = new ArrayList<>();
        this.scaleAnimator = ScaleAnimator.create(1.05f, 1.05f, 100);
    }

    /**
     * Keeps the caller's arrays themselves, so later changes to them show after the next rebind;
     * selectedPosition becomes 0, or -1 for a null or empty keys array, and every row is redrawn.
     */
    public final void setItems(String keys[],String values[])
    {
        this.keys = keys;
        this.values = values;
        this.selectedPosition = this.getItemCount() > 0?0:-1;
        this.notifyDataSetChanged();
    }

    /**
     * Focuses the row at position, falling back to row 0 for a value outside 0..count-1 (with 4
     * items, -1 becomes 0); does nothing with no items and otherwise needs recyclerView assigned.
     */
    public final void focusItem(int position)
    {
        int itemCount = this.getItemCount();
        InputViewHolder inputHolder;
        RecyclerView recyView = this.recyclerView;

        if(itemCount == 0)
        {
            return ;
        }

        // positions outside the list fall back to the first item
        position = position >= 0 && position < itemCount ? position : 0;

        inputHolder = (InputViewHolder) recyView.findViewHolderForAdapterPosition(position);
        if(inputHolder == null)
        {
            // not laid out yet: scroll there and focus afterwards
            recyView.scrollToPosition(position);
            // Without a view holder the row is not laid out, so a scroll is requested and the
            // focus task, carrying the adapter and the clamped position, is posted to run
            // afterwards on the view's queue.
            recyView.post(new KindFocusTask(this,position,3));
        }
        else
        {
            Utils.changeViewFocus(inputHolder.itemView,true,true);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new InputViewHolder(this.inflater.inflate(R.layout.search_page_ex_input_item_layout,parent,false),this);
    }

    @Override
    public final int getItemCount()
    {
        return this.keys == null?0:this.keys.length;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        InputViewHolder inputHolder = (InputViewHolder) holder;
        // Binding reads only keys; position stays below keys.length because getItemCount returns
        // that length.
        String title = this.keys[position];

        inputHolder.textView.setText(title);
    }
}
