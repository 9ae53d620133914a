/*
 * Shows the photos chosen for a message and, while fewer than MAX_PHOTO_COUNT are chosen, a
 * trailing add cell. getItemCount and getItemViewType together put that cell at index
 * photoPaths.size(). onCreateViewHolder picks a layout for each type. onBindViewHolder decodes a
 * downsampled bitmap for photo cells only and does nothing for the add cell, so the add cell's
 * image comes from its layout.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldatro.changshaofficelaborunion.R;

import java.util.ArrayList;

/**
 * 发表留言时已选图片的适配器
 * 先显示已选的图片，不足 MAX_PHOTO_COUNT 张时最后多一个“添加图片”格（view type 1）。
 * 持有调用方传入的同一个列表，调用方清空、重填后调用 notifyDataSetChanged。
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /**
     * “添加图片”格，PublishMsgActivity 点到此类型时打开图片选择
     */
    public static final int TYPE_ADD = 1;
    /**
     * The type for cells that show a chosen photo; every position below photoPaths.size() has it.
     */
    public static final int TYPE_PHOTO = 2;
    /**
     * 最多可选图片数，与 PhotoPicker.setPhotoCount(2) 一致
     */
    public static final int MAX_PHOTO_COUNT = 2;
    /**
     * 缩略图解码的目标边长（像素）
     */
    private static final int THUMB_SIZE = 240;

    private Context mContext;
    /**
     * Must not be null, since getItemCount and getItemViewType read its size directly.
     */
    private ArrayList<String> photoPaths;
    private LayoutInflater inflater;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.mContext = context;
        this.photoPaths = photoPaths;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == TYPE_ADD) {
            itemView = inflater.inflate(R.layout.item_publish_add_photo, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.item_publish_photo, parent, false);
        }
        return new PhotoViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            // Decoding runs synchronously on the thread that binds the row.
            Bitmap bitmap = decodeThumbnail(photoPaths.get(position));
            if (bitmap != null) {
                holder.ivPhoto.setImageBitmap(bitmap);
            } else {
                // Clearing the drawable stops a recycled holder from showing the previous photo
                // when this file can't be decoded.
                holder.ivPhoto.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 0 paths this returns 1 (only the add cell), with 1 path it returns 2, and with 2
        // paths it returns 2 with no add cell.
        int count = photoPaths.size();
        // 未选满时多出一个“添加图片”格
        return count < MAX_PHOTO_COUNT ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full, no position reaches photoPaths.size(), so every position is a
        // photo.
        return position == photoPaths.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    /**
     * 按缩略图大小缩小解码图片文件，文件不存在或无法解码时返回 null
     */
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight, without allocating
        // any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or unreadable file leaves a size at -1 or 0, so the method returns null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size while halving once more would still keep both sides at least
        // THUMB_SIZE. For a 4000 x 3000 image, 2000 x 1500, 1000 x 750 and 500 x 375 all pass,
        // then 250 x 187 fails on height. sampleSize ends at 8 and the bitmap decodes at about 500
        // x 375.
        while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE
                && options.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
            sampleSize *= 2;
        }
        // The second pass decodes the real pixels at the chosen sample size, reusing the same
        // options object.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;

        public PhotoViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_ADD) {
                // The add layout's image view is also looked up so both types can share one holder
                // class; only photo holders use it when binding.
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_add_photo);
            } else {
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            }
        }
    }
}
