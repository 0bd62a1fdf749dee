package com.selnelor.cameralib.utils.okhttp.observer;

import com.google.gson.JsonNull;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.retrofit.HttpResponse;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a server call on an I/O thread and delivers its data on the main thread; a reply with an
 * error code becomes an ApiException. With a lifecycle, the call is dropped at the given event.
 */
public class HttpRxObservable {

    public static Observable<Object> getObservable(Observable<HttpResponse> apiObservable,
                                                   LifecycleProvider<ActivityEvent> lifecycle, ActivityEvent event) {
        Observable<Object> observable = apiObservable
                .map(new Function<HttpResponse, Object>() {
                    @Override
                    public Object apply(HttpResponse response) throws Exception {
                        if (!response.isSuccess()) {
                            throw new ApiException(response.getCode(), response.getMsg());
                        }
                        return response.getData() == null ? JsonNull.INSTANCE : response.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            observable = observable.compose(lifecycle.<Object>bindUntilEvent(event));
        }
        return observable;
    }
}
