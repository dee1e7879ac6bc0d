/*
 * Shows a RecyclerView list of VodTagKindEx entries as text rows colored by each entry's status,
 * and forwards clicks, key-downs and focus gains on any row to registered OnAdapterItemListener
 * observers along with the row's adapter position. One click, key and focus listener object is
 * built per adapter and shared by every row; each reaches the adapter through its owner field and
 * reads recyclerView and the observer list when the event fires. setRecyclerView must be called
 * before focusItem or row events can resolve positions. setKinds resets selection and focus to the
 * first row, and updateSelection moves the highlighted status from one row to another.
 */
package app.movies.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.Utils;
import com.models.vod.datas.VodTagKindEx;
import com.newvod.dream.R;

import java.util.ArrayList;
import java.util.List;

public final class TagKindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public RecyclerView recyclerView;
    public LayoutInflater inflater;
    /**
     * Indexed directly by VodTagKindEx.getStatus() in onBindViewHolder, so it needs an entry for
     * every status a kind can carry, including 0 and 2 set by updateSelection; when null, rows
     * keep the layout's own text color.
     */
    public ColorStateList statusColors[];
    @Nullable
    public List<VodTagKindEx> kinds;
    @Nullable
    public ItemClickListener clickListener;
    @Nullable
    public ItemKeyListener keyListener;
    @Nullable
    public ItemFocusListener focusListener;
    public ArrayList<OnAdapterItemListener> listeners;
    /**
     * Kept equal to listeners.size() by addRvItemListener and delRvItemListener; the dispatch
     * loops in the listener classes stop at this count rather than at the list size.
     */
    public int listenerCount;
    /**
     * Row whose status updateSelection last set to 0, or -1 for an empty list; the next
     * updateSelection call turns that row's status to 2.
     */
    public int focusedPosition;
    public int selectedPosition;
    public VodTagKindEx selectedKind;

    public TagKindAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);

        if(this.listeners != null)
        {
            this.listeners.clear();
        }

        this.listenerCount = 0;

        ItemClickListener clickListener = this.clickListener;

        if(clickListener != null)
        {
            clickListener.owner = null;
            this.clickListener = null;
        }

        ItemKeyListener keyListener = this.keyListener;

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

        // These three objects are handed to every KindViewHolder, so all rows share them, and they
        // reach this adapter only through their owner field.
        this.clickListener = new ItemClickListener(this);
        this.keyListener = new ItemKeyListener(this);
        this.focusListener = new ItemFocusListener(this);
        this.listeners = new ArrayList<>();

    }

    /**
     * Null and already-registered observers are ignored, so one observer is never called twice per
     * event and listenerCount rises only on a real insert.
     */
    public void addRvItemListener(OnAdapterItemListener tar)
    {
        if(tar == null)return ;
        if(this.listeners == null)return ;
        if(this.listeners.contains(tar)) return;
        this.listeners.add(tar);
        this.listenerCount++;
    }

    public void delRvItemListener(OnAdapterItemListener tar)
    {
        if(tar == null)return ;
        if(this.listeners == null)return ;
        // The count drops only when remove actually found the observer, so removing one that was
        // never added keeps the count matching the list.
        if(this.listeners.remove(tar)) this.listenerCount--;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        KindViewHolder kindHolder = (KindViewHolder) holder;
        // RecyclerView only binds positions below getItemCount, which is 0 while kinds is null, so
        // kinds is non-null whenever this runs.
        VodTagKindEx kind = this.kinds.get(position);
        ColorStateList colors[] = this.statusColors;

        kindHolder.titleView.setText(kind.getShowName());
        // Example: a kind with status 2 is drawn with statusColors[2]; a status at or past the
        // array's length throws.
        if(colors != null) kindHolder.titleView.setTextColor(colors[kind.getStatus()]);
    }

    /**
     * Must be called before focusItem and before any row event, since both read recyclerView to
     * map row views to positions.
     */
    public final void setRecyclerView(RecyclerView rv)
    {
        this.recyclerView = rv;
    }

    @Override
    public final int getItemCount()
    {
        return this.kinds == null?0:this.kinds.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int vType)
    {
        return new KindViewHolder(this.inflater.inflate(R.layout.movies_tk_kind_item_ex,parent,false),this);
    }

    public final void setKinds(@Nullable List<VodTagKindEx> kinds)
    {
        this.kinds = kinds;
        // A null or empty list gives -1, otherwise 0; selectedKind is replaced only when a first
        // row exists, so setting an empty list keeps the previous selectedKind.
        this.selectedPosition = this.getItemCount() > 0?0:-1;
        if(this.selectedPosition == 0)this.selectedKind = this.kinds.get(0);
        this.focusedPosition = this.selectedPosition;
        this.notifyDataSetChanged();
    }

    @Nullable
    public final VodTagKindEx getKind(int position)
    {
        try
        {
           // Any failure, such as a null kinds list or an index outside 0..size-1, gives null
           // instead of an exception.
           return this.kinds.get(position);
        }
        catch(Exception ex)
        {
            return null;
        }
    }

    /**
     * The row at focusedPosition gets status 2 and the row at keypos gets status 0, and each is
     * rebound so onBindViewHolder picks its new color. Example: focusedPosition 1 and keypos 3
     * turn row 1 to status 2 and row 3 to status 0, and both positions become 3. A keypos outside
     * the list still sets the old row to 2 but leaves both positions as they were.
     */
    public final void updateSelection(int keypos,int itempos)
    {
        int oldFocused = this.focusedPosition;
        RecyclerView recyView = this.recyclerView;

        // Nothing changes at all until setRecyclerView has been called.
        if(recyView == null) return ;

        if (oldFocused >= 0 && oldFocused < this.getItemCount())
        {
            this.kinds.get(this.focusedPosition).setStatus(2);
            this.notifyItemChanged(this.focusedPosition);
        }

        if(keypos >= 0 && keypos < this.getItemCount())
        {
           this.kinds.get(keypos).setStatus(0);
           this.notifyItemChanged(keypos);
           this.selectedPosition = keypos;
           this.focusedPosition = keypos;
        }
    }

    /**
     * Focuses the row at position, or the first row when position is outside 0..count-1; with 5
     * rows, 7 falls back to 0 while 3 stays 3. An empty list returns at once; otherwise
     * recyclerView must already be set.
     */
    public final void focusItem(int position)
    {
        int itemCount = this.getItemCount();
        RecyclerView recyView = this.recyclerView;
        KindViewHolder kindHolder;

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
            // The task gets the adapter and the clamped position and runs later on the view's
            // message queue, after the pending scroll has had a chance to lay the row out.
            recyView.post(new KindFocusTask(this,position,2));
        }
        else
        {
            // The row is already attached, so focus is requested on it directly.
            Utils.changeViewFocus(kindHolder.itemView,true,true);
        }
    }

    public static final class ItemKeyListener implements View.OnKeyListener
    {
        public TagKindAdapter owner;

        public ItemKeyListener(TagKindAdapter owner)
        {
            this.owner = owner;
        }

        @Override
        public final boolean onKey(View v,int keycode,KeyEvent e)
        {
            TagKindAdapter owner = this.owner;
            // Only key-down and repeat events reach observers; false is returned in every case, so
            // the row never consumes the key and default handling such as focus movement still
            // runs.
            if(e.getAction() == KeyEvent.ACTION_UP || owner == null)return false;

            try
            {
                // The position is RecyclerView.NO_POSITION when the view is not bound; any
                // exception, including one thrown by an observer, silently ends the dispatch for
                // the remaining observers.
                int pos = owner.recyclerView.getChildAdapterPosition(v);
                int count = owner.listenerCount;

                for(int index = 0 ; index < count;index+=1)
                {
                    owner.listeners.get(index).onItemKeyCode(v,keycode,e,pos);
                }
            }
            catch(Exception ex)
            {
            }

            return false;
        }
    }

    public static final class ItemClickListener implements View.OnClickListener
    {
        public TagKindAdapter owner;

        public ItemClickListener(TagKindAdapter owner)
        {
            this.owner = owner;
        }

        @Override
        public final void onClick(View v)
        {
            TagKindAdapter owner = this.owner;

            if(owner == null) return ;

            try
            {
                // Every observer gets the click with the row's adapter position; an exception from
                // the lookup or any observer stops the loop and is swallowed.
                int pos = owner.recyclerView.getChildAdapterPosition(v);
                int count = owner.listenerCount;

                for(int index = 0 ; index < count;index+=1)
                {
                    owner.listeners.get(index).onItemClick(v,pos);
                }
            }
            catch(Exception ex)
            {
            }
        }
    }

    public static  final class ItemFocusListener implements View.OnFocusChangeListener
    {
        public TagKindAdapter owner;

        public ItemFocusListener(TagKindAdapter owner)
        {
            this.owner = owner;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus)
        {
            TagKindAdapter owner =this.owner;

            if(owner == null) return ;

            try
            {
                // Only gaining focus is reported; losing focus notifies no observer.
                if (hasFocus)
                {
                    int position = owner.recyclerView.getChildAdapterPosition(v);
                    int count = owner.listenerCount;

                    for(int index = 0 ; index < count; index+=1)
                    {
                        owner.listeners.get(index).onItemSelected(v, position);
                    }
                }
            }
            catch(Exception e)
            {
            }
        }
    }

    public final static class KindViewHolder extends RecyclerView.ViewHolder
    {
        public AppCompatTextView titleView;

        public KindViewHolder(View view,TagKindAdapter adapter)
        {
            super(view);
            this.titleView = view.findViewById(R.id.movies_tk_kind_item_ex_text_v);
            // The adapter's shared listeners are attached to the row root, which works because the
            // constructor creates them before any view holder can be built.
            view.setOnClickListener(adapter.clickListener);
            view.setOnFocusChangeListener(adapter.focusListener);
            view.setOnKeyListener(adapter.keyListener);
        }
    }
}
