/*
 * Fills the BaseBillingFragment hooks for Tstore payment. The window is fullscreen without a title
 * bar. Order fields come from intent extras into the inherited bean, and payment starts with the
 * sku id. The app id is read from a string resource, the product id list is empty, and developer
 * mode is always off.
 */
package com.talnora.os.sdk.google;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tstore.pay.BaseBillingFragment;

public class EfunTstorePayKRActivity extends BaseBillingFragment{

    private String skyPayId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected void setBundleValue() {
        // Throws if the intent has no extras. Note the key mapping: "roleId" goes to the role
        // field, "level" to the level and "money" to the pay amount. startPayment runs only after
        // every bean field is set, using the "skuPayId" extra.
        Bundle mBundle = getIntent().getExtras();
        bean.setUserId(mBundle.getString("userId"));
        bean.setCreditId(mBundle.getString("creditId"));
        bean.setServerCode(mBundle.getString("serverCode"));
        bean.setRemark(mBundle.getString("remark"));
        bean.setEfunRole(mBundle.getString("roleId"));
        bean.setEfunLevel(mBundle.getString("level"));
        bean.setPayMoney(mBundle.getString("money"));
        skyPayId = mBundle.getString("skuPayId");
        startPayment(skyPayId);
    }

    @Override
    protected void setProductMessage() {
        // The app id is looked up from the string resource named TstoreAppId and logged.
        aid = EfunResourceUtil.findStringByName(this,"TstoreAppId");
        EfunLogUtil.logI("efunkr tstore", "tstore appid --> "+aid);
        // Leaves the inherited product id list as an empty array.
        pIds = new String[]{};
    }

    @Override
    protected boolean isDeveloper() {
        return false;
    }
}
