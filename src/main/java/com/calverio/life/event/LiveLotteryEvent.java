/*
 * Wraps one LotteryInfo reference given to the constructor. There is no setter, so the reference
 * cannot be replaced after construction.
 */
package com.calverio.life.event;

import com.calverio.life.bean.LotteryInfo;

public class LiveLotteryEvent {
    private LotteryInfo lotteryInfo;

    public LiveLotteryEvent(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    public LotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }
}
