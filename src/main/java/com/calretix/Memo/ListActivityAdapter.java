/*
 * Builds check-box rows for ListActivity from parallel memo text and date lists. Each box's state
 * is mirrored into this adapter's checked array and into ListActivity.alCheck. Rows are recycled
 * through a ViewHolder tag, so each bind rewrites the text, tag, check state and listener for the
 * current position. The inflater and drawable come from ListActivity.mThis, which must be set
 * first.
 */
package com.calretix.Memo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class ListActivityAdapter extends ArrayAdapter<String> {
    LayoutInflater li;
    List<String> childContent ;
    List<String> childDt;
    boolean[] checked ;
    Drawable noImg;

    public ListActivityAdapter(Context context, int textViewResourceId,List<String> childContent , List<String> childDt) {
        super(context, textViewResourceId, childContent);
        li = (LayoutInflater) ListActivity.mThis.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.childDt = childDt;
        this.childContent = childContent;
        // One flag per row, all false at first; the array size is fixed at the row count when the
        // adapter is built.
        this.checked = new boolean[getCount()];
        noImg = ContextCompat.getDrawable(ListActivity.mThis, R.drawable.ic_baseline_text_rotate_vertical_24);
    }

    public int getCount() {
        return childContent.size();
    }

    public String getItem(int position) {
        return childContent.get(position);
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        View row;
        if (convertview == null) {
            holder = new ViewHolder();
            row = li.inflate(R.layout.list_item, parent, false);
            holder.cName = row.findViewById(R.id.cName);
            holder.tvName = row.findViewById(R.id.tvName);
            holder.tvDt = row.findViewById(R.id.tvDt);
            row.setTag(holder);
        } else {
            row = convertview;
            holder = (ViewHolder) row.getTag();
        }
        // Stores the position as the box's tag so the listener can tell which row changed.
        holder.cName.setTag(""+position);
        final String tDt = childDt.get(position);
        final String tname = childContent.get(position);

        holder.tvName.setOnClickListener(view -> {

        });
        holder.tvName.setText(tname);
        holder.tvDt.setText(tDt);
        // setChecked runs before the new listener is set, so a recycled box may fire its previous
        // listener. That listener reads the tag, which already holds the new position, so it only
        // writes back the current state.
        holder.cName.setChecked(checked[position]);
        holder.cName.setOnCheckedChangeListener((compoundButton, ischecked) -> {
            compoundButton.setVisibility(View.GONE);
            // Tag "3" parses to 3, so checking that box sets checked[3] and puts "3" -> "3" in
            // alCheck; unchecking removes the entry.
            int tIndex = Integer.parseInt(compoundButton.getTag()+"");
            checked[tIndex] = ischecked;
            if(ischecked){
                ListActivity .alCheck.put(""+tIndex, ""+tIndex);
            }else {
                ListActivity .alCheck.remove(""+tIndex);
            }
            compoundButton.setVisibility(View.VISIBLE);
        });
        return row;
    }

    static class ViewHolder {
        CheckBox cName;
        TextView tvName;
        TextView tvDt;
    }
}
