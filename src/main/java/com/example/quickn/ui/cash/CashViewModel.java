/*
 * Holds the cash-charge screen's heading text in LiveData, set once in the constructor; callers
 * get only the read-only LiveData view.
 */
package com.example.quickn.ui.cash;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CashViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public CashViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("캐시충전안내");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
