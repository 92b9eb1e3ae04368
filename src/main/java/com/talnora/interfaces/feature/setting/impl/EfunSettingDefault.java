/*
 * Default setting implementation, named by EfunSettingConfig for every listed area, with no
 * members beyond TAG.
 */
package com.talnora.interfaces.feature.setting.impl;

import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.setting.IEfunSetting;

public class EfunSettingDefault extends EfunBaseProduct implements IEfunSetting {

    private static final String TAG = "EfunSettingDefault";



}
