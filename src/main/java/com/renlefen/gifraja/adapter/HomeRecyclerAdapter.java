/*
 * Turns a list of StickerPack objects into home_item cells for a RecyclerView. onBindViewHolder
 * sets the name at once, then asks Firebase Storage for the first sticker's download URL. Glide
 * loads that URL only when the answer arrives and the holder still shows the same position. The
 * click handler captures the pack and position of that bind, so a rebind replaces it.
 */
package com.renlefen.gifraja.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.renlefen.gifraja.R;
import com.renlefen.gifraja.activities.EditActivity;
import com.renlefen.gifraja.interfaces.GifClickListener;
import com.renlefen.gifraja.model.StickerPack;

import java.util.List;

/**
 * Grid cells of sticker packs: the pack's name over its first sticker. A tap builds the intent
 * that EditActivity reads and hands it to the listener, or starts it when none is set.
 */
public class HomeRecyclerAdapter extends RecyclerView.Adapter<HomeRecyclerAdapter.PackViewHolder> {
    private final Context context;
    /**
     * May be null; getItemCount then reports zero cells.
     */
    private List<StickerPack> stickerPackList;
    private GifClickListener listener;

    public HomeRecyclerAdapter(Context context, List<StickerPack> stickerPackList) {
        this.context = context;
        this.stickerPackList = stickerPackList;
    }

    /**
     * Only swaps the reference; the RecyclerView redraws nothing until one of the adapter's notify
     * methods is called.
     */
    public void setStickerPackList(List<StickerPack> stickerPackList) {
        this.stickerPackList = stickerPackList;
    }

    public void setListener(GifClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackViewHolder(LayoutInflater.from(context).inflate(R.layout.home_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PackViewHolder holder, int position) {
        StickerPack stickerPack = stickerPackList.get(position);
        // Cleared first so a recycled holder does not keep showing the previous pack's sticker
        // while the new URL is fetched.
        holder.imageView.setImageDrawable(null);
        // A null entry leaves a blank cell; removing the click listener stops a recycled holder
        // from opening the pack it showed before.
        if (stickerPack == null) {
            holder.nameView.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.nameView.setText(stickerPack.getName());
        // the sticker is stored where EditActivity's upload puts it: <identifier>/<image_file>
        String stickerUri = "gs://YOUR_FIREBASE_BUCKET/" + stickerPack.getIdentifier() + "/"
                + stickerPack.getStickers().get(0).getImage_file();
        FirebaseStorage.getInstance().getReferenceFromUrl(stickerUri).getDownloadUrl()
                .addOnSuccessListener(downloadUrl -> {
                    // The URL arrives after the bind, when the holder may have been recycled: a
                    // holder bound at 2 and rebound at 9 drops the URL for 2.
                    if (holder.getBindingAdapterPosition() == position) {
                        Glide.with(context).load(downloadUrl).into(holder.imageView);
                    }
                });

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, EditActivity.class);
            // A video pack wins over an animated one: a pack with both flags set gets VIDEO_POST,
            // and one with neither gets IMAGE_POST.
            String type = "IMAGE_POST";
            if (stickerPack.isVideo_pack()) {
                type = "VIDEO_POST";
            } else if (stickerPack.isAnimated_sticker_pack()) {
                type = "GIF_POST";
            }
            intent.putExtra("selected_type_string", type);
            // This is the storage path, not the download URL fetched above.
            intent.putExtra("selected_uri", stickerUri);
            intent.putExtra("add_wtsap_identifier", stickerPack.getIdentifier());
            intent.putExtra("add_wtsap_pack_name", stickerPack.getName());
            intent.putExtra("add_wtsap_idex", position);
            if (listener != null) {
                listener.onGifClicked(intent);
            } else {
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerPackList == null ? 0 : stickerPackList.size();
    }

    /**
     * Looks the two views up once per holder so each bind only sets them.
     */
    static class PackViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView nameView;

        PackViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.home_item_image);
            nameView = itemView.findViewById(R.id.home_item_name);
        }
    }
}
