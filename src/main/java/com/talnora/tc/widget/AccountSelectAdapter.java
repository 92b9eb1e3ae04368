/*
 * Feeds a list of saved accounts to an AdapterView, drawing one row per AccountInfoEntity with its
 * account text and a delete icon. The row at index mPosition is styled as selected, and
 * updatePosition moves that mark and redraws. Tapping a row's delete icon reports its position to
 * the OnAccountDeleteListener from setAccountItemClickListener, which must be set before any
 * delete tap. The list is held by reference, so callers that change it need notifyDataSetChanged
 * afterwards.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.tc.R;
import com.talnora.tc.bean.AccountInfoEntity;
import com.talnora.tc.callback.OnAccountDeleteListener;

import java.util.List;

public class AccountSelectAdapter extends BaseAdapter {

    private OnAccountDeleteListener mAccountItemClickListener;
    private LayoutInflater inflater;
    private List<AccountInfoEntity> mOriginalValues;
    /**
     * Index of the selected row. It starts at 0, so the first account is highlighted until
     * updatePosition is called. An index outside the list leaves no row selected.
     */
    private int mPosition;

    public AccountSelectAdapter(Context context, List<AccountInfoEntity> list) {
        this.mOriginalValues = list;
        inflater = LayoutInflater.from(context);
        mPosition = 0;
    }

    public void setAccountItemClickListener(OnAccountDeleteListener mOnAccountItemClickListener) {
        this.mAccountItemClickListener = mOnAccountItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the AdapterView never asks getItem or getView for rows
        // of it.
        return mOriginalValues == null ? 0 : mOriginalValues.size();
    }

    @Override
    public Object getItem(int position) {
        return mOriginalValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountViewHolder accountViewHolder;
        // Rows are recycled: a row is inflated and its child views looked up only once. Later
        // binds fetch those views from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.e_twui4_item_account, parent, false);
            accountViewHolder = new AccountViewHolder();
            accountViewHolder.mText = convertView.findViewById(R.id.tv_item_e_account_text);
            accountViewHolder.mDeleteIcon = convertView.findViewById(R.id.iv_item_e_account_delete_account);
            accountViewHolder.mIcon = convertView.findViewById(R.id.iv_item_e_account_icon);
            accountViewHolder.mBackground = convertView.findViewById(R.id.ll_item_e_account_bg);
            convertView.setTag(accountViewHolder);
        } else {
            accountViewHolder = (AccountViewHolder) convertView.getTag();
        }
        accountViewHolder.mText.setText(mOriginalValues.get(position).getAccount());

        // 选中
        if (position == mPosition) {
            accountViewHolder.mText.setTextColor(Color.parseColor("#ffffff"));
            accountViewHolder.mDeleteIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_delete_chosen));
            accountViewHolder.mIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_person_person_click_icon));
            accountViewHolder.mIcon.setBackground(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_bg_white_0_75dp_line));
            accountViewHolder.mBackground.setBackgroundColor(Color.parseColor("#6eb9ff"));
        } else {
            // 普通条目
            accountViewHolder.mText.setTextColor(Color.parseColor("#696969"));
            accountViewHolder.mDeleteIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_delete_normal));
            accountViewHolder.mIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_person_person_normal_icon));
            accountViewHolder.mIcon.setBackground(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_bg_grey_0_75dp_line));
            accountViewHolder.mBackground.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // The listener is rebound on every bind, so a recycled delete icon reports its current
        // position, not the one it had when first created.
        accountViewHolder.mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountItemClickListener.onItemDelete(position);
            }
        });
        return convertView;
    }

    /**
     * Redraws every visible row, not just the old and new selected ones.
     */
    public void updatePosition(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    private static class AccountViewHolder {
        private TextView mText;
        private ImageView mDeleteIcon;
        private ImageView mIcon;
        private LinearLayout mBackground;
    }
}
