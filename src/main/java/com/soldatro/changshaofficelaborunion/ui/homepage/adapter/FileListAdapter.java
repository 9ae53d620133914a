/*
 * Lists downloadable files in a RecyclerView and drives each row from DownLoadManager state.
 * onBindViewHolder registers the row's holder as a manager observer and picks a file-type icon
 * from the path suffix. When the manager returns info for the same path, it paints the row with
 * refreshUI and wires the state icon to start, pause, resume, retry or open the file. Later
 * updates reach FileListViewHolder.onDownLoadInfoChanged, which filters by path and passes
 * refreshUI to UIUitls.postTaskSafely. Binding and callbacks share refreshUI, so a given state
 * always renders the same way.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.manager.DownLoadInfo;
import com.soldatro.changshaofficelaborunion.manager.DownLoadManager;
import com.soldatro.changshaofficelaborunion.net.entity.FileListInfo;
import com.soldatro.changshaofficelaborunion.utils.FileUtils;
import com.soldatro.changshaofficelaborunion.utils.UIUitls;

import java.io.File;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter {
    /**
     * Keeps the list it is given as is; notifyData clears and refills this same list instead of
     * replacing it.
     */
    private List<FileListInfo.ObjBean> mDatas;
    private Context context;

    // 自定义构造函数
    public FileListAdapter(Context context, List<FileListInfo.ObjBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, parent, false);
        return new FileListViewHolder(view);
    }

    /**
     * Holds only the bean of the latest bind. The click listener works from the downLoadInfo
     * captured for its own row, not from this field.
     */
    private FileListInfo.ObjBean mBean;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mBean = mDatas.get(position);
        // The bean records its current position before it is handed to the holder and to
        // getDownLoadInfo.
        mBean.setPosition(position);
        FileListViewHolder viewHolder = (FileListViewHolder) holder;
        //注册绑定
        DownLoadManager.getInstance().addObserver((viewHolder));
        viewHolder.setBean(mBean);
        // Takes the name after the last '/': "a/b/report.docx" gives "report.docx", whose suffix
        // from the last '.' is ".docx". A name without '.' has the suffix "".
        String filename = mBean.getRealpath().substring(mBean.getRealpath().lastIndexOf("/") + 1);
        String fileNameLast = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
        System.out.println("filename---------------------" + fileNameLast);
        // Only these three suffixes change the icon. Any other suffix, including "", leaves
        // whatever image the recycled view already showed.
        if (fileNameLast.equals(".doc")) {
            viewHolder.ivAvatar.setImageResource(R.mipmap.union_file_excel);
        } else if (fileNameLast.equals(".docx")) {
            viewHolder.ivAvatar.setImageResource(R.mipmap.union_file_word);
        } else if (fileNameLast.equals(".jpg")) {
            viewHolder.ivAvatar.setImageResource(R.mipmap.union_file_pdf);
        }

        viewHolder.fileName.setText(mBean.getName());
        // A row gets painted and a click listener only when the manager returns info whose
        // relaPath equals this bean's realpath; otherwise neither happens.
        final DownLoadInfo downLoadInfo = DownLoadManager.getInstance().getDownLoadInfo(mBean);
        if (downLoadInfo != null && mBean.getRealpath().equals(downLoadInfo.relaPath)) {
            refreshUI(downLoadInfo, viewHolder);
            // The listener captures this downLoadInfo object, so each click reads its curState at
            // click time, not the state at bind time.
            viewHolder.downLoadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //下载
                    int curState = downLoadInfo.curState;
                    // Not-downloaded, paused and failed all call downLoad; downloading pauses;
                    // downloaded opens the file at savePath; any other state does nothing.
                    switch (curState) {
                        case DownLoadManager.STATE_UNDOWNLOAD:
                            doDownLoad(downLoadInfo);
                            break;
                        case DownLoadManager.STATE_DOWNLOADING:
                            pauseDownLoad(downLoadInfo);
                            break;
                        case DownLoadManager.STATE_PAUSEDOWNLOAD:
                            doDownLoad(downLoadInfo);
                            break;
                        case DownLoadManager.STATE_DOWNLOADFAILED:
                            doDownLoad(downLoadInfo);
                            break;
                        case DownLoadManager.STATE_DOWNLOADED:
                            File file = new File(downLoadInfo.savePath);
                            openFile(file);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void openFile(File file) {
        // NEW_TASK is needed because the stored context may not be an Activity, and starting an
        // activity from a non-Activity context requires that flag.
        Intent intent = new Intent();
        //自定义intent
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 调用getMIMEType()来取得MimeType
        String type = FileUtils.getMIMEType(file);
        // The view intent carries a file URI from Uri.fromFile, with the MIME type FileUtils
        // derives for this file.
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }

    /**
     * 刷新视图
     */
    private void refreshUI(DownLoadInfo downLoadInfo, FileListViewHolder viewHolder) {
        // Sets the drawable and icon for each state. Only downloading recomputes the percentage
        // and only downloaded forces 100, so every other state keeps the bar's previous value.
        switch (downLoadInfo.curState) {
            case DownLoadManager.STATE_UNDOWNLOAD:
                viewHolder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.filelist_progressbar_downloading));
                viewHolder.downLoadImage.setImageResource(R.mipmap.union_download);
                break;
            case DownLoadManager.STATE_DOWNLOADING://下载中显示
                viewHolder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.filelist_progressbar_downloading));
                viewHolder.downLoadImage.setImageResource(R.mipmap.union_downloading);
                // Rounds to the nearest percent by adding 0.5 before truncating: progress 2 of max
                // 3 gives 66.67 + 0.5 = 67.17, which shows as 67. A max of 0 yields NaN or
                // Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                viewHolder.pb.setProgress((int) (downLoadInfo.progress * 1.0 / downLoadInfo.max * 100.0 + 0.5));
                break;
            case DownLoadManager.STATE_PAUSEDOWNLOAD://暂停
                viewHolder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.filelist_progressbar_pause));
                viewHolder.downLoadImage.setImageResource(R.mipmap.union_suspended);
                break;
            case DownLoadManager.STATE_DOWNLOADFAILED://错误
                viewHolder.downLoadImage.setImageResource(R.mipmap.union_download);
                break;
            case DownLoadManager.STATE_DOWNLOADED:
                viewHolder.pb.setProgress(100);
                viewHolder.downLoadImage.setImageResource(R.mipmap.union_view);

                break;
        }
    }


    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null input is ignored. Otherwise the contents are copied into the existing list; if that
     * list is null nothing is copied, but the full refresh still runs.
     */
    public void notifyData(List<FileListInfo.ObjBean> data) {
        if (data == null) {
            return;
        }
        if (mDatas != null) {
            mDatas.clear();
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    private void doDownLoad(DownLoadInfo downLoadInfo) {
        DownLoadManager.getInstance().downLoad(downLoadInfo);
    }

    private void pauseDownLoad(DownLoadInfo downLoadInfo) {
        DownLoadManager.getInstance().pauseDownLoad(downLoadInfo);
    }


    // 自定义ViewHolder
    class FileListViewHolder extends RecyclerView.ViewHolder implements DownLoadManager.DownLoadInfoObserver {


        /**
         * Holds one row's views and listens to DownLoadManager. It reacts only to changes whose
         * relaPath equals the realpath of the bean from its latest setBean.
         */
        @Bind(R.id.pb_filelist_item)
        ProgressBar pb;
        @Bind(R.id.tv_file_name)
        TextView fileName;
        @Bind(R.id.download_state_image)
        ImageView downLoadImage;
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;

        private FileListInfo.ObjBean mBean;

        public FileListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setBean(FileListInfo.ObjBean bean) {
            this.mBean = bean;
        }

        /**
         * 下载信息对象变化
         */
        @Override
        public void onDownLoadInfoChanged(final DownLoadInfo downLoadInfo) {
            // setBean must run before any callback reaches this holder, because this path check
            // reads mBean.
            if (downLoadInfo.relaPath.equals(mBean.getRealpath())) {
                System.out.println("文件名：" + downLoadInfo.relaPath.substring(downLoadInfo.relaPath.lastIndexOf("/") + 1) + "--当前进度：" + downLoadInfo.progress + "---文件大小：" + downLoadInfo.max);
                UIUitls.postTaskSafely(new Runnable() {
                    @Override
                    public void run() {
                        refreshUI(downLoadInfo, FileListViewHolder.this);
                    }
                });
            }
        }
    }

}
