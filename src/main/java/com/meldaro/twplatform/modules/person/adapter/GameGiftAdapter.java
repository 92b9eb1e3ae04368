/*
 * Binds a list of gift entries to rows that show a title, a description, a remaining count and a
 * claim button. The host supplies rows through refresh and a giftGetNowOnClick listener through
 * the constructor. getView reuses rows through ViewHolder, and for gifts not yet claimed it
 * reports the tapped row's position back to that listener.
 */
package com.meldaro.twplatform.modules.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.modules.person.bean.AppGetGifts;

import java.util.ArrayList;

/**
 * 礼包页面listview适配器
 */
public class GameGiftAdapter extends BaseAdapter {
	private Context context;
	private giftGetNowOnClick mGetNowOnClick;

	/**
	 * Starts empty, so getCount returns 0 before the first refresh.
	 */
	private ArrayList<AppGetGifts.ResultBean> gifts = new ArrayList<AppGetGifts.ResultBean>();

	public GameGiftAdapter(Context context, giftGetNowOnClick onclick) {
		this.context = context;
		this.mGetNowOnClick = onclick;
	}

	/**
	 * Keeps the caller's list object itself and does not call notifyDataSetChanged, so the caller
	 * decides when the ListView redraws.
	 */
	public void refresh(ArrayList<AppGetGifts.ResultBean> gifts) {
		this.gifts = gifts;
	}

	public int getCount() {
		return gifts.size();
	}

	public Object getItem(int position) {
		return gifts.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so an id does not follow its gift when the list is replaced.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the layout attributes on the item's root element
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.m_twpf_gift_item, null);
			viewHolder.giftTitle = (TextView) convertView.findViewById(R.id.game_gift_title);
			viewHolder.giftDes = (TextView) convertView.findViewById(R.id.game_gift_content);
			viewHolder.giftRemain = (TextView) convertView.findViewById(R.id.game_gift_remain);
			viewHolder.giftReward = (TextView) convertView.findViewById(R.id.game_gift_reward_btn);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		/**
		 * 窗体点击屏蔽
		 */
		convertView.setOnClickListener(new View.OnClickListener() {
			// Left empty on purpose: having any listener makes the row consume taps, so the
			// ListView's own item clicks never fire for it.
			public void onClick(View v) {

			}
		});

		AppGetGifts.ResultBean gift = gifts.get(position);
		viewHolder.giftTitle.setText(gift.getGoodsTypeName());
		viewHolder.giftDes.setText(gift.getAwardDesc());
		// The text is the prefix string resource, then the remaining count, then the suffix
		// resource, with no spaces added between them.
		viewHolder.giftRemain.setText(context.getResources().getString(R.string.m_twpf_gift_has_remain) + gift.getRemainGifts() + context.getResources().getString(R.string.m_twpf_gift_ge));

		// Only the value 1 counts as claimed, and any other value shows the active button. Both
		// branches reset the text, clickability and background because a recycled row keeps the
		// previous gift's state.
		if (gift.getUserHasGot() == 1) {
			viewHolder.giftReward.setText(context.getResources().getString(R.string.m_twpf_gift_gift_has_get));
			viewHolder.giftReward.setClickable(false);
			viewHolder.giftReward.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
		} else {
			viewHolder.giftReward.setText(context.getResources().getString(R.string.m_twpf_gift_gift_get));
			viewHolder.giftReward.setClickable(true);
			viewHolder.giftReward.setBackgroundResource(R.drawable.m_twpf_rectangle_00a0e9);
			// position is captured at bind time; rebinding a recycled row replaces this listener
			// with one for the new position.
			viewHolder.giftReward.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mGetNowOnClick.onClickItem(position);
				}
			});
		}

		return convertView;
	}

	/**
	 * Holds the four views that are looked up once per inflated row and stored as the row's tag.
	 */
	public static class ViewHolder {
		private TextView giftTitle;
		private TextView giftDes;
		private TextView giftRemain;
		private TextView giftReward;
	}

	/**
	 * Receives the list index of the tapped claim button; the gift itself can be fetched with
	 * getItem.
	 */
	public interface giftGetNowOnClick {
		public void onClickItem(int position);
	}

}
