/*
 * Lists donation types as cards in a RecyclerView, each with an optional cover image, a tinted
 * placeholder icon, a title, a details button and a share view. addDonationTypes appends to the
 * shared donationTypes list, which getItemCount and onBindViewHolder read by position. Taps on the
 * card or the details button reach detailsListener, and taps on the share view reach
 * shareListener, each receiving the row's DonationType.
 */
package br.com.velrerix.presentation.donation.options;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.google.android.material.button.MaterialButton;

import imageloading.GlideRequestOptions;

import java.util.ArrayList;
import java.util.List;

import util.StringMasker;

import presentation.helpers.DrawableTintHelper;

public class DonationOptionsAdapter extends RecyclerView.Adapter<DonationOptionsAdapter.DonationViewHolder> {

    public final List<DonationType> donationTypes = new ArrayList<>();

    public final DonationActionListener detailsListener;
    public final DonationActionListener shareListener;

    public DonationOptionsAdapter(DonationActionListener detailsListener, DonationActionListener shareListener) {
        this.detailsListener = detailsListener;
        this.shareListener = shareListener;
    }

    @Override
    public int getItemCount() {
        return donationTypes.size();
    }

    /**
     * Appends rather than replaces, so earlier rows stay and a repeated list is shown twice. A
     * null or empty argument only forces a full redraw.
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
    public void onBindViewHolder(DonationViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        DonationType type = donationTypes.get(position);

        if (StringMasker.isNotEmpty(type.getImage())) {
            holder.coverImage.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(type.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .apply(GlideRequestOptions.defaultOptions())
                    .into(holder.coverImage);
        } else {
            // Clearing first cancels a load still pending from the holder's previous row. The view
            // is then hidden while keeping its space. placeholderImage is set below for every row,
            // whatever the image outcome.
            Glide.with(context).clear(holder.coverImage);
            holder.coverImage.setVisibility(View.INVISIBLE);
        }

        // The heart drawable is tinted with the secondary color and rebuilt on every bind.
        Drawable placeholderDrawable = DrawableTintHelper.getTintedDrawable(context, R.drawable.ic_navigation_heart, R.color.secondary);
        holder.placeholderImage.setImageDrawable(placeholderDrawable);

        holder.titleText.setText(type.getName());

        // A tap on the card and a tap on the details button both go to detailsListener, while the
        // share view goes to shareListener. All three listeners are reassigned on each bind so
        // that the captured type follows recycling.
        holder.itemView.setOnClickListener((v) -> onItemClick(type, v));
        holder.detailsButton.setOnClickListener((v) -> onDetailsClick(type, v));
        holder.shareButton.setOnClickListener((v) -> onShareClick(type, v));
    }

    @Override
    public DonationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donation_new, parent, false);
        return new DonationViewHolder(view);
    }

    public static class DonationViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView titleText;
        public ImageView placeholderImage;
        public MaterialButton detailsButton;
        public View shareButton;

        public DonationViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.item_donation_img_cover);
            titleText = itemView.findViewById(R.id.item_donation_txt_title);
            placeholderImage = itemView.findViewById(R.id.item_donation_img_placeholder);
            detailsButton = itemView.findViewById(R.id.item_donation_btn);
            shareButton = itemView.findViewById(R.id.item_donation_share_button_2);
        }
    }

    private void onItemClick(DonationType type, View view) {
        detailsListener.onDonationAction(type);
    }

    private void onDetailsClick(DonationType type, View view) {
        detailsListener.onDonationAction(type);
    }

    private void onShareClick(DonationType type, View view) {
        shareListener.onDonationAction(type);
    }

    /**
     * One interface serves both actions. The adapter tells them apart only by which listener
     * instance it calls.
     */
    public interface DonationActionListener {
        void onDonationAction(DonationType donationType);
    }
}
