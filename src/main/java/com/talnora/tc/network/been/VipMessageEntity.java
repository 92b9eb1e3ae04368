/*
 * Response holder: code and message strings, plus a data block with an image flag, image and tip
 * string lists, and an id.
 */
package com.talnora.tc.network.been;

import java.util.List;

/**
 * getTipsMessage.shtml 的返回
 */
public class VipMessageEntity {
    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * A primitive, so it reads false whenever it is never assigned.
         */
        private boolean imgFlag;
        /**
         * Lists can be null; nothing here defaults them to empty.
         */
        private List<String> image;
        private List<String> tips;
        private String id;

        public boolean isImgFlag() {
            return imgFlag;
        }

        public List<String> getImage() {
            return image;
        }

        public List<String> getTips() {
            return tips;
        }

        public String getId() {
            return id;
        }
    }
}
