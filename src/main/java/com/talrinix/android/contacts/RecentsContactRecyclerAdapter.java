/*
 * Shows recent-call entries in a RecyclerView. Each row gets a profile image, a call-type icon, a
 * name and a formatted call time. Row taps go to an OnItemClickListener, which receives the view,
 * the holder's current adapter position and the entry itself. The list passed to the constructor
 * is kept as given and read on each bind.
 */
package com.talrinix.android.contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.common.OnItemClickListener;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.databse.model.RecentsContactModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecentsContactRecyclerAdapter extends RecyclerView.Adapter<RecentsContactRecyclerAdapter.RecentsContactsHolder> {

    /**
     * Must be set before rows are tapped, since each click calls it directly.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private List<RecentsContactModel> recentsContactModelList;
    private Context context;

    public RecentsContactRecyclerAdapter(Context context, List<RecentsContactModel> recentsContactModelList) {
        this.context = context;
        this.recentsContactModelList = recentsContactModelList;
    }

    @Override
    public RecentsContactsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while image loading and drawables use the context
        // passed to the constructor.
        View mRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_contacts_item, parent, false);
        return new RecentsContactsHolder(mRootView);
    }


    @Override
    public void onBindViewHolder(final RecentsContactsHolder holder, int position) {
        // Declared final so the click listener hands back the entry bound to this holder at bind
        // time.
        final RecentsContactModel recentsContactModel = recentsContactModelList.get(position);

        Picasso.with(context).load(recentsContactModel.getImageUrl()).placeholder(R.drawable.ic_profile_image).into(holder.profileImageView);
        // The call type is compared without regard to case. "MISSED_CALL" shows the missed icon,
        // "outgoing_call" shows the outgoing icon, and any other value, such as "incoming_call",
        // falls through to the incoming icon.
        if (recentsContactModel.getCallType().equalsIgnoreCase("missed_call")) {
            holder.mCallIndicatorImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_missed_call));
        } else if (recentsContactModel.getCallType().equalsIgnoreCase("outgoing_call")) {
            holder.mCallIndicatorImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_outgoing_call));
        } else {
            holder.mCallIndicatorImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_incoming_call));
        }
        holder.contactName.setText(recentsContactModel.getLocalName());
        // The stored timestamp is a string that Long.parseLong turns into a number. A value that
        // is not a decimal integer throws NumberFormatException here.
        holder.callTiming.setText(Toolbox.getFormattedDate(context, Long.parseLong(recentsContactModel.getTimeStamp())));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the holder's position at click time, which can differ
                // from the position at bind time after list changes. The entry passed along is
                // still the one captured at bind.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition(), recentsContactModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recentsContactModelList.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor before the holder is used.
     */
    public class RecentsContactsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageview_recent_contacts_profile)
        protected CircleImageView profileImageView;

        @BindView(R.id.textView_recent_contacts_name)
        protected TextView contactName;

        @BindView(R.id.recent_call_time)
        protected TextView callTiming;

        @BindView(R.id.call_image)
        protected ImageView mCallIndicatorImageView;

        public RecentsContactsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
