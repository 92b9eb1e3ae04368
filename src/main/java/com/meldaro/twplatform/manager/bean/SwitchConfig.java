/*
 * Models a three-level menu tree. DataBean holds a visibility flag and a list of top-level
 * MenuInfoBean entries. Each MenuInfoBean holds SubListBeanX children, and each of those holds
 * SubListBean leaves. The classes have only getters, so every field keeps its Java default (null
 * for strings and lists, false for booleans) unless it is filled from outside the class. Callers
 * such as FaqFragment must null-check each list level before walking it.
 */
package com.meldaro.twplatform.manager.bean;

import java.util.List;

/**
 * cdkg/get.shtml 的返回：平台菜单开关配置
 */
public class SwitchConfig {

    private String code;
    /**
     * Null when the data object is absent, so callers must check it before reading the menu list.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 开发中的菜单是否可见 */
        private boolean dVis;
        /**
         * May be null; FaqFragment gets this list through ConfigManager and treats null as "no
         * submenu found".
         */
        private List<MenuInfoBean> menuInfo;

        public boolean isDVis() {
            return dVis;
        }

        public List<MenuInfoBean> getMenuInfo() {
            return menuInfo;
        }

        public static class MenuInfoBean {
            /**
             * Compared as a string: FaqFragment looks for the top-level id "3".
             */
            private String id;
            private String name;
            private String url;
            /**
             * Children of this menu entry; may be null, which FaqFragment checks before iterating.
             */
            private List<SubListBeanX> subList;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public List<SubListBeanX> getSubList() {
                return subList;
            }

            public static class SubListBeanX {
                /**
                 * Matched by string equality against the id from getSubMenuId, "3-1" in
                 * FaqFragment and "3-3" in OnlineFragment.
                 */
                private String id;
                private String name;
                private String url;
                /**
                 * Both flags read false when not set, because they are primitives.
                 */
                private boolean vis;
                private boolean process;
                private List<SubListBean> subList;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public boolean isVis() {
                    return vis;
                }

                public boolean isProcess() {
                    return process;
                }

                public List<SubListBean> getSubList() {
                    return subList;
                }

                /**
                 * Leaf level: it has no id and no child list, so the tree ends here.
                 */
                public static class SubListBean {
                    private String name;
                    private String url;
                    private boolean vis;
                    private boolean process;

                    public String getName() {
                        return name;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public boolean isVis() {
                        return vis;
                    }

                    public boolean isProcess() {
                        return process;
                    }
                }
            }
        }
    }
}
