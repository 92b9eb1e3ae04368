/*
 * Lists past replies, and gives each row three values: the question title, a month-day date and an
 * age label. The label is picked from how long ago the reply was modified. appendDatas replaces
 * the backing list. getView reuses rows through a ViewHolder tag and sends each row's taps to the
 * Callback given to setmCallback. The two static helpers parse the same "yyyy-MM-dd HH:mm:ss"
 * form: timeFormatDate returns text, and timeFormatLong returns epoch milliseconds, which getView
 * compares with the current clock.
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
 * 历史的回复的adapter
 */
public class ReplyOldAdapter extends BaseAdapter {

    private Context context;

    /**
     * Empty until appendDatas runs, so the list shows no rows at first.
     */
    private ArrayList<QuestionList.ResultBean> csReplys = new ArrayList<>();


    private Callback mCallback = null;

    public ReplyOldAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list by reference rather than appending, then redraws.
     */
    public void appendDatas(final ArrayList<QuestionList.ResultBean> adapterList) {
        csReplys = adapterList;
        notifyDataSetChanged();
    }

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.m_twpf_cs_reply_history_item, null);
            holder.csReplyContent = (TextView) convertView.findViewById(R.id.cs_reply_old_content);
            holder.csReplyTime = (TextView) convertView.findViewById(R.id.cs_reply_old_time);
            holder.csReplyItemTime = (TextView) convertView.findViewById(R.id.cs_reply_history_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QuestionList.ResultBean bean = csReplys.get(position);
        holder.csReplyContent.setText(bean.getQuestionsTitle());
        // csReplyItemTime shows the month-day date, while csReplyTime receives the age label
        // chosen below.
        holder.csReplyItemTime.setText(timeFormatDate(bean.getModifiedTime()));
        // Set on every bind so a recycled row hands back its current bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallback) {
                    mCallback.onItemClick(bean);
                }
            }
        });

        // This is 0 when the time is empty or cannot be parsed, and the check below relies on that
        // value.
        long time = timeFormatLong(bean.getModifiedTime());
        long currentTIme = System.currentTimeMillis();
        long timeDifference = currentTIme - time;

        // With no usable time, the age label is not touched on this bind.
        if (time != 0) {
            // The day counts are multiplied as long, because 30 days is 2,592,000,000 ms, which is
            // already past the int maximum. All bounds are exclusive. For example, 20 days is
            // 1,728,000,000 ms, which lies between 1,296,000,000 (15 days) and 2,592,000,000 (30
            // days), so it gets the half-month label. Any other gap falls to the long label: under
            // 15 days, exactly 15, 30, 60 or 90 days, over 90 days, or a time in the future.
            if (timeDifference > (15L * 24 * 60 * 60 * 1000) && timeDifference < (30L * 24 * 60 * 60 * 1000)) {
                holder.csReplyTime.setText(R.string.m_twpf_reply_time_tips_half_month);
            } else if (timeDifference > (30L * 24 * 60 * 60 * 1000) && timeDifference < (60L * 24 * 60 * 60 * 1000)) {
                holder.csReplyTime.setText(R.string.m_twpf_reply_time_tips_one_month);
            } else if (timeDifference > (60L * 24 * 60 * 60 * 1000) && timeDifference < (90L * 24 * 60 * 60 * 1000)) {
                holder.csReplyTime.setText(R.string.m_twpf_reply_time_tips_two_month);
            } else {
                holder.csReplyTime.setText(R.string.m_twpf_reply_time_tips_long);
            }
        }

        return convertView;
    }

    public interface Callback {
        void onItemClick(QuestionList.ResultBean result);
    }

    public static class ViewHolder {

        private TextView csReplyContent, csReplyTime, csReplyItemTime;

    }


    private void openReplydetail(int position) {
    }

    /**
     * Returns the month-day part of a "yyyy-MM-dd HH:mm:ss" value, or null for empty or unparsable
     * input.
     */
    public static String timeFormatDate(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        Date date = null;
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("MM-dd");
        try {
            date = inputFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // Parsing succeeded here, so date is not null.
        return outputFormat.format(date);
    }

    /**
     * Returns epoch milliseconds in the default time zone. For empty input, or when parsing
     * throws, mTime keeps its starting value of 0.
     */
    public static long timeFormatLong(String data){
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        long mTime = 0;
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            mTime = format.parse(data).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mTime;
    }
    /**
     * Until a callback is set, row taps are ignored.
     */
    public void setmCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }


}
