/*
 * Lists menu entries in a RecyclerView, one row per MenuItem from the list given at construction.
 * Rows for NotificationListActivity show a count when notificationCount is positive. Rows for
 * LiveHomeActivity show an animated live badge when showLiveBadge is set, and setLiveBadgeVisible
 * redraws every row. Taps pass the item to the listener.
 */
package br.com.velrerix.presentation.home.pro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.velrerix.comevangmissaocristo.R;
import br.com.velrerix.models.MenuItem;
import br.com.velrerix.presentation.live.home.LiveHomeActivity;
import br.com.velrerix.presentation.notification.NotificationListActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import presentation.helpers.DrawableTintHelper;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    /**
     * Kept as passed in, not copied, so the caller's changes to the list appear after the next
     * notify.
     */
    public final List<MenuItem> items;
    public final OnMenuItemClickListener listener;
    
    public boolean showLiveBadge;
    /**
     * Has no setter here, so after writing it the caller must trigger a rebind for titles to
     * change.
     */
    public int notificationCount;

    public MenuAdapter(List<MenuItem> items, OnMenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public void setLiveBadgeVisible(boolean visible) {
        this.showLiveBadge = visible;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NotNull MenuViewHolder holder, int position) {
        MenuItem item = items.get(position);

        // The row is matched by Class identity against its classActivity. For example, title
        // "Alerts" with count 3 reads "Alerts (3)", while a count of 0 shows the bare title.
        if (item.classActivity == NotificationListActivity.class && notificationCount > 0) {
            holder.titleText.setText(String.format("%s (%d)", item.title, notificationCount));
        } else {
            holder.titleText.setText(item.title);
        }

        if (item.classActivity == LiveHomeActivity.class && showLiveBadge) {
            holder.liveIndicator.setVisibility(View.VISIBLE);
            // The animation is loaded and started on every bind of the live row. GONE removes the
            // badge's space for all other rows.
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.live_animation);
            holder.liveIndicator.startAnimation(animation);
        } else {
            holder.liveIndicator.setVisibility(View.GONE);
        }

        Context context = holder.rightArrow.getContext();
        // External links get an untinted open-external icon, and all other rows get the right
        // arrow tinted with the secondary color.
        if (item.isExternalLink) {
            holder.rightArrow.setImageDrawable(DrawableTintHelper.getDrawable(context, R.drawable.ic_open_external_app));
        } else {
            Drawable rightArrowDrawable = DrawableTintHelper.getTintedDrawable(context, R.drawable.ic_arrow_right, R.color.secondary);
            holder.rightArrow.setImageDrawable(rightArrowDrawable);
        }

        holder.icon.setImageResource(item.image);

        // Reassigned on each bind so that the captured item follows the recycled holder.
        holder.itemView.setOnClickListener((v) -> onItemClicked(item, v));
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_options, parent, false);
        return new MenuViewHolder(view);
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView titleText;
        public View liveIndicator;
        public ImageView rightArrow;

        public MenuViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.item_options_icon);
            titleText = itemView.findViewById(R.id.item_options_txt_title);
            liveIndicator = itemView.findViewById(R.id.item_options_view_live);
            rightArrow = itemView.findViewById(R.id.item_options_img_right);
        }
    }

    private void onItemClicked(MenuItem item, View view) {
        listener.onMenuItemClick(item);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }
}
