/*
 * Opens the SDK customer service page for the current uid, passing fixed literal values for the
 * remaining entity fields.
 */
package com.talnora.kingdom.cs;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;

public class CustomerServiceListener extends KingdomListener {


    public CustomerServiceListener(KingdomView kingdomView) {
        super(kingdomView);
    }

    @Override
    public void onClick(View v) {
        EfunCustomerServiceEntity entity = new EfunCustomerServiceEntity(
                getUid(),
                "10001",
                "服务器名",
                "10001",
                "apptw",
                "10",
                "8",
                "remark"
        );
        EfunSDK.getInstance().efunCustomerService(getActivity(),entity);
        // Shown right after the SDK call returns, without waiting for any result from the page.
        show("客服页面");

    }

}
