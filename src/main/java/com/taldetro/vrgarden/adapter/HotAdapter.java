/*
 * Builds the rows of an article list from HotModel items. Each row's views are looked up once and
 * kept in a ViewHolder on the row's tag. Every getView call then fills that holder from the item
 * at the position. Pictures load through Glide from the image host joined with the item's picpath.
 */
package com.taldetro.vrgarden.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.model.HotModel;
import com.taldetro.vrgarden.utils.StringUtils;

/**
 * Article rows of HotFragment: picture, title, summary and date.
 */
public class HotAdapter extends AdapterBase<HotModel> {

    public HotAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means ListView has no row to recycle, so a new one is inflated;
        // otherwise the holder stored on the recycled row is reused and its views are overwritten
        // below.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_list_hot, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotModel model = getItem(position);
        // A recycled row still shows the previous item's picture, so an item without picpath must
        // clear the image explicitly.
        if (TextUtils.isEmpty(model.picpath)) {
            holder.iv.setImageBitmap(null);
        } else {
            Glide.with(getContext())
                    .load(StringUtils.getImgUrl(model.picpath))
                    .placeholder(R.mipmap.image_loading)
                    .into(holder.iv);
        }
        holder.tvTitle.setText(model.title);
        holder.tvSummary.setText(model.summary);
        holder.tvDate.setText(model.createdtime);
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tvTitle;
        TextView tvSummary;
        TextView tvDate;

        ViewHolder(View view) {
            iv = (ImageView) view.findViewById(R.id.iv_hot_picture);
            tvTitle = (TextView) view.findViewById(R.id.tv_hot_title);
            tvSummary = (TextView) view.findViewById(R.id.tv_hot_summary);
            tvDate = (TextView) view.findViewById(R.id.tv_hot_createdtime);
        }
    }
}
