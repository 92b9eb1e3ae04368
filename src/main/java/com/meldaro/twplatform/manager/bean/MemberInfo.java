/*
 * Holds the member-info response as nested plain objects: a code and a message, then a result with
 * token, sign, timestamp, user info and member info. Member info splits into status, daily-login
 * and level parts. User info carries profile strings plus phone, email and status parts. Every
 * nested object is null until filled, unset booleans read false and unset ints read 0, so callers
 * must check each level before reading further down.
 */
package com.meldaro.twplatform.manager.bean;

/**
 * v2/member_getMemberInfo.shtml 的返回：会员信息
 */
public class MemberInfo {

    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    @Override
    public String toString() {
        // result is left out of the text, so token and sign never appear in output from toString.
        return "MemberInfo{code='" + code + "', message='" + message + "'}";
    }

    /**
     * token, sign and timestamp have getters only; userInfo is the one part that can also be
     * replaced, through setUserInfo.
     */
    public static class ResultBean {
        private String token;
        private String sign;
        private String timestamp;
        private UserInfoBean userInfo;
        private MemberInfoBean memberInfo;

        public String getToken() {
            return token;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        /**
         * memberStatusInfo and memberLevelInfo can only be read, while dailyLoginInfo can also be
         * replaced.
         */
        public static class MemberInfoBean {
            private MemberStatusInfoBean memberStatusInfo;
            private DailyLoginInfoBean dailyLoginInfo;
            private MemberLevelInfoBean memberLevelInfo;

            public MemberStatusInfoBean getMemberStatusInfo() {
                return memberStatusInfo;
            }

            public DailyLoginInfoBean getDailyLoginInfo() {
                return dailyLoginInfo;
            }

            public void setDailyLoginInfo(DailyLoginInfoBean dailyLoginInfo) {
                this.dailyLoginInfo = dailyLoginInfo;
            }

            public MemberLevelInfoBean getMemberLevelInfo() {
                return memberLevelInfo;
            }

            public static class MemberStatusInfoBean {
                /**
                 * Both flags read false when they were never filled.
                 */
                private boolean isVip;
                private boolean getBindPhoneGift;

                public boolean isIsVip() {
                    return isVip;
                }

                public boolean isGetBindPhoneGift() {
                    return getBindPhoneGift;
                }
            }

            public static class DailyLoginInfoBean {
                /**
                 * Only signinDays can be read back; the three flags have setters but no getters.
                 */
                private int signinDays;
                private boolean isSignin;
                private boolean isTodayHasSigninGift;
                private boolean isGetSigninGift;

                public DailyLoginInfoBean() {
                }

                public int getSigninDays() {
                    return signinDays;
                }

                public void setSigninDays(int signinDays) {
                    this.signinDays = signinDays;
                }

                public void setIsSignin(boolean isSignin) {
                    this.isSignin = isSignin;
                }

                public void setIsTodayHasSigninGift(boolean isTodayHasSigninGift) {
                    this.isTodayHasSigninGift = isTodayHasSigninGift;
                }

                public void setIsGetSigninGift(boolean isGetSigninGift) {
                    this.isGetSigninGift = isGetSigninGift;
                }
            }

            public static class MemberLevelInfoBean {
                /**
                 * Reads 0 until a value is filled or set.
                 */
                private int goldValue;

                public int getGoldValue() {
                    return goldValue;
                }

                public void setGoldValue(int goldValue) {
                    this.goldValue = goldValue;
                }
            }
        }

        /**
         * uid, username, sex and wechat are read-only, while icon also has a setter; the phone,
         * email and status parts stay null until filled.
         */
        public static class UserInfoBean {
            private String uid;
            private String username;
            private String icon;
            private String sex;
            private String wechat;
            private PhoneInfoBean phoneInfo;
            private EmailInfoBean emailInfo;
            private StatusInfoBean statusInfo;

            public String getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSex() {
                return sex;
            }

            public String getWechat() {
                return wechat;
            }

            public PhoneInfoBean getPhoneInfo() {
                return phoneInfo;
            }

            public EmailInfoBean getEmailInfo() {
                return emailInfo;
            }

            public StatusInfoBean getStatusInfo() {
                return statusInfo;
            }

            public static class PhoneInfoBean {
                private String phone;
                private String areaCode;
                /**
                 * phone and the auth flag can be updated; areaCode can only be read.
                 */
                private boolean isAuthPhone;

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getAreaCode() {
                    return areaCode;
                }

                public boolean isIsAuthPhone() {
                    return isAuthPhone;
                }

                public void setIsAuthPhone(boolean isAuthPhone) {
                    this.isAuthPhone = isAuthPhone;
                }
            }

            public static class EmailInfoBean {
                private String email;
                /**
                 * Both the address and its auth flag can be updated in place.
                 */
                private boolean isAuthEmail;

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public boolean isIsAuthEmail() {
                    return isAuthEmail;
                }

                public void setIsAuthEmail(boolean isAuthEmail) {
                    this.isAuthEmail = isAuthEmail;
                }
            }

            public static class StatusInfoBean {
                /**
                 * Reads false until it is filled or set.
                 */
                private boolean isBindEfunAccount;

                public boolean isIsBindEfunAccount() {
                    return isBindEfunAccount;
                }

                public void setIsBindEfunAccount(boolean isBindEfunAccount) {
                    this.isBindEfunAccount = isBindEfunAccount;
                }
            }
        }
    }
}
