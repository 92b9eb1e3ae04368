/*
 * Lists recent replies, showing each reply's question title and its modification time cut down to
 * the year-month-day part. appendDatas swaps in the caller's list and redraws. getView reuses rows
 * through a ViewHolder stored as the row's tag, and fills them from the bean at that position.
 * Tapping a row passes its bean to the Callback given to setCallback. Taps do nothing while no
 * callback is set.
 */
package com.meldaro.twplatform.modules.cs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.modules.cs.bean.QuestionList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 最近一个常见的回复的adapter
 */
public class ReplyNewAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts empty, so getCount returns 0 and nothing is drawn before the first appendDatas.
     */
    private ArrayList<QuestionList.ResultBean> csReplys = new ArrayList<>();

    private Callback mCallback = null;

    public ReplyNewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the backing list rather than adding to it; the caller's list is kept by reference,
     * not copied.
     */
    public void appendDatas(final ArrayList<QuestionList.ResultBean> adapterList) {
        // A null argument is ignored, so the previously shown list stays on screen.
        if (adapterList == null) {
            return;
        }
        csReplys = adapterList;
        notifyDataSetChanged();
    }

    /**
     * Redraws without new data, for use after the caller has changed the list it passed to
     * appendDatas.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return csReplys.size();
    }

    @Override
    public Object getItem(int position) {
        return csReplys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order and not the reply itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and looks up the two TextViews only for a fresh row; recycled rows take the
        // cached holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.m_twpf_cs_reply_new_item, null);
            holder.csReplyContent = (TextView) convertView.findViewById(R.id.cs_reply_content);
            holder.csReplyTime = (TextView) convertView.findViewById(R.id.cs_reply_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QuestionList.ResultBean bean = csReplys.get(position);
        holder.csReplyContent.setText(bean.getQuestionsTitle());
        holder.csReplyTime.setText(timeFormatDate(bean.getModifiedTime()));
        // The listener is set again on every bind so that a recycled row reports the bean it shows
        // now, not the one it first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onItemClick(bean);
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {

        private TextView csReplyContent, csReplyTime;

    }

    private void openReplydetail(int position) {
    }

    /**
     * Returns null for an empty value or one that fails to parse, and otherwise the year-month-day
     * part of the input. Parsing and formatting both use the default time zone, so the day comes
     * out as written in the input.
     */
    private String timeFormatDate(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }

        Date date = null;
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = inputFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // Parsing succeeded if this point is reached, so date is set here.
        return outputFormat.format(date);
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface Callback {
        void onItemClick(QuestionList.ResultBean result);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

}
