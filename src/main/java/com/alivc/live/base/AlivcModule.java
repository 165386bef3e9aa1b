package com.alivc.live.base;

/** SDK modules an error or event comes from: a name for event reports and a code for errors. */
public enum AlivcModule {
    ModuleRoom("room", 1),
    ModuleIM("im", 2),
    ModulePlayer("player", 3),
    ModulePusher("pusher", 4);

    private final String mModule;
    private final int mModuleCode;

    AlivcModule(String module, int moduleCode) {
        mModule = module;
        mModuleCode = moduleCode;
    }

    public String getModule() {
        return mModule;
    }

    public int getModuleCode() {
        return mModuleCode;
    }
}
