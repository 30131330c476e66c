/*
 * Turns the memo texts and dates from AddListTitle into list rows, each with a name, a date and an
 * icon that copies that row's text. Rows are reused through the ViewHolder stored as the view's
 * tag, so each getView call rebinds the text and click listener for the current position. The
 * inflater and drawable come from AddListTitle.mThis, which must be set before construction.
 */
package com.calretix.Memo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class AddListTitleAdapter extends ArrayAdapter<String> {
    LayoutInflater li;
    List<String> childContent ;
    List<String> childDt;
    boolean[] checked ;
    Drawable noImg;

    /**
     * childContent and childDt must be the same length; position i of each forms one row, and
     * getCount follows childContent.
     */
    public AddListTitleAdapter(Context context, int textViewResourceId,List<String> childContent , List<String> childDt) {
        super(context, textViewResourceId, childContent);
        li = (LayoutInflater) AddListTitle.mThis.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.childDt = childDt;
        this.childContent = childContent;
        this.checked = new boolean[getCount()];
        noImg = ContextCompat.getDrawable(AddListTitle.mThis, R.drawable.ic_baseline_text_rotate_vertical_24);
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
            row = li.inflate(R.layout.list_title_item, parent, false);
            holder.icon = row.findViewById(R.id.IconEdit);
            holder.tvName = row.findViewById(R.id.tvName);
            holder.tvDt = row.findViewById(R.id.tvDt);
            row.setTag(holder);
        } else {
            row = convertview;
            holder = (ViewHolder) row.getTag();
        }
        final String tDt = childDt.get(position);
        final String tname = childContent.get(position);

        holder.tvName.setOnClickListener(view -> {

        });
        // The listener is replaced on each bind, so a recycled row copies the memo at its new
        // position, not its old one.
        holder.icon.setOnClickListener(view -> AddListTitle.mThis.copyContent(position));
        holder.tvName.setText(tname);
        holder.tvDt.setText(tDt);
        return row;
    }

    static class ViewHolder {
        ImageView icon ;
        TextView tvName;
        TextView tvDt;
    }
}
