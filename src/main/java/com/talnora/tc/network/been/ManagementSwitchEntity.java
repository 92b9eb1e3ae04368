/*
 * Holds three website links for the account management page, each wrapped in a Website holding
 * only a URL; an unassigned entry returns null.
 */
package com.talnora.tc.network.been;

/**
 * 统一开关 management，帐号管理页的网站按钮
 */
public class ManagementSwitchEntity {
    private Website bahaWebsite;
    private Website fbWebsite;
    private Website officialWebsite;

    public Website getBahaWebsite() {
        return bahaWebsite;
    }

    public Website getFbWebsite() {
        return fbWebsite;
    }

    public Website getOfficialWebsite() {
        return officialWebsite;
    }

    public static class Website {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
