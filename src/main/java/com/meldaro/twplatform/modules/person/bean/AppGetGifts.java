/*
 * Holds one page of gift entries together with the current page index and the total page count.
 * ResultBean is the only part with setters: total and userHasGot can be changed after loading,
 * while every other field is read-only.
 */
package com.meldaro.twplatform.modules.person.bean;

import java.util.List;

/**
 * v2/gift_appGetGifts.shtml 的返回：礼包分页列表
 */
public class AppGetGifts {

    /**
     * Both page numbers are ints and read 0 when not set.
     */
    private int pageIndex;
    private int totalPage;
    private List<ResultBean> result;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "AppGetGifts{pageIndex=" + pageIndex + ", totalPage=" + totalPage + ", result=" + result + "}";
    }

    public static class ResultBean {
        private String category;
        private String gameCode;
        private String goodsType;
        private String goodsTypeName;
        private String awardDesc;
        /**
         * Kept as a String, unlike total and userHasGot, which are ints defaulting to 0.
         */
        private String remainGifts;
        private int total;
        private int userHasGot;

        public String getCategory() {
            return category;
        }

        public String getGameCode() {
            return gameCode;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getGoodsTypeName() {
            return goodsTypeName;
        }

        public String getAwardDesc() {
            return awardDesc;
        }

        public String getRemainGifts() {
            return remainGifts;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Overwrites the count in place; nothing here checks it against the remaining amount.
         */
        public void setTotal(int total) {
            this.total = total;
        }

        public int getUserHasGot() {
            return userHasGot;
        }

        public void setUserHasGot(int userHasGot) {
            this.userHasGot = userHasGot;
        }

        @Override
        public String toString() {
            // An entry of type A with remainGifts "3" and userHasGot 1 prints as A(3, got 1).
            return goodsType + "(" + remainGifts + ", got " + userHasGot + ")";
        }
    }
}
