/*
 * Lets a tester pick one of seven named analytics events from a list dialog and sends the chosen
 * event to the SDK. The click only builds and shows the dialog. The item listener later maps the
 * tapped index to an event name, builds an EfunTrackingEventEntity with the same fixed role,
 * server, channel and user values, shows the name, and calls efunTrackEvent.
 */
package com.talnora.kingdom.track;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

public class TrackEventListener extends KingdomListener {

	public TrackEventListener(KingdomView view) {
		super(view);
	}

	@Override
	public void onClick(View v) {
		// The array order defines the index passed back as which, so its entries must stay aligned
		// with switch cases 0 to 6. Reordering one without the other sends the wrong event name.
		final String[] track = new String[] { "Role Upgrade", "Finish Guide", "Recharge", "Unlock Something",
				"Create Role", "Rate App", "First Recharge" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(track, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A fresh Bundle is made for each tap and attached as extra data to every event;
				// it stays empty except in the Recharge case.
				Bundle bundle = new Bundle();
				EfunTrackingEventEntity entity = null;

				switch (which) {
				case 0: // Upgrade Role
					entity = new EfunTrackingEventEntity.TrackingEventBuilder("upgradeRole_l10").setRoleInfo("111001", "tink", "11")
							.setServerInfo("999", "s1").setTrackingChannel(126).setUserId(getUid()).setExtraData(bundle)
							.build();
					show("Event：upgradeRole_l10");
					break;
				case 1: // Finish Guide
					entity = new EfunTrackingEventEntity.TrackingEventBuilder("finishguide").setRoleInfo("111001", "tink", "11")
							.setServerInfo("999", "s1").setTrackingChannel(126).setUserId(getUid()).setExtraData(bundle)
							.build();
					show("Event：finishguide");
					break;
				case 2: // Recharge
					// For example, tapping Recharge yields index 2, so begin_checkout is sent with
					// currency USD, value "1.99" and coupon stored as strings in the bundle.
					bundle.putString("currency", "USD");
					bundle.putString("value", "1.99");
					bundle.putString("coupon", "coupon");

					entity = new EfunTrackingEventEntity.TrackingEventBuilder("begin_checkout").setRoleInfo("111001", "tink", "11")
							.setServerInfo("999", "s1").setTrackingChannel(126).setUserId(getUid()).setExtraData(bundle)
							.build();
					show("Event：begin_checkout (SDK tract it,do not track it in game)");
					break;
				case 3: // Unlock something
					entity = new EfunTrackingEventEntity.TrackingEventBuilder("unlocked_u3").setRoleInfo("111001", "tink", "11")
							.setServerInfo("999", "s1").setTrackingChannel(126).setUserId(getUid()).setExtraData(bundle)
							.build();
					show("Event：unlocked_u3");
					break;
				case 4: // Create Role
					entity = new EfunTrackingEventEntity.TrackingEventBuilder("createdRole").setRoleInfo("111001", "tink", "11")
							.setServerInfo("999", "s1").setTrackingChannel(126).setUserId(getUid()).setExtraData(bundle)
							.build();
					show("Event：createdRole");
					break;
				case 5: // Rate App
					entity = new EfunTrackingEventEntity.TrackingEventBuilder("rate").setRoleInfo("111001", "tink", "11")
							.setServerInfo("999", "s1").setTrackingChannel(126).setUserId(getUid()).setExtraData(bundle)
							.build();
					show("Event：rate");
					break;
				case 6:// First Recharge
					entity = new EfunTrackingEventEntity.TrackingEventBuilder("firstpurchase").setRoleInfo("111001", "tink", "11")
							.setServerInfo("999", "s1").setTrackingChannel(126).setUserId(getUid()).setExtraData(bundle)
							.build();
					show("Event：firstpurchase");
					break;
				}

				// For this seven-item list, which always falls within 0 to 6. Still, an index
				// matching no case leaves entity null, and this check then sends nothing rather
				// than passing null to efunTrackEvent.
				if (entity != null) {
					EfunSDK.getInstance().efunTrackEvent(getActivity(), entity);
				}
			}
		});

		// show() creates and displays the dialog, and onClick returns at once; the event is sent
		// later from the item listener.
		builder.show();
	}
}
