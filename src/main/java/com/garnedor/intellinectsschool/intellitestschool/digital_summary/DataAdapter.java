/*
 * Shows a flat list of ListItem rows in a RecyclerView using two row layouts: section headings and
 * detail rows. getItemViewType asks each element for its type, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder then casts the element at that position to Header
 * or Item and copies its strings into the holder's text views.
 */
package com.garnedor.intellinectsschool.intellitestschool.digital_summary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.intellinectsschool.intellitestschool.R;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as the reference passed in, so later changes to that list appear only after the adapter
     * is notified of them.
     */
    private ArrayList<ListItem> items;

    public DataAdapter(ArrayList<ListItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type comes from getItemViewType; any value other than these two ends in the
        // exception below.
        if (viewType == Header.TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_group, parent, false);
            return new VHHeader(itemView);
        } else if (viewType == Item.TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);
            return new VHItem(itemView);
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Relies on each element's getItemType agreeing with its class: a header-typed element
        // that is not a Header fails here with a ClassCastException.
        if (holder instanceof VHHeader) {
            Header header = (Header) items.get(position);
            VHHeader vhHeader = (VHHeader) holder;
            vhHeader.tvName.setText(header.getName());
        } else if (holder instanceof VHItem) {
            Item item = (Item) items.get(position);
            VHItem vhItem = (VHItem) holder;
            vhItem.tvItem.setText(item.getName());
            vhItem.tvHomework.setText(item.getHomework());
            vhItem.tvMessage.setText(item.getMessage());
            vhItem.tvCircular.setText(item.getCircular());
            vhItem.tvSMS.setText(item.getSms());
            vhItem.tvStudent.setText(item.getStudents());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the element, so the list itself decides at each position which of the two
        // layouts is used.
        return items.get(position).getItemType();
    }

    /**
     * Holds the six text views of the list_item layout so binding does not look them up again for
     * each row.
     */
    class VHItem extends RecyclerView.ViewHolder {
        TextView tvItem, tvHomework, tvMessage, tvCircular, tvSMS, tvStudent;

        public VHItem(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.lblListHeaderlblListHeader);
            tvHomework = itemView.findViewById(R.id.tvHomework);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvCircular = itemView.findViewById(R.id.tvCircular);
            tvSMS = itemView.findViewById(R.id.tvSMS);
            tvStudent = itemView.findViewById(R.id.tvStudents);
        }
    }

    /**
     * Holds the single title view of the list_group layout.
     */
    class VHHeader extends RecyclerView.ViewHolder {
        TextView tvName;

        public VHHeader(View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.lblListHeader);
        }
    }
}
