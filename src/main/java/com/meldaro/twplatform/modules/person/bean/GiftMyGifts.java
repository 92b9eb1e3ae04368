/*
 * Maps one page of the user's serial list. The response holds a status code, paging counters and a
 * list of ResultBean entries, each with a serial, goods name and award description.
 */
package com.meldaro.twplatform.modules.person.bean;

import java.util.List;

/**
 * v2/gift_myGifts.shtml 的返回：我的序列号分页列表
 */
public class GiftMyGifts {

    private String code;
    /**
     * pageIndex and totalPage are ints that default to 0 when absent, so a caller paging until
     * pageIndex reaches totalPage stops at once on an empty response.
     */
    private int pageIndex;
    private int totalPage;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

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
        // The list prints through ResultBean.toString, so two entries come out as "[A:111,
        // B:222]"; a null list prints as "null".
        return "GiftMyGifts{code='" + code + "', pageIndex=" + pageIndex + ", totalPage=" + totalPage + ", result=" + result + "}";
    }

    public static class ResultBean {
        private String serial;
        private String goodsName;
        private String awardDesc;

        public String getSerial() {
            return serial;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getAwardDesc() {
            return awardDesc;
        }

        @Override
        public String toString() {
            // awardDesc is left out; a missing name or serial prints as "null", for example
            // "null:111".
            return goodsName + ":" + serial;
        }
    }
}
