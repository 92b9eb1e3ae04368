/*
 * Holds a response code and a list of floating buttons, each with a type, a name and a full-hidden
 * string; toString prints the code and each button.
 */
package com.meldaro.twplatform.manager.bean;

import java.util.List;

/**
 * game_openFloatButton.shtml 的返回：悬浮按钮列表
 */
public class FloatingButtons {

    private String code;
    private List<ButtonsBean> buttons;

    public String getCode() {
        return code;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    @Override
    public String toString() {
        return "FloatingButtons{code='" + code + "', buttons=" + buttons + "}";
    }

    /**
     * type has a getter and a setter, name only a setter and fullHidden only a getter; all three
     * stay null until set.
     */
    public static class ButtonsBean {
        private String type;
        private String name;
        private String fullHidden;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFullHidden() {
            return fullHidden;
        }

        @Override
        public String toString() {
            return "ButtonsBean{type='" + type + "', name='" + name + "', fullHidden='" + fullHidden + "'}";
        }
    }
}
