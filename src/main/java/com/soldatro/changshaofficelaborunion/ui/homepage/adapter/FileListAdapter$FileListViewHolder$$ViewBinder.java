/*
 * Connects the four view fields of FileListAdapter.FileListViewHolder to one item row. bind finds
 * each required id in the source view and casts it into the holder field of the declared type, and
 * unbind nulls those fields again. No click handling is set here; the adapter attaches the
 * download icon's listener itself.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class FileListAdapter$FileListViewHolder$$ViewBinder<T extends FileListAdapter.FileListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A row layout that lacks any of these ids makes bind throw, with the field named in the
    // message.
    view = finder.findRequiredView(source, R.id.pb_filelist_item, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb_filelist_item, "field 'pb'");
    view = finder.findRequiredView(source, R.id.tv_file_name, "field 'fileName'");
    target.fileName = finder.castView(view, R.id.tv_file_name, "field 'fileName'");
    view = finder.findRequiredView(source, R.id.download_state_image, "field 'downLoadImage'");
    target.downLoadImage = finder.castView(view, R.id.download_state_image, "field 'downLoadImage'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
  }

  @Override
  public void unbind(T target) {
    target.pb = null;
    target.fileName = null;
    target.downLoadImage = null;
    target.ivAvatar = null;
  }
}
