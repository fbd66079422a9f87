/*
 * Holds one LiveData title string, set once in the constructor and observed by KongFragment; no
 * shown code changes it.
 */
package com.example.quickn.ui.kong;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class KongViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public KongViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
