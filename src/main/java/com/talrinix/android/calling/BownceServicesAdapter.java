/*
 * Shows a vertical list of service logos in a RecyclerView, one row for each drawable resource id
 * in the array it is given. Each row inflates its layout, binds its image and progress bar through
 * ButterKnife, and shows the progress bar while Picasso loads the logo. Row clicks go to the
 * listener set through setOnItemClickListener, together with the row's current adapter position.
 */
package com.talrinix.android.calling;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.common.OnItemClickListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class BownceServicesAdapter extends RecyclerView.Adapter<BownceServicesAdapter.BownceServicesViewHolder> {

    /**
     * Drawable resource ids, in the order the rows appear; an empty array yields no rows.
     */
    private int[] mBownceServices;
    private Context context;
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BownceServicesAdapter(Context context, int[] mBownceServices) {
        this.context = context;
        this.mBownceServices = mBownceServices;
    }

    @Override
    public BownceServicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bownce_services_item, parent, false);
        return new BownceServicesViewHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(final BownceServicesViewHolder holder, int position) {
        // Shown again on every bind because a recycled holder may have hidden it for an earlier
        // row.
        holder.mBownceServiceProgressBar.setVisibility(View.VISIBLE);
        // Both callbacks hide the progress bar, so a failed load leaves an empty image rather than
        // a running spinner.
        Picasso.with(context).load(mBownceServices[position]).into(holder.mServiceImageView, new Callback() {
            @Override
            public void onSuccess() {
                holder.mBownceServiceProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                holder.mBownceServiceProgressBar.setVisibility(View.GONE);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it matches the item the holder shows after items move or the holder is
                // reused.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return mBownceServices.length;
    }

    public class BownceServicesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bownce_service_imageview)
        protected ImageView mServiceImageView;

        @BindView(R.id.progress_bar_bownce_services_imageview)
        protected ProgressBar mBownceServiceProgressBar;


        public BownceServicesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
