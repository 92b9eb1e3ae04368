/*
 * Holds a game name, a server name and the roles found for them, each RoleBean pairing a display
 * name with a role id.
 */
package com.meldaro.twplatform.modules.cs.bean;

import java.util.List;

/**
 * gameServerRole_findGameServerRole.shtml 的返回：游戏名、服务器名、角色列表
 */
public class GameServerRole {

    private String code;
    private String gameName;
    private String serverName;
    private List<RoleBean> list;

    public String getCode() {
        return code;
    }

    public String getGameName() {
        return gameName;
    }

    public String getServerName() {
        return serverName;
    }

    public List<RoleBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        // The role list prints through RoleBean.toString; a role named Knight with id 42 appears
        // as Knight(42).
        return "GameServerRole{code='" + code + "', gameName='" + gameName + "', serverName='" + serverName + "', list=" + list + "}";
    }

    /**
     * Both fields are strings with no setters, so they read null unless filled from outside the
     * class.
     */
    public static class RoleBean {
        private String name;
        private String roleid;

        public String getName() {
            return name;
        }

        public String getRoleid() {
            return roleid;
        }

        @Override
        public String toString() {
            return name + "(" + roleid + ")";
        }
    }
}
