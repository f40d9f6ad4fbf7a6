/*
 * Builds a once-per-second countdown Observable that ticks on the io scheduler and delivers on the
 * main thread.
 */
package com.hz.hkrt.oem.oem.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxCountDown {
    public static Observable<Long> countdown(int time) {
        // Clamping keeps take() from rejecting a negative count; take(0) completes at once.
        if (time < 0) time = 0;

        final int countTime = time;
        return Observable.interval(1, TimeUnit.SECONDS,Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(time)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long increaseTime) throws Exception {
                        // interval emits 0,1,2…, so for time=3 this maps to 2,1,0, ending at zero.
                        return countTime - (increaseTime + 1);
                    }
                });
    }
}
