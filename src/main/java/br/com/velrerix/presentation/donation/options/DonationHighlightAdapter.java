/*
 * Shows donation types as highlight cards in a RecyclerView, each with an optional cover image and
 * a title. Callers feed rows through addDonationTypes, which appends to the shared donationTypes
 * list. getItemCount and onBindViewHolder then read that list by position. Binding either loads
 * the cover with Glide or hides and clears the image view, and a tap on a card passes its
 * DonationType to the listener given at construction.
 */
package br.com.velrerix.presentation.donation.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.velrerix.comevangmissaocristo.R;
import br.com.velrerix.domain.model.donation.DonationType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import imageloading.GlideRequestOptions;

import java.util.ArrayList;
import java.util.List;

import util.StringMasker;

public class DonationHighlightAdapter extends RecyclerView.Adapter<DonationHighlightAdapter.HighlightViewHolder> {

    public final List<DonationType> donationTypes = new ArrayList<>();
    public final OnDonationTypeClickListener listener;

    public DonationHighlightAdapter(OnDonationTypeClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return donationTypes.size();
    }

    /**
     * Appends rather than replaces, so rows from earlier calls stay and passing the same list
     * twice shows each type twice. A null or empty argument adds nothing but still triggers a full
     * redraw.
     */
    public void addDonationTypes(List<DonationType> donationTypes) {
        if (this.donationTypes.isEmpty() && donationTypes == null) {
            notifyDataSetChanged();
        } else if (donationTypes == null || donationTypes.isEmpty()) {
            notifyDataSetChanged();
        } else {
            this.donationTypes.addAll(donationTypes);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(HighlightViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        DonationType type = donationTypes.get(position);

        if (StringMasker.isNotEmpty(type.getImage())) {
            holder.coverImage.setVisibility(View.VISIBLE);

            // Glide ties the request to the holder's own view, so a later load or clear on that
            // recycled view supersedes it.
            Glide.with(context)
                    .load(type.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .apply(GlideRequestOptions.defaultOptions())
                    .into(holder.coverImage);
        } else {
            // INVISIBLE keeps the card's space. The clear cancels any load still pending from the
            // row this recycled holder showed before, so an old cover can't appear on a type
            // without one.
            holder.coverImage.setVisibility(View.INVISIBLE);
            Glide.with(context).clear(holder.coverImage);
        }

        holder.titleText.setText(type.getName());

        // The listener is reset on every bind so that the captured type matches the row the
        // recycled holder now shows.
        holder.itemView.setOnClickListener((v) -> onTypeClicked(type, v));
    }

    @Override
    public HighlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donation_highlight, parent, false);
        return new HighlightViewHolder(view);
    }

    public static class HighlightViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public View overlayView;
        public TextView titleText;

        public HighlightViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.item_donation_highlight_img_cover);
            overlayView = itemView.findViewById(R.id.item_donation_highlight_view_overlay);
            titleText = itemView.findViewById(R.id.item_donation_highlight_txt_title);
        }
    }

    private void onTypeClicked(DonationType type, View view) {
        listener.onDonationTypeClick(type);
    }

    public interface OnDonationTypeClickListener {
        void onDonationTypeClick(DonationType donationType);
    }
}
