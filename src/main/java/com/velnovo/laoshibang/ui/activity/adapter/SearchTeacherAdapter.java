/*
 * Shows teacher search results, keeping each row's views in a ViewHolder set as the row's tag.
 * getView fills the texts and status icon on every bind, but starts an avatar load only when the
 * row's avatar URL changes, so a row rebound to the same teacher keeps its image. asyncPicture
 * walks the rows the ListView has on screen and loads each avatar again. clear and appendData
 * change only the backing list; callers must notify the adapter.
 */
package com.velnovo.laoshibang.ui.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.datastructure.Teacher;
import com.velnovo.laoshibang.ui.widget.RingImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索老师的结果: avatar, nickname, subjects, school and presence of each teacher.
 */
public class SearchTeacherAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Used only by asyncPicture, to reach the rows on screen.
     */
    private ListView mListView;
    private List<Teacher> mData = new ArrayList<Teacher>();

    public SearchTeacherAdapter(Context context, ListView listView) {
        mContext = context;
        mListView = listView;
    }

    public void clear() {
        mData.clear();
    }

    public void appendData(List<Teacher> data) {
        mData.addAll(data);
    }

    /**
     * Loads the avatars of the rows the list shows now; rows bound later load theirs in getView.
     */
    public void asyncPicture() {
        for (int i = 0; i < mListView.getChildCount(); i++) {
            Object tag = mListView.getChildAt(i).getTag();
            // Rows without a ViewHolder tag are skipped.
            if (tag instanceof ViewHolder) {
                loadAvatar((ViewHolder) tag);
            }
        }
    }

    private void loadAvatar(ViewHolder holder) {
        // An empty or null URL loads nothing, so the image stays as getView cleared it.
        if (!TextUtils.isEmpty(holder.avatar)) {
            ImageLoader.getInstance().displayImage(holder.avatar, holder.head);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Teacher getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_teacher, parent, false);
            holder = new ViewHolder();
            holder.head = (RingImageView) convertView.findViewById(R.id.iv_teacher_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            holder.subjects = (TextView) convertView.findViewById(R.id.tv_teacher_subjects);
            holder.school = (TextView) convertView.findViewById(R.id.tv_teacher_school);
            holder.status = (ImageView) convertView.findViewById(R.id.iv_teacher_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Teacher teacher = mData.get(position);
        // Falls back to the user name when the nickname is null or empty.
        holder.name.setText(TextUtils.isEmpty(teacher.getNickName()) ? teacher.getUserName() : teacher.getNickName());
        holder.subjects.setText(teacher.getTeachSubjects());
        holder.school.setText(teacher.getSchoolName());
        holder.status.setImageResource(statusImage(teacher.getQueueCount(), teacher.getPresence()));

        // TextUtils.equals treats two nulls as equal, so a row that stays without an avatar is not
        // cleared again. When the URL changes, the old image is removed at once, so a recycled row
        // does not show the previous teacher while the new image loads.
        if (!TextUtils.equals(holder.avatar, teacher.getAvatar())) {
            holder.head.setImageDrawable(null);
            holder.avatar = teacher.getAvatar();
            loadAvatar(holder);
        }
        return convertView;
    }

    // 0 空闲,2 在忙,3 离开,4 离线; a teacher with a queue is busy
    private int statusImage(int queueCount, int presence) {
        // A queue makes a teacher busy whatever the presence, e.g. presence 0 with a queue count
        // of 2 gives status_busy; presence 1 and any value not listed fall to lixian.
        if (queueCount > 0) {
            return R.drawable.status_busy;
        }
        switch (presence) {
            case 0:
                return R.drawable.status_free;
            case 2:
                return R.drawable.status_busy;
            case 3:
                return R.drawable.likai;
            default:
                return R.drawable.lixian;
        }
    }

    private static class ViewHolder {
        RingImageView head;
        TextView name;
        TextView subjects;
        TextView school;
        ImageView status;
        /**
         * The avatar URL last bound to this row; getView compares against it to skip reloading.
         */
        String avatar;
    }
}
