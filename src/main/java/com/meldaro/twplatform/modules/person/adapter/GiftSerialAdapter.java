/*
 * Shows the user's claimed gift records, each with a name, a serial code, a description and a copy
 * button. setGifts swaps in a new list and redraws the list. getView reuses rows through
 * ViewHolder and wires each copy button to put that row's serial on the clipboard and confirm with
 * a toast.
 */
package com.meldaro.twplatform.modules.person.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.modules.person.bean.GiftMyGifts;

import java.util.ArrayList;

/**
 * 礼包记录页面listview适配器
 */
public class GiftSerialAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<GiftMyGifts.ResultBean> giftSerials = new ArrayList<GiftMyGifts.ResultBean>();

	public GiftSerialAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list is ignored and the current rows stay. Otherwise the caller's list object is kept
	 * by reference and the ListView is told to redraw.
	 */
	public void setGifts(ArrayList<GiftMyGifts.ResultBean> gifts) {
		if (gifts == null) {
			return;
		}
		this.giftSerials = gifts;
		notifyDataSetChanged();
	}

	public int getCount() {
		return giftSerials.size();
	}

	public Object getItem(int position) {
		return giftSerials.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.m_twpf_giftserial_item, null);
			viewHolder.serialType = (TextView) convertView.findViewById(R.id.gift_serial_type);
			viewHolder.serialCode = (TextView) convertView.findViewById(R.id.gift_serial_code);
			viewHolder.serialContent = (TextView) convertView.findViewById(R.id.gift_serial_content);
			viewHolder.serialCopyBtn = (TextView) convertView.findViewById(R.id.gift_serial_btn_copy);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		/**
		 * 窗体点击屏蔽
		 */
		convertView.setOnClickListener(new View.OnClickListener() {
			// Left empty on purpose: the listener makes the row consume taps, so the ListView's
			// item clicks never fire for it.
			public void onClick(View v) {

			}
		});
		final GiftMyGifts.ResultBean serial = giftSerials.get(position);
		// Captured as final so the copy button copies the serial of the row as it was bound;
		// rebinding a recycled row replaces the listener.
		final String secret = serial.getSerial();
		viewHolder.serialType.setText(serial.getGoodsName());
		viewHolder.serialCode.setText(secret);
		viewHolder.serialContent.setText(serial.getAwardDesc());
		viewHolder.serialCopyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				copy(secret);
			}
		});
		return convertView;
	}

	/**
	 * 复制方法
	 * 
	 * @param str
	 *            要复制的内容
	 */
	private void copy(String str) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The android.text ClipboardManager holds plain text only, and the toast is shown right
		// after the text is set.
		cmb.setText(str);
		Toast.makeText(context, "複製成功！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Caches the four views that are found once per inflated row and stored as the row's tag.
	 */
	public static class ViewHolder {
		private TextView serialType;
		private TextView serialCode;
		private TextView serialContent;
		private TextView serialCopyBtn;
	}

}
