/*
 * Shows a list of HomeItemModel entries in a RecyclerView, one inflated item_row_home card per
 * entry with its title and icon, and reports card taps as adapter positions. The listener given to
 * setOnItemClickListener is passed into each holder when the holder is created, so it must be set
 * before the list first lays out; holders built earlier keep the listener they were given, which
 * may be null.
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
import com.quavinex.investwell.model.HomeItemModel;

import java.util.List;

public class HomeViewAdapter extends RecyclerView.Adapter<HomeViewAdapter.HomeViewHolder> {

    Context mContext;
    /**
     * Held by reference, not copied, so its size drives getItemCount directly, and any change to
     * it needs a notify call on this adapter before the list shows it.
     */
    List<HomeItemModel> mHomeItemList;
    ItemClickListener mItemClickListener;

    public HomeViewAdapter(Context context, List<HomeItemModel> homeList) {
        mContext = context;
        mHomeItemList = homeList;

    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflate the item_row_home layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_row_home, parent, false);
        return new HomeViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        // bind the data on textview and imageview using the position
        holder.mHomeTitle.setText(mHomeItemList.get(position).getTitle());
        // getIconID must return a drawable resource id, since setImageResource loads the image
        // from app resources by that id.
        holder.mHomeIcon.setImageResource(mHomeItemList.get(position).getIconID());

    }

    @Override
    public int getItemCount() {
        return mHomeItemList.size();  // will count the item in the list
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder {

        TextView mHomeTitle;
        ImageView mHomeIcon, mOpenItem;

        CardView mHomeCard;

        public HomeViewHolder(@NonNull View itemView, final ItemClickListener itemClickListener) {

            super(itemView);

            mHomeIcon = itemView.findViewById(R.id.iv_home_icon);
            mHomeTitle = itemView.findViewById(R.id.tv_home_title);
            mOpenItem = itemView.findViewById(R.id.iv_open_item);

            mHomeCard = itemView.findViewById(R.id.cv_home);
            mHomeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at tap time rather than captured at bind time, so
                        // it stays correct after items move; NO_POSITION appears while the holder
                        // is being removed or the data is mid-update, and such taps are dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClick(position);
                            Log.d("clicked", "yes");
                        }
                    }
                }
            });

        }

    }

}
