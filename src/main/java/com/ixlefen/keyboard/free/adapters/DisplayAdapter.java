/*
 * Shows saved images from file paths in a grid. Tapping one opens a dialog with the full image and
 * delete and share buttons. getView binds each cell and attaches a click listener that captures
 * the cell's position, and the dialog's buttons act on listStrImage at that position. Deleting
 * removes the file from disk, and only when that succeeds does it drop the entry from the list and
 * refresh the grid. shareImageFunction is static, so it can send any file path through a system
 * chooser.
 */
package com.ixlefen.keyboard.free.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixlefen.keyboard.free.R;
import com.ixlefen.keyboard.free.models.ImageItem;

import java.io.File;
import java.util.List;

public class DisplayAdapter extends BaseAdapter {

    private Context mcontext;
    private LayoutInflater inflater;
    /**
     * This is the same list object the caller passed in, and the delete button changes it in
     * place, so the caller's list shrinks as well.
     */
    List<ImageItem> listStrImage;
    private int layoutResourceId;

    public DisplayAdapter(Context context, int layoutResourceId, List<ImageItem> listStrImage) {
        mcontext = context;
        this.listStrImage = listStrImage;
        this.layoutResourceId = layoutResourceId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listStrImage.size();
    }

    @Override
    public Object getItem(int pos) {
        return listStrImage.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        // Only new cells get a holder here. The read below takes it from the tag for both new and
        // recycled cells, so every view that reaches that read has one.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.grid_display_item_layout, parent, false);
            holder.imgItemDisplay = (ImageView) view.findViewById(R.id.imgItemDisplay);
            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();

        Glide.with(mcontext).load(listStrImage.get(position).getPath()).fitCenter().into(holder.imgItemDisplay);
        holder.imgItemDisplay.setImageURI(Uri.parse(listStrImage.get(position).getPath()));
        // The listener is set again on every bind, so a recycled cell's listener uses the final
        // position of the cell it now shows.
        holder.imgItemDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog without a title bar is built on each tap and shows the image from
                // the same path.
                final Dialog dialog = new Dialog(mcontext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_display);
                ImageView img = (ImageView) dialog.findViewById(R.id.imgShow);
                img.setImageURI(Uri.parse(listStrImage.get(position).getPath()));
                ImageView imgDelete = (ImageView) dialog.findViewById(R.id.btnDelete);
                ImageView imgShare = (ImageView) dialog.findViewById(R.id.btnShare);
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        File file = new File(listStrImage.get(position).getPath());
                        boolean result = file.delete();
                        // When delete returns false, for example because the file is missing,
                        // nothing changes and the dialog stays open.
                        if (result) {
                            // The entry is removed by index. notifyDataSetChanged then rebinds the
                            // remaining cells, so each one after it moves up one position.
                            listStrImage.remove(position);
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }
                });
                imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareImageFunction(listStrImage.get(position).getPath(), mcontext);
                    }
                });
                dialog.show();

            }
        });
        return view;
    }

    public static void shareImageFunction(String link_picture, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My picture");
        File f = new File(link_picture);
        Uri uriTest = Uri.fromFile(f);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriTest);
        context.startActivity(Intent.createChooser(shareIntent, "Share to..."));
    }

    private class ViewHolder {
        private ImageView imgItemDisplay;
    }
}
