/*
 * Defines the three live-room roles, each pairing a numeric code with a lowercase name, and
 * resolves a role from its name string so that an unknown name falls back to a neutral role.
 */
package com.alivc.live.room.constants;

import com.alivc.DoNotProguard;

/**
 * 角色
 *
 */
@DoNotProguard
public enum AlivcLiveRole {
    /**
     * 无
     */
    @DoNotProguard
    ROLE_NONE(-1, "none"),

    /**
     * 主播
     */
    @DoNotProguard
    ROLE_HOST(0, "host"),

    /**
     * 观众
     */
    @DoNotProguard
    ROLE_AUDIENCE(1, "audience");

    private int mLivingRole;
    private String mLivingRoleName;


    @DoNotProguard
    AlivcLiveRole(int livingRole, String livingRoleName) {
        mLivingRole = livingRole;
        mLivingRoleName = livingRoleName;
    }

    @DoNotProguard
    public static AlivcLiveRole getLiveRole(String role) {
        AlivcLiveRole[] values = AlivcLiveRole.values();
        for (AlivcLiveRole alivcLiveRole : values) {
            // Calls equals on the stored name rather than on the argument, so a null role is
            // compared safely and never matches.
            if (alivcLiveRole.getLivingRoleName().equals(role)) {
                return alivcLiveRole;
            }
        }
        return ROLE_NONE;
    }


    @DoNotProguard
    public int getLivingRole() {
        return mLivingRole;
    }

    @DoNotProguard
    public String getLivingRoleName() {
        return mLivingRoleName;
    }
}
