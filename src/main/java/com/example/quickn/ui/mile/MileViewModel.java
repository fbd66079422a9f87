/*
 * Holds one LiveData title string, set once in the constructor and observed by MileFragment; no
 * shown code changes it.
 */
package com.example.quickn.ui.mile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MileViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MileViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("캐시충전");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
