/*
 * Same pattern for the tools screen: each ToolsItemModel becomes an item_row_tools card showing
 * its image and name, and a tap on the card reports its adapter position to a ToolsClickListener.
 * The listener is handed to each holder's constructor in onCreateViewHolder, so
 * setOnToolClickListener has to be called before holders are created to affect them.
 */
package com.quavinex.investwell.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavinex.investwell.R;
import com.quavinex.investwell.model.ToolsItemModel;

import java.util.List;

public class ToolsViewAdapter extends RecyclerView.Adapter<ToolsViewAdapter.ToolsViewHolder> {

    Context context;
    List<ToolsItemModel> mToolsList;
    ToolsClickListener mToolClickListener;

    public ToolsViewAdapter(Context context, List<ToolsItemModel> mToolsList) {
        this.context = context;
        this.mToolsList = mToolsList;

    }

    @NonNull
    @Override
    public ToolsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_row_tools, parent, false);
        // Holders are recycled, so this listener reference stays fixed for the holder's lifetime
        // even though onBindViewHolder runs again for each new position.
        return new ToolsViewHolder(view, mToolClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolsViewHolder holder, int position) {
        // Both values are fetched by position from mToolsList, which must still hold at least
        // position + 1 entries; the list is shared with the caller, not copied.
        holder.mToolsImage.setImageResource(mToolsList.get(position).getToolResourceID());
        holder.mToolsName.setText(mToolsList.get(position).getToolName());
    }

    @Override
    public int getItemCount() {
        return mToolsList.size();
    }

    public void setOnToolClickListener(ToolsClickListener toolsClickListener) {
        this.mToolClickListener = toolsClickListener;
    }

    public interface ToolsClickListener {
        void onItemClick(int position);
    }

    public class ToolsViewHolder extends RecyclerView.ViewHolder {
        ImageView mToolsImage;
        TextView mToolsName;
        CardView mToolCard;

        public ToolsViewHolder(@NonNull View itemView, ToolsClickListener toolsClickListener) {
            super(itemView);
            mToolsImage = itemView.findViewById(R.id.iv_tools_icon);
            mToolsName = itemView.findViewById(R.id.tv_tools_title);
            mToolCard = itemView.findViewById(R.id.cv_tools);
            mToolCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolsClickListener != null) {
                        // Read on tap, not on bind, so the position is current even after inserts
                        // or removals; taps during removal give NO_POSITION and are ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            toolsClickListener.onItemClick(position);
                            Log.d("clicked", "yes");
                        }
                    }
                }
            });
        }
    }
}
