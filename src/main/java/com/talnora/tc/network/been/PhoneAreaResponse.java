/*
 * Mirrors the area list response as nested holders: a code string and data, whose area holds the
 * hot list of phone areas, each with a code, key, name and number pattern. Reaching the entries
 * takes getData().getArea().getHot(), and every level stays null until it is assigned. Public
 * no-argument constructors and setters let each level be created empty and filled field by field.
 */
package com.talnora.tc.network.been;

import java.util.List;

/**
 * area/listHotAndAllArea.shtml 的返回
 */
public class PhoneAreaResponse {
    private String code;
    private DataBean data;

    public PhoneAreaResponse() {
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wrapper level whose only content is the area object.
     */
    public static class DataBean {
        private AreaBean area;

        public DataBean() {
        }

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public static class AreaBean {
            /**
             * Entries keep list order; the list is null until set, so callers need a null check
             * before iterating.
             */
            private List<HotBean> hot;

            public AreaBean() {
            }

            public List<HotBean> getHot() {
                return hot;
            }

            public void setHot(List<HotBean> hot) {
                this.hot = hot;
            }

            /**
             * One selectable area; pattern is a regular expression string kept as is and not
             * compiled here.
             */
            public static class HotBean {
                private String areaCode;
                private String areaKey;
                /**
                 * 号码的正则，需匹配整个号码
                 */
                private String pattern;
                private String areaName;

                public HotBean() {
                }

                public String getAreaCode() {
                    return areaCode;
                }

                public void setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                }

                public String getAreaKey() {
                    return areaKey;
                }

                public void setAreaKey(String areaKey) {
                    this.areaKey = areaKey;
                }

                public String getPattern() {
                    return pattern;
                }

                public void setPattern(String pattern) {
                    this.pattern = pattern;
                }

                public String getAreaName() {
                    return areaName;
                }

                public void setAreaName(String areaName) {
                    this.areaName = areaName;
                }
            }
        }
    }
}
