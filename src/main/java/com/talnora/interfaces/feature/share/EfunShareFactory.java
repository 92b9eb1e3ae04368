package com.talnora.interfaces.feature.share;

import android.app.Activity;

import com.talnora.interfaces.common.BaseFactory;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Creates the share implementation for the entity's share type by class name.
 */
public class EfunShareFactory extends BaseFactory {

    /**
     * Only getInstance creates the instance, because the constructor is private.
     */
    private static EfunShareFactory instance;

    private EfunShareFactory() {
    }

    public static EfunShareFactory getInstance() {
        if (instance == null) {
            instance = new EfunShareFactory();
        }
        return instance;
    }

    public IEfunShare create(Activity activity, EfunShareEntity efunShareEntity) {
        // Throws before any reflection when the entity has no share type.
        String objectClassName = ShareConfig.getShareClassName(efunShareEntity.getShareType());
        Object object = invoke(objectClassName);
        // The created object must implement IEfunShare, otherwise a RuntimeException naming the
        // class is thrown.
        if (object instanceof IEfunShare) {
            return (IEfunShare) object;
        } else {
            throw new RuntimeException("Class not found!!ClassName:" + objectClassName);
        }
    }
}
