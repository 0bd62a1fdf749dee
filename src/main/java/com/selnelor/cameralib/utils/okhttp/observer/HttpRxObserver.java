package com.selnelor.cameralib.utils.okhttp.observer;

import com.selnelor.cameralib.utils.okhttp.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the result of a server call made through HttpRxObservable: onSuccess with the reply's
 * data, or onError with an ApiException.
 */
public abstract class HttpRxObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onError((ApiException) e);
        } else {
            onError(new ApiException(e));
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onStart(Disposable d);

    protected abstract void onError(ApiException e);

    /**
     * @param response the reply's data; its toString() is the JSON text
     */
    protected abstract void onSuccess(T response);
}
