/*
 * Holds the single terms link string of this switch, through a getter only.
 */
package com.talnora.tc.network.been;

/**
 * 统一开关 advertisingAudit
 */
public class ProtocolSwitchEntity {
    private String termsLink;

    public String getTermsLink() {
        return termsLink;
    }
}
